package com.google.firebase.database;

/**
 * Stand-in for com.google.firebase.database.DatabaseError (firebase-database is not served by Maven Central). The
 * in-memory database never refuses a read, so nothing in it creates one; listeners still receive the type.
 */
public class DatabaseError {

    private final String message;
    private final String details;

    DatabaseError(String message, String details) {
        this.message = message;
        this.details = details;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }
}
