// Stand-in for Firebase Realtime Database (not served here): a location in the tree, to read and write.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int[] lastRandom = new int[12];
    private static long lastPushTime;

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path);
    }

    /**
     * Keys holding '.', '#', '$', '[' or ']' are accepted in this stub; the real child() throws a
     * DatabaseException for them.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(db, Collections.unmodifiableList(childPath));
    }

    /** A new child whose key is unique and sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(nextPushId());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        db.write(Collections.singletonMap(path, Mapper.toPlain(value)));
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        // When one update path lies under another, both are written here in map order; the real
        // client rejects such an update with a DatabaseException.
        Map<List<String>, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            values.put(child(entry.getKey()).path, Mapper.toPlain(entry.getValue()));
        }
        db.write(values);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void runTransaction(Transaction.Handler handler) {
        db.transact(this, handler);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect();
    }

    /** 8 characters of the time in ms, then 12 random ones; within one ms the random part counts up. */
    private static synchronized String nextPushId() {
        long now = System.currentTimeMillis();
        if (now != lastPushTime) {
            lastPushTime = now;
            for (int i = 0; i < lastRandom.length; i++) lastRandom[i] = RANDOM.nextInt(64);
        } else {
            int i = lastRandom.length - 1;
            while (i > 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            lastRandom[i]++;
        }
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) id[i] = PUSH_CHARS.charAt((int) (now % 64));
        for (int i = 0; i < lastRandom.length; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(id);
    }
}
