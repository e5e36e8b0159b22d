package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for com.google.firebase.storage.StorageReference (firebase-storage is not served by Maven Central): one
 * object path of {@link FirebaseStorage}.
 */
public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    private File file() {
        return new File(storage.root, path);
    }

    public UploadTask putBytes(byte[] bytes) {
        return putStream(new ByteArrayInputStream(bytes));
    }

    /** Copies the stream into the object's file; the task fails with the I/O error when that cannot be done. */
    public UploadTask putStream(InputStream stream) {
        File file = file();
        file.getParentFile().mkdirs();
        // Copies on the calling thread before returning, where Firebase uploads in the background.
        try (InputStream in = stream; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new UploadTask(Tasks.forException(e));
        }
    }

    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) {
            // Firebase fails here with a StorageException for an object not found, not a
            // FileNotFoundException.
            return Tasks.forException(new FileNotFoundException("Object does not exist at location " + path));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }
}
