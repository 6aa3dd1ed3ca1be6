// A stand-in for Firebase Realtime Database's DatabaseReference: plain; the app calls none of its
// members.
package com.google.firebase.database;

public class DatabaseReference {

    DatabaseReference() {
    }
}
