package com.ralvovio.framework;

/**
 * Static, mutable settings shared by every request; changes apply to requests made afterwards. The
 * timeout is in milliseconds (20 * 1000 = 20 seconds).
 */
public class Config {

    /**
     * The API key name that is sent with each request (must match backend's keyname)
     */
    public static String apiKeyParameterName = "apiKey";

    /**
     * If this is set to true, all the API's json responses will be written to the logcat
     */
    public static boolean apiLogRequest = true;

    /**
     * Timeout of an API request
     */
    public static int apiClientTimeout = 20 * 1000;
}
