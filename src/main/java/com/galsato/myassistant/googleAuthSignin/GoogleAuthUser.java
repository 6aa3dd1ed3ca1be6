package com.galsato.myassistant.googleAuthSignin;

import android.net.Uri;

/**
 * The signed-in Google account as the app uses it; photoUrl is null when the account has no
 * photo.
 */
public class GoogleAuthUser {

    /**
     * name and email come from the account and may be null.
     */
    public String name;
    public String email;
    public Uri photoUrl;
}
