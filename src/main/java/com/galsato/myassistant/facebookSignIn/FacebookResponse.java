package com.galsato.myassistant.facebookSignIn;

/**
 * Answers of FacebookHelper; LoginActivity implements them. After a login, onFbSignInSuccess comes
 * first and onFbProfileReceived follows once Graph has answered.
 */
public interface FacebookResponse {

    /**
     * This comes for a cancel, for an error, and for a failed profile request after a good login.
     */
    void onFbSignInFail();

    void onFbSignInSuccess();

    void onFbProfileReceived(FacebookUser facebookUser);

    void onFBSignOut();
}
