/*
 * Declares an empty class with no members under a deprecation annotation.
 */
package com.welrivex.providers

@Deprecated(message = "not used")
class VisionListener
