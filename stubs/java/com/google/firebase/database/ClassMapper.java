// Stand-in for Firebase Realtime Database 16's class mapper: turns values into tree values (whole numbers as Long,
// POJOs through their public getters/is-getters and public fields, @Exclude left out, nulls dropped) and back.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class ClassMapper {

    static Object toTree(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) {
            return o;
        }
        if (o instanceof Character) {
            // Firebase's own mapper rejects a Character with an exception, while this stub turns a
            // char into a one-letter string.
            return o.toString();
        }
        if (o instanceof Enum) {
            return ((Enum<?>) o).name();
        }
        if (o instanceof Number) {
            double d = ((Number) o).doubleValue();
            long l = ((Number) o).longValue();
            return (o instanceof Double || o instanceof Float) && d != l ? (Object) d : (Object) l;
        }
        TreeMap<String, Object> map = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        try {
            if (o instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    // Each key becomes a string through String.valueOf. Firebase's own mapper
                    // accepts only maps whose keys are strings and throws for any other key.
                    put(map, String.valueOf(e.getKey()), e.getValue());
                }
            } else if (o instanceof Collection) {
                int i = 0;
                for (Object v : (Collection<?>) o) {
                    // A collection becomes a map keyed "0", "1", "2" and so on. Firebase's own
                    // mapper serializes only Lists, keeps them as lists, and throws for other
                    // collections.
                    put(map, String.valueOf(i++), v);
                }
            } else {
                for (Field f : o.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())
                            && !f.isAnnotationPresent(Exclude.class)) {
                        put(map, f.getName(), f.get(o));
                    }
                }
                for (Method m : o.getClass().getMethods()) {
                    String name = property(m, "get", "is");
                    if (name != null && m.getParameterTypes().length == 0) {
                        m.setAccessible(true);
                        put(map, name, m.invoke(o));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize " + o.getClass().getName(), e);
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        Object tree = toTree(value);
        if (tree != null) {
            map.put(key, tree);
        }
    }

    /** The property a getter ("get"/"is") or setter ("set") stands for, or null: getFooBar -> fooBar, getURL -> url. */
    private static String property(Method m, String... prefixes) {
        String n = m.getName();
        if (Modifier.isStatic(m.getModifiers()) || m.isBridge() || m.getDeclaringClass() == Object.class
                || m.isAnnotationPresent(Exclude.class)) {
            return null;
        }
        for (String p : prefixes) {
            boolean typeOk = !p.equals("is") || m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class;
            if (n.startsWith(p) && n.length() > p.length() && typeOk) {
                char[] c = n.substring(p.length()).toCharArray();
                for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) {
                    c[i] = Character.toLowerCase(c[i]);
                }
                return new String(c);
            }
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object fromTree(Object v, Class<?> c) {
        if (v == null || c == Object.class || Map.class.isAssignableFrom(c) && v instanceof Map) {
            return v;
        }
        if (c == String.class) {
            // Any value is read into a String through toString. Firebase's own mapper throws when
            // a value that is not a string is read into a String.
            return v.toString();
        }
        if (v instanceof Number) {
            Number n = (Number) v;
            if (c == Long.class || c == long.class) return n.longValue();
            if (c == Integer.class || c == int.class) return n.intValue();
            if (c == Double.class || c == double.class) return n.doubleValue();
            if (c == Float.class || c == float.class) return n.floatValue();
        }
        if (c == Boolean.class || c == boolean.class) {
            return v;
        }
        if (c.isEnum()) {
            return Enum.valueOf((Class) c, v.toString());
        }
        if (!(v instanceof Map)) {
            throw new RuntimeException("Can't convert " + v.getClass().getName() + " to " + c.getName());
        }
        if (List.class.isAssignableFrom(c)) {
            return new ArrayList<>(((Map<String, Object>) v).values());
        }
        try {
            java.lang.reflect.Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object o = constructor.newInstance();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                boolean set = false;
                for (Method m : c.getMethods()) {
                    if (!set && m.getParameterTypes().length == 1 && e.getKey().equals(property(m, "set"))) {
                        m.setAccessible(true);
                        m.invoke(o, fromTree(e.getValue(), m.getParameterTypes()[0]));
                        set = true;
                    }
                }
                for (Field f : c.getFields()) {
                    if (!set && f.getName().equals(e.getKey()) && !Modifier.isStatic(f.getModifiers())) {
                        f.set(o, fromTree(e.getValue(), f.getType()));
                        set = true;
                    }
                }
            }
            return o;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize to " + c.getName(), e);
        }
    }
}
