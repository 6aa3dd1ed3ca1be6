// A stand-in for Firebase Auth's FirebaseUser: plain, only the members the app calls. One account
// of the FirebaseAuth stand-in, held in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final FirebaseAuth auth;
    String email;
    String password;

    FirebaseUser(FirebaseAuth auth, String email, String password) {
        this.auth = auth;
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    /** Fails when another account already has this email. */
    public Task<Void> updateEmail(String newEmail) {
        FirebaseUser owner = auth.find(newEmail);
        if (owner != null && owner != this) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        email = newEmail;
        return Tasks.forResult(null);
    }

    public Task<Void> updatePassword(String newPassword) {
        // No checks here; Firebase may demand a recent sign-in.
        password = newPassword;
        return Tasks.forResult(null);
    }
}
