package com.galsato.myassistant.googleAuthSignin;

/**
 * Answers of GoogleSignInHelper; LoginActivity implements them.
 */
public interface GoogleAuthResponse {

    void onGoogleAuthSignIn(GoogleAuthUser user);

    /**
     * This comes for every unsuccessful sign-in, a cancelled one included.
     */
    void onGoogleAuthSignInFailed();

    /** status is true when Google has signed the user out. */
    void onGoogleAuthSignOut(boolean status);
}
