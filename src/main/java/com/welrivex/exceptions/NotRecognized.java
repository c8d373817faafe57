/*
 * Checked exception carrying no message or state of its own.
 */
package com.welrivex.exceptions;

public class NotRecognized extends Exception {
}
