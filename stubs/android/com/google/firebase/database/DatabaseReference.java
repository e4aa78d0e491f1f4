// Stand-in for a Firebase Realtime Database reference: a path in FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

public final class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null || pathString.isEmpty()) throw new IllegalArgumentException("Can't pass null or empty for child path");
        String[] child = Arrays.copyOf(path, path.length + 1);
        // The whole string is one key here, slashes included; Firebase splits "a/b" into two
        // levels.
        child[path.length] = pathString;
        return new DatabaseReference(database, child);
    }

    /** Writes value at this path, replacing what was there; null removes it. */
    public void setValue(Object value) {
        synchronized (database) {
            JsonObject node = database.data;
            for (int i = 0; i < path.length - 1; i++) {
                JsonElement next = node.get(path[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    node.add(path[i], next);
                }
                node = next.getAsJsonObject();
            }
            // Firebase lets the root be written; here that throws.
            if (path.length == 0) throw new IllegalArgumentException("The root can't be replaced here");
            if (value == null) node.remove(path[path.length - 1]);
            else node.add(path[path.length - 1], new Gson().toJsonTree(value));
        }
    }
}
