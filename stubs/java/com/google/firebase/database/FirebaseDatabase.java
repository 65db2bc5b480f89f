// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database 16): one in-process tree
// for the whole process (maps in Firebase key order, leaves String/Long/Double/Boolean, no empty nodes). Listeners
// hear the value on attach and after every write that changes what they see, always posted to the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private static final List<Registration> registrations = new ArrayList<>();
    private static Object root;

    /** Firebase key order: keys that are 32-bit integers first, by value, then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    };

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long l = Long.parseLong(key);
        return l == (int) l ? (int) l : null;
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    /** Accepted; the tree lives as long as the process. */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    /** Test hook: empties the tree and drops every listener. */
    public static synchronized void reset() {
        root = null;
        for (Registration r : registrations) {
            r.active = false;
        }
        registrations.clear();
    }

    static synchronized void write(Map<String, Object> writes) {
        for (Map.Entry<String, Object> e : writes.entrySet()) {
            root = put(root, e.getKey().isEmpty() ? new String[0] : e.getKey().split("/"), 0, e.getValue());
        }
        for (Registration r : new ArrayList<>(registrations)) {
            r.update();
        }
    }

    /** Copies the nodes along the path, so snapshots already handed out never change. */
    private static Object put(Object node, String[] path, int i, Object value) {
        if (i == path.length) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        Object child = put(copy.get(path[i]), path, i + 1, value);
        if (child == null) {
            copy.remove(path[i]);
        } else {
            copy.put(path[i], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    static synchronized void listen(Query query, Object listener, boolean once) {
        Registration r = new Registration(query, listener);
        if (!once) {
            registrations.add(r);
        }
        r.update();
    }

    static synchronized void unlisten(String path, Object listener) {
        for (Registration r : new ArrayList<>(registrations)) {
            if (r.listener == listener && r.query.path.equals(path)) {
                r.active = false;
                registrations.remove(r);
            }
        }
    }

    private static class Registration {
        final Query query;
        final Object listener;
        boolean active = true;
        boolean attached;
        Object last;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }

        /** Called with the lock held after attach and after each write. */
        void update() {
            final Object now = query.read(root);
            if (attached && Objects.equals(now, last)) {
                return;
            }
            final Object before = attached ? last : null;
            attached = true;
            last = now;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (active) {
                    deliver(before, now);
                }
            });
        }

        private void deliver(Object before, Object now) {
            if (listener instanceof ValueEventListener) {
                ((ValueEventListener) listener).onDataChange(new DataSnapshot(query.key(), now));
                return;
            }
            ChildEventListener l = (ChildEventListener) listener;
            TreeMap<String, Object> a = before instanceof TreeMap ? (TreeMap<String, Object>) before : new TreeMap<>(KEY_ORDER);
            TreeMap<String, Object> b = now instanceof TreeMap ? (TreeMap<String, Object>) now : new TreeMap<>(KEY_ORDER);
            for (Map.Entry<String, Object> e : a.entrySet()) {
                if (!b.containsKey(e.getKey())) {
                    l.onChildRemoved(new DataSnapshot(e.getKey(), e.getValue()));
                }
            }
            for (Map.Entry<String, Object> e : b.entrySet()) {
                DataSnapshot child = new DataSnapshot(e.getKey(), e.getValue());
                if (!a.containsKey(e.getKey())) {
                    l.onChildAdded(child, b.lowerKey(e.getKey()));
                } else if (!a.get(e.getKey()).equals(e.getValue())) {
                    l.onChildChanged(child, b.lowerKey(e.getKey()));
                }
            }
        }
    }
}
