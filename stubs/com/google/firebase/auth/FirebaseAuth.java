// A stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth): plain, only the members
// the app calls. Accounts live in memory for the app's process; nothing leaves the device.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

    /** Hears each sign-in and sign-out, and the state at the time it is added. */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    private static FirebaseAuth instance;
    // Every account made in this process (each FirebaseUser holds its email and password).
    private final List<FirebaseUser> accounts = new ArrayList<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Makes the account and signs it in; fails when an account already has this email. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (find(email) != null) {
            // A plain Exception; Firebase fails with FirebaseAuthUserCollisionException.
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(this, email, password);
        accounts.add(user);
        return signIn(user);
    }

    /** Succeeds only for a known email with its password. */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = find(email);
        if (user == null || !user.password.equals(password)) {
            return Tasks.forException(new Exception("The email or the password is wrong."));
        }
        return signIn(user);
    }

    /** Succeeds only for a known email; no mail is sent from here. */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (find(email) == null) {
            return Tasks.forException(new Exception("There is no account with this email."));
        }
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    FirebaseUser find(String email) {
        for (FirebaseUser user : accounts) {
            if (user.email.equals(email)) {
                return user;
            }
        }
        return null;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        notifyListeners();
        return Tasks.forResult(new AuthResult(user));
    }

    private void notifyListeners() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged(this);
        }
    }
}
