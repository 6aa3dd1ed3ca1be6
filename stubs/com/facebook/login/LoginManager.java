// A stand-in for the Facebook SDK's LoginManager: plain, only the members the app calls. The
// Facebook login screen is not here: the app's login Intent is started for result, and the run
// plays Facebook's part by delivering the answer: RESULT_OK with the extras "access_token" and
// "profile" (the profile as Graph JSON text) is a success, RESULT_OK without a token an error
// (its "error" extra, if any, is the message), anything else a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    // The request code the SDK's login uses (0xface).
    private static final int REQUEST_CODE = 0xface;
    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onCancel();
                } else if (data.getStringExtra("access_token") == null) {
                    String error = data.getStringExtra("error");
                    callback.onError(new FacebookException(error != null ? error : "The login answer carries no access token."));
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("access_token"),
                            data.getStringExtra("profile"))));
                }
                return true;
            }
        });
    }

    /** The permissions ride on the Intent, so the run can see what was asked. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN");
        intent.putExtra("permissions", permissions.toArray(new String[0]));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The stand-in keeps no session, so there is nothing to end. */
    public void logOut() {
    }
}
