/*
 * Deprecated callback for vision results, delivered either as text with an int success code or as
 * a raw response string.
 */
package com.welrivex.providers;

@Deprecated
public interface VisionResponseOld {
    public void onVisionResponse(String text, int success);
    public void onVisionResponse(String responseString);
}
