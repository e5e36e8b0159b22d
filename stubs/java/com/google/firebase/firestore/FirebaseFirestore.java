package com.google.firebase.firestore;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, which Maven Central does not serve): keeps the
 * documents in memory, collection by collection, seeded with the server's documents from seed.json beside it (the ones
 * other clients of the server write). Writes and reads complete at once with real Task objects.
 */
public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** collection name -> document id -> fields */
    final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.seed(System.getProperty("firestore.seed", "stubs/java/com/google/firebase/firestore/seed.json"));
        }
        return instance;
    }

    /** {collection: {document id: {field: value}}}; whole numbers are read as Long, as Firestore gives them. */
    private void seed(String file) {
        try {
            String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> collection : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                for (Map.Entry<String, JsonElement> document : collection.getValue().getAsJsonObject().entrySet()) {
                    Map<String, Object> fields = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> field : document.getValue().getAsJsonObject().entrySet()) {
                        JsonPrimitive value = field.getValue().getAsJsonPrimitive();
                        BigDecimal number = value.isNumber() ? value.getAsBigDecimal() : null;
                        fields.put(field.getKey(), value.isBoolean() ? value.getAsBoolean() : value.isString() ? value.getAsString()
                                : number.stripTrailingZeros().scale() <= 0 ? (Object) number.longValue() : number.doubleValue());
                    }
                    documents(collection.getKey()).put(document.getKey(), fields);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("No Firestore seed at " + Paths.get(file).toAbsolutePath(), e);
        }
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized Map<String, Map<String, Object>> documents(String collectionPath) {
        Map<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new LinkedHashMap<>();
            collections.put(collectionPath, documents);
        }
        return documents;
    }
}
