// A stand-in for the Facebook SDK's FacebookException: plain, only the members the app calls.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
