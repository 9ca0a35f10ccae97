// Stand-in for Firebase Realtime Database (not served here): the value a transaction handler is given.
package com.google.firebase.database;

public class MutableData {
    final Object value; // the tree's plain value at the location, or null

    MutableData(Object value) {
        this.value = value;
    }
}
