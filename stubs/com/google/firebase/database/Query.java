// Stand-in for Firebase Realtime Database (not served here): an ordered, filtered and limited view of a location's children.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    /** Children keys in the database's order: 32-bit integer keys first, by value, then the others as strings. */
    static final Comparator<String> KEYS = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };
    private static final Object NONE = new Object();

    final FirebaseDatabase db;
    final List<String> path;
    private final String orderBy; // child path the children are ordered by, or null for their keys
    private final Object start, end; // bounds on the ordered values, or NONE
    private final int limit; // 0: no limit
    private final boolean fromLast;

    Query(FirebaseDatabase db, List<String> path) {
        this(db, path, null, NONE, NONE, 0, false);
    }

    private Query(FirebaseDatabase db, List<String> path, String orderBy, Object start, Object end, int limit,
                  boolean fromLast) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
        this.limit = limit;
        this.fromLast = fromLast;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, null, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(this, listener, null, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.listen(this, null, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(path, listener, null);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unlisten(path, null, listener);
    }

    /**
     * A second call replaces the earlier ordering in this stub, while Firebase throws
     * IllegalArgumentException when orderBy calls are combined.
     */
    public Query orderByChild(String path) {
        return new Query(db, this.path, path, start, end, limit, fromLast);
    }

    public Query startAt(double value) {
        return new Query(db, path, orderBy, value, end, limit, fromLast);
    }

    /**
     * Here equalTo replaces any bounds set before it, while Firebase throws
     * IllegalArgumentException when a start or an end is already set.
     */
    public Query equalTo(String value) {
        return new Query(db, path, orderBy, value, value, limit, fromLast);
    }

    /**
     * Any limit is accepted, and zero or a negative value means no limit here. Firebase throws
     * IllegalArgumentException for a limit that is not positive, or when a limit is already set.
     */
    public Query limitToFirst(int limit) {
        return new Query(db, path, orderBy, start, end, limit, false);
    }

    public Query limitToLast(int limit) {
        return new Query(db, path, orderBy, start, end, limit, true);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    /** What this query shows of the node at its location: the node itself, or its chosen children in order. */
    @SuppressWarnings("unchecked")
    Object view(Object node) {
        if (orderBy == null && start == NONE && end == NONE && limit == 0) return node;
        if (!(node instanceof Map)) return null;
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
            Object value = orderValue(child);
            if ((start == NONE || compare(value, start) >= 0) && (end == NONE || compare(value, end) <= 0)) {
                children.add(child);
            }
        }
        children.sort((a, b) -> {
            int byValue = compare(orderValue(a), orderValue(b));
            return byValue != 0 ? byValue : KEYS.compare(a.getKey(), b.getKey());
        });
        if (limit > 0 && children.size() > limit) {
            children = fromLast ? children.subList(children.size() - limit, children.size()) : children.subList(0, limit);
        }
        Map<String, Object> shown = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) shown.put(child.getKey(), child.getValue());
        return shown.isEmpty() ? null : shown;
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        return orderBy == null ? null : FirebaseDatabase.at(child.getValue(), FirebaseDatabase.split(orderBy));
    }

    /** The database's order of values: null, then false and true, then numbers, then strings, then objects. */
    private static int compare(Object a, Object b) {
        int byType = Integer.compare(rank(a), rank(b));
        if (byType != 0) return byType;
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        return value instanceof String ? 3 : 4;
    }

    private static Integer intKey(String key) {
        int first = key.startsWith("-") ? 1 : 0;
        if (key.length() == first || key.length() - first > 10) return null;
        for (int i = first; i < key.length(); i++) {
            if (key.charAt(i) < '0' || key.charAt(i) > '9') return null;
        }
        if (key.charAt(first) == '0' && (key.length() > first + 1 || first == 1)) return null;
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }
}
