// A stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn): plain, only
// the members the app calls. The sign-in screen is not here: the app starts the client's sign-in
// Intent for result, and the run plays Google's part by delivering the answer Intent, whose
// extras "displayName", "email" and "photoUrl" are the account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {

    /**
     * Ignores both arguments; the real client is built from the options.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** The account the answer carries; an answer without one (cancelled) fails the Task. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra("email")) {
            return Tasks.forException(new Exception("Sign-in was cancelled or returned no account."));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra("displayName"),
                data.getStringExtra("email"), data.getStringExtra("photoUrl")));
    }
}
