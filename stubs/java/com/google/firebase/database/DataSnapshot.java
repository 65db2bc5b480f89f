// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database 16): an unchanging view of one
// location of the in-process tree (a Map in key order, a String, Long, Double or Boolean, or null when missing).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) ClassMapper.fromTree(value, valueType);
    }

    /** A path such as "lastMessage/message"; a missing child is an empty snapshot. */
    public DataSnapshot child(String path) {
        String k = key;
        Object v = value;
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                k = segment;
                v = v instanceof Map ? ((Map<?, ?>) v).get(segment) : null;
            }
        }
        return new DataSnapshot(k, v);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }
}
