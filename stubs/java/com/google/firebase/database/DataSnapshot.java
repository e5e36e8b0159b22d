/*
 * Wraps a reference and the value its path held. Values are stored as nested maps with String,
 * Long, Double or Boolean leaves; normalize builds that form from written objects, and plain turns
 * it back into lists and maps for reading.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for com.google.firebase.database.DataSnapshot (firebase-database is not served by Maven Central): the
 * value one path of the in-memory tree held when a listener was called. getValue() gives the plain form (Map, List,
 * String, Long, Double, Boolean); getValue(Class) maps that form onto the class's fields with Gson.
 */
public class DataSnapshot {

    private static final Gson GSON = new Gson();

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : DatabaseReference.split(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(ref.child(path), node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object key : ((Map<?, ?>) value).keySet()) {
                children.add(child((String) key));
            }
        }
        return children;
    }

    public Object getValue() {
        return plain(value);
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        // Gson fills declared fields, private ones too, and ignores getters and setters, while the
        // real snapshot maps through public fields and getter/setter pairs.
        return GSON.fromJson(toJson(plain(value)), valueType);
    }

    /** The stored form of a written value: maps of children, String, Long, Double, Boolean; null for nothing. */
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            double d = number.doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0E18 ? (Object) number.longValue() : (Object) d;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map || value instanceof List) {
            return normalize(GSON.toJsonTree(value));
        }
        if (value instanceof JsonElement) {
            JsonElement element = (JsonElement) value;
            if (element.isJsonNull()) {
                return null;
            }
            if (element.isJsonPrimitive()) {
                JsonPrimitive primitive = element.getAsJsonPrimitive();
                if (primitive.isBoolean()) {
                    return primitive.getAsBoolean();
                }
                return primitive.isNumber() ? normalize(primitive.getAsDouble()) : primitive.getAsString();
            }
            Map<String, Object> children = new LinkedHashMap<>();
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    putChild(children, String.valueOf(i), normalize(array.get(i)));
                }
            } else {
                for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                    putChild(children, entry.getKey(), normalize(entry.getValue()));
                }
            }
            return children.isEmpty() ? null : children;
        }
        return normalize(GSON.toJsonTree(value));
    }

    private static void putChild(Map<String, Object> children, String key, Object child) {
        if (child != null) {
            children.put(key, child);
        }
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /** Maps whose keys are 0..n-1 read back as lists, the way the real database returns arrays. */
    private static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        // Only keys 0..n-1 in insertion order make a list here; the real database also reads
        // sparse integer keys as a list, with nulls in the gaps, when more than half the slots are
        // filled.
        boolean isList = true;
        int index = 0;
        for (Object key : map.keySet()) {
            if (!String.valueOf(index++).equals(key)) {
                isList = false;
                break;
            }
        }
        if (isList) {
            List<Object> list = new ArrayList<>();
            for (Object child : map.values()) {
                list.add(plain(child));
            }
            return list;
        }
        Map<String, Object> plain = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            plain.put((String) entry.getKey(), plain(entry.getValue()));
        }
        return plain;
    }

    private static JsonElement toJson(Object node) {
        if (node instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                object.add((String) entry.getKey(), toJson(entry.getValue()));
            }
            return object;
        }
        if (node instanceof List) {
            JsonArray array = new JsonArray();
            for (Object child : (List<?>) node) {
                array.add(toJson(child));
            }
            return array;
        }
        return GSON.toJsonTree(node);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
