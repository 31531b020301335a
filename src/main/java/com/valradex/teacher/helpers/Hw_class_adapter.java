/*
 * Empty placeholder class in the helpers package, with no members.
 */
package com.valradex.teacher.helpers;

public class Hw_class_adapter {}
