package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit of the crash-reporting service (not served by any registry).
 * Splash only hands a new one to Fabric.with.
 */
public class Crashlytics {
}
