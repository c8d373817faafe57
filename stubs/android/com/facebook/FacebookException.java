// Stands in for the Facebook SDK's FacebookException (the Facebook app and sign-in are not here).
package com.facebook;

public class FacebookException extends RuntimeException {
}
