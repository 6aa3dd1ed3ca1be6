// A stand-in for Google Sign-In's GoogleSignInClient: plain, only the members the app calls.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /** Started for result by the app; the answer comes back from the run (see GoogleSignIn). */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /** The stand-in keeps no session, so signing out always succeeds. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
