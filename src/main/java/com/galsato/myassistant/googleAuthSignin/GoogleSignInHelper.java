package com.galsato.myassistant.googleAuthSignin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Google sign-in for one activity: performSignIn starts Google's sign-in screen for result, and
 * the activity hands every result to onActivityResult; the answers go to the GoogleAuthResponse.
 */
public class GoogleSignInHelper {

    /**
     * This code ties the result to this helper. It must differ from every other request code the
     * activity uses.
     */
    private static final int RC_SIGN_IN = 9001;

    private Activity activity;
    private GoogleAuthResponse listener;
    private GoogleSignInClient mGoogleSignInClient;

    public GoogleSignInHelper(Activity activity, String serverClientId, GoogleAuthResponse listener) {
        this.activity = activity;
        this.listener = listener;
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail();
        // An ID token for a backend is asked for only when its client ID is given.
        if (serverClientId != null) {
            builder.requestIdToken(serverClientId);
        }
        // Sign-in requests the email always, and an ID token only when serverClientId is not null.
        mGoogleSignInClient = GoogleSignIn.getClient(activity, builder.build());
    }

    public void performSignIn(Activity activity) {
        // The result goes to this activity, so its onActivityResult must pass it on to this
        // helper.
        activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Results of other request codes are ignored. A cancelled sign-in comes back with no account
     * and ends in onGoogleAuthSignInFailed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        GoogleSignIn.getSignedInAccountFromIntent(data)
                .addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (!task.isSuccessful()) {
                            listener.onGoogleAuthSignInFailed();
                            return;
                        }
                        // getResult is read only after the success check, because on a failed task
                        // it throws.
                        GoogleSignInAccount account = task.getResult();
                        GoogleAuthUser user = new GoogleAuthUser();
                        user.name = account.getDisplayName();
                        user.email = account.getEmail();
                        user.photoUrl = account.getPhotoUrl();
                        listener.onGoogleAuthSignIn(user);
                    }
                });
    }

    public void performSignOut() {
        mGoogleSignInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // false means the sign-out failed. The listener is told either way.
                listener.onGoogleAuthSignOut(task.isSuccessful());
            }
        });
    }
}
