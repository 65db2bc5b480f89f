// Stand-in for com.google.firebase.database.Query (Firebase Realtime Database 16): a location of the in-process
// tree, optionally cut to its last n children. Children are always kept in key order, so orderByKey keeps the order.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class Query {
    final String path;
    final int limitLast;

    Query(String path, int limitLast) {
        this.path = path;
        this.limitLast = limitLast;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    public Query orderByKey() {
        return new Query(path, limitLast);
    }

    /**
     * The SDK throws IllegalArgumentException for a limit that is not positive; here such a limit
     * is kept, and read then returns every child.
     */
    public Query limitToLast(int limit) {
        return new Query(path, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.listen(this, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.unlisten(path, listener);
    }

    String key() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** What this query sees in the given tree. */
    Object read(Object root) {
        Object node = root;
        for (String segment : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        if (limitLast <= 0 || !(node instanceof TreeMap)) {
            return node;
        }
        TreeMap<String, Object> all = (TreeMap<String, Object>) node;
        TreeMap<String, Object> last = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        for (String k : all.descendingKeySet()) {
            if (last.size() == limitLast) {
                break;
            }
            last.put(k, all.get(k));
        }
        return last.isEmpty() ? null : last;
    }
}
