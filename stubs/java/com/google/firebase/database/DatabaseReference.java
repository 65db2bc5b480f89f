// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database 16): writes go to the
// in-process tree at once; the returned tasks are already complete.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long pushCount;

    DatabaseReference(String path) {
        super(path, 0);
    }

    /**
     * Unlike the SDK, which throws a DatabaseException for a path holding '.', '#', '$', '[' or
     * ']', this stub accepts any text as a key.
     */
    public DatabaseReference child(String pathString) {
        StringBuilder p = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                p.append(p.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new DatabaseReference(p.toString());
    }

    /** A new child whose key sorts after every key pushed before it: 8 characters of time, 12 of a counter. */
    public DatabaseReference push() {
        char[] key = new char[20];
        long time = System.currentTimeMillis();
        long count;
        synchronized (DatabaseReference.class) {
            count = pushCount++;
        }
        for (int i = 7; i >= 0; i--, time /= 64) {
            key[i] = PUSH_CHARS.charAt((int) (time % 64));
        }
        // The SDK fills these 12 characters randomly and changes them only within one millisecond;
        // here a process-wide counter fills them.
        for (int i = 19; i >= 8; i--, count /= 64) {
            key[i] = PUSH_CHARS.charAt((int) (count % 64));
        }
        return child(new String(key));
    }

    public Task<Void> setValue(Object value) {
        FirebaseDatabase.write(Collections.singletonMap(path, ClassMapper.toTree(value)));
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<String, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            writes.put(child(e.getKey()).path, ClassMapper.toTree(e.getValue()));
        }
        FirebaseDatabase.write(writes);
        return Tasks.forResult(null);
    }
}
