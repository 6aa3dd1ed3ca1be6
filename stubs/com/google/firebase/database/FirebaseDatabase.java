// A stand-in for Firebase Realtime Database (com.google.firebase.database.FirebaseDatabase):
// plain, only the members the app calls. LoginActivity takes the root reference and stores
// nothing through it.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference();
    }
}
