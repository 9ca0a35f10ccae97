// Stand-in for Firebase Realtime Database (not served here): one in-process tree per process, with its listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    /** null, or a TreeMap (by Query.KEYS) of non-null plain values. Writes copy the maps on their path, never change one. */
    private Object root;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** The tree is kept in memory for the life of the process; there is no disk cache to turn on. */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>(Arrays.asList(path.split("/")));
        keys.removeAll(Collections.singleton(""));
        return keys;
    }

    static Object at(Object node, List<String> path) {
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    synchronized Object read(List<String> path) {
        // Other .info children, such as serverTimeOffset, read as null in this stub, where the
        // real client reports values for them.
        if (!path.isEmpty() && path.get(0).equals(".info")) {
            // The client is always connected to the in-process tree.
            return path.equals(Arrays.asList(".info", "connected")) ? Boolean.TRUE : null;
        }
        return at(root, path);
    }

    /** Sets each path to its plain value (null removes it), then tells the listeners whose view changed. */
    synchronized void write(Map<List<String>, Object> values) {
        for (Map.Entry<List<String>, Object> entry : values.entrySet()) {
            root = with(root, entry.getKey(), 0, entry.getValue());
        }
        for (boolean childListeners : new boolean[]{true, false}) { // child events come before value events
            for (Registration registration : new ArrayList<>(registrations)) {
                if ((registration.childListener != null) == childListeners && touches(registration.query.path, values)) {
                    registration.update(registration.query.view(read(registration.query.path)));
                }
            }
        }
    }

    synchronized void listen(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
        Object view = query.view(read(query.path));
        if (once) {
            post(null, () -> valueListener.onDataChange(new DataSnapshot(query.getRef(), view)));
            return;
        }
        Registration registration = new Registration(query, valueListener, childListener);
        registrations.add(registration);
        if (valueListener != null) { // the first value event comes even when there is no value
            registration.last = view;
            post(registration, () -> valueListener.onDataChange(new DataSnapshot(query.getRef(), view)));
        } else {
            registration.update(view);
        }
    }

    synchronized void unlisten(List<String> path, ValueEventListener valueListener, ChildEventListener childListener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.query.path.equals(path) && (valueListener != null
                    ? registration.valueListener == valueListener : registration.childListener == childListener)) {
                registration.active = false;
                registrations.remove(registration);
            }
        }
    }

    /** Runs the handler on the current value and commits its result if it succeeds; onComplete follows on the main thread. */
    synchronized void transact(DatabaseReference ref, Transaction.Handler handler) {
        DatabaseError error = null;
        boolean committed = false;
        try {
            // The handler runs once, synchronously and under this lock, before runTransaction
            // returns; the real client calls doTransaction on its own thread, possibly several
            // times, first on a cached value and again whenever the service's value differs.
            Transaction.Result result = handler.doTransaction(new MutableData(read(ref.path)));
            if (result.success) write(Collections.singletonMap(ref.path, result.value));
            committed = result.success;
        } catch (RuntimeException e) {
            error = new DatabaseError("The transaction handler threw " + e);
        }
        DatabaseError failure = error;
        boolean done = committed;
        DataSnapshot current = error == null ? new DataSnapshot(ref, read(ref.path)) : null;
        post(null, () -> handler.onComplete(failure, done, current));
    }

    private void post(Registration registration, Runnable event) {
        main.post(() -> {
            if (registration == null || registration.active) event.run();
        });
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) return value;
        Map<String, Object> copy = new TreeMap<>(Query.KEYS);
        if (node instanceof Map) copy.putAll((Map<String, Object>) node);
        Object child = with(copy.get(path.get(depth)), path, depth + 1, value);
        if (child == null) copy.remove(path.get(depth));
        else copy.put(path.get(depth), child);
        return copy.isEmpty() ? null : copy;
    }

    private static boolean touches(List<String> path, Map<List<String>, Object> values) {
        for (List<String> written : values.keySet()) {
            int common = Math.min(path.size(), written.size());
            if (path.subList(0, common).equals(written.subList(0, common))) return true;
        }
        return false;
    }

    /** One listener at one query, with the view it was last told of. */
    private final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        volatile boolean active = true;
        Object last;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        void update(Object view) {
            Object before = last;
            last = view;
            if (valueListener != null) {
                if (!Objects.equals(before, view)) {
                    post(this, () -> valueListener.onDataChange(new DataSnapshot(query.getRef(), view)));
                }
                return;
            }
            Map<?, ?> old = before instanceof Map ? (Map<?, ?>) before : Collections.emptyMap();
            Map<?, ?> now = view instanceof Map ? (Map<?, ?>) view : Collections.emptyMap();
            List<Object> order = new ArrayList<>(old.keySet()); // the listener's list as the events below leave it
            for (Map.Entry<?, ?> child : old.entrySet()) {
                if (!now.containsKey(child.getKey())) {
                    order.remove(child.getKey());
                    DataSnapshot snapshot = snapshot(child);
                    post(this, () -> childListener.onChildRemoved(snapshot));
                }
            }
            String previous = null;
            for (Map.Entry<?, ?> child : now.entrySet()) {
                int at = order.indexOf(child.getKey()), wanted = order.indexOf(previous) + 1;
                DataSnapshot snapshot = snapshot(child);
                String after = previous;
                if (at != wanted) {
                    if (at >= 0) order.remove(at);
                    order.add(wanted, child.getKey());
                    if (at < 0) post(this, () -> childListener.onChildAdded(snapshot, after));
                    else post(this, () -> childListener.onChildMoved(snapshot, after));
                }
                if (at >= 0 && !Objects.equals(old.get(child.getKey()), child.getValue())) {
                    post(this, () -> childListener.onChildChanged(snapshot, after));
                }
                previous = (String) child.getKey();
            }
        }

        private DataSnapshot snapshot(Map.Entry<?, ?> child) {
            return new DataSnapshot(query.getRef().child((String) child.getKey()), child.getValue());
        }
    }
}
