// A stand-in for the Facebook SDK's AccessToken: plain, only the members the app calls. It keeps
// the token and the profile (Graph JSON text) that the login answer carried, which GraphRequest
// answers from.
package com.facebook;

public class AccessToken {

    final String token;
    final String profile;

    public AccessToken(String token, String profile) {
        this.token = token;
        this.profile = profile;
    }
}
