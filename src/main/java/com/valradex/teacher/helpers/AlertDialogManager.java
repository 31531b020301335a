package com.valradex.teacher.helpers;

/**
 * Held by Splash, which shows its own dialog and calls nothing here.
 */
public class AlertDialogManager {
}
