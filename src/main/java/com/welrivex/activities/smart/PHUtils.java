/*
 * Declares a class with a single static method that takes no arguments and returns nothing.
 */
package com.welrivex.activities.smart;

public class PHUtils {

  public static void RGBtoXY() {
  }

}
