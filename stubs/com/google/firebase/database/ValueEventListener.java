// Stand-in for Firebase Realtime Database (not served here): hears the whole value at a location or query.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
