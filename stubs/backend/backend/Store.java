package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The backend stand-in's data, in memory. Each top-level key of the seed files is a collection: a JSON array of
 * records. seed.json holds the shared ones (users, sessions); a part may add its own collections there or in a
 * seed-<part>.json beside it. Handlers read and write through these methods (all synchronized, since requests
 * come in on several threads).
 */
public final class Store {
    private final JsonObject data = new JsonObject();

    /** Loads stubs/backend/seed.json and every seed-*.json in the same folder. */
    public static Store seeded(File dir) {
        Store store = new Store();
        File[] files = dir.listFiles((d, name) -> name.equals("seed.json") || (name.startsWith("seed-") && name.endsWith(".json")));
        if (files == null || files.length == 0) {
            throw new IllegalStateException("No seed files in " + dir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File f : files) {
            try {
                JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                    store.collection(e.getKey()).addAll(e.getValue().getAsJsonArray());
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return store;
    }

    /** The live array of a collection (created empty when unknown). */
    public synchronized JsonArray collection(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** Deep copies of the records that pass the filter, in stored order. */
    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : collection(name)) {
            JsonObject o = e.getAsJsonObject();
            if (filter.test(o)) {
                out.add(o.deepCopy());
            }
        }
        return out;
    }

    /** A deep copy of the first record whose field equals value, or null. */
    public synchronized JsonObject find(String name, String field, String value) {
        List<JsonObject> found = where(name, o -> value != null && value.equals(str(o, field)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Inserts the record, or replaces the stored one with the same idField value; returns a copy. */
    public synchronized JsonObject save(String name, String idField, JsonObject record) {
        JsonObject copy = record.deepCopy();
        if (str(copy, idField) == null) {
            copy.addProperty(idField, UUID.randomUUID().toString());
        }
        JsonArray array = collection(name);
        for (int i = 0; i < array.size(); i++) {
            if (str(copy, idField).equals(str(array.get(i).getAsJsonObject(), idField))) {
                array.set(i, copy);
                return copy.deepCopy();
            }
        }
        array.add(copy);
        return copy.deepCopy();
    }

    /** The user a session token belongs to, or null. */
    public synchronized JsonObject userForToken(String token) {
        JsonObject session = token == null ? null : find("sessions", "token", token);
        return session == null ? null : find("users", "userId", str(session, "userId"));
    }

    /** A new session token for the user (what a sign-in answers). */
    public synchronized String issueToken(String userId) {
        JsonObject session = new JsonObject();
        session.addProperty("token", UUID.randomUUID().toString());
        session.addProperty("userId", userId);
        collection("sessions").add(session);
        return str(session, "token");
    }

    /** Every user starts unpaid; only tests change it (BackendServer.setPaid). */
    public synchronized boolean isPaid(String userId) {
        JsonObject user = find("users", "userId", userId);
        return user != null && user.has("paid") && user.get("paid").getAsBoolean();
    }

    synchronized void setPaid(String userId, boolean paid) {
        for (JsonElement e : collection("users")) {
            if (userId.equals(str(e.getAsJsonObject(), "userId"))) {
                e.getAsJsonObject().addProperty("paid", paid);
                return;
            }
        }
        throw new IllegalArgumentException("No user " + userId);
    }

    /** A field as text (numbers and booleans too), or null when absent or JSON null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
