package com.galsato.myassistant.facebookSignIn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook login for one activity: performSignIn starts Facebook's login for result, and the
 * activity hands every result to onActivityResult. A login is followed by a Graph request for the
 * given comma-separated profile fields; the answers go to the FacebookResponse. The SDK needs no
 * activity until performSignIn, which takes the one that starts the login.
 */
public class FacebookHelper {

    private String fields;
    private FacebookResponse listener;
    private CallbackManager mCallBackManager;

    public FacebookHelper(Activity activity, String fields, FacebookResponse listener) {
        this.fields = fields;
        this.listener = listener;
        // Login results reach the callback below only through this manager, so it must be the one
        // that onActivityResult feeds.
        mCallBackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallBackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Success is reported before the profile request is made. If Graph then fails,
                // onFbSignInFail follows onFbSignInSuccess.
                listener.onFbSignInSuccess();
                requestProfile(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // A cancel and an error end the same way, so the listener can't tell them apart.
                listener.onFbSignInFail();
            }

            @Override
            public void onError(FacebookException error) {
                listener.onFbSignInFail();
            }
        });
    }

    public void performSignIn(Activity activity) {
        // The Graph request made after login can return only what these read permissions allow.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    /** Results of other request codes are left alone by the callback manager. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallBackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void performSignOut() {
        // The listener is told right away. No callback from Facebook confirms the sign-out.
        LoginManager.getInstance().logOut();
        listener.onFBSignOut();
    }

    private void requestProfile(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // No profile means Graph failed, so the login as a whole has failed.
                if (object == null) {
                    listener.onFbSignInFail();
                    return;
                }
                FacebookUser user = new FacebookUser();
                // optString with a null fallback gives null for a field Graph left out, which
                // keeps FacebookUser's rule.
                user.facebookID = object.optString("id", null);
                user.name = object.optString("name", null);
                user.email = object.optString("email", null);
                user.gender = object.optString("gender", null);
                user.birthday = object.optString("birthday", null);
                // Graph nests the picture URL as picture.data.url and the cover's as cover.source.
                JSONObject picture = object.optJSONObject("picture");
                if (picture != null && picture.optJSONObject("data") != null) {
                    user.profilePic = picture.optJSONObject("data").optString("url", null);
                }
                if (object.optJSONObject("cover") != null) {
                    user.coverPicUrl = object.optJSONObject("cover").optString("source", null);
                }
                listener.onFbProfileReceived(user);
            }
        });
        Bundle parameters = new Bundle();
        // This is the comma-separated list passed to the constructor, e.g. "id,name,email". A
        // field not listed stays null.
        parameters.putString("fields", fields);
        request.setParameters(parameters);
        // The request runs in the background. onCompleted comes later, after onFbSignInSuccess has
        // been called.
        request.executeAsync();
    }
}
