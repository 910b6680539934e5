// Stand-in for LeanCloud's AVFile (file storage): saving copies the file into a local store and gives it a file:// URL.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AVFile {
    private static File store;
    private final String name;
    private final String path;
    private String url;

    AVFile(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public static AVFile parseFileWithAbsoluteLocalPath(String name, String absoluteLocalFilePath) {
        return new AVFile(name, absoluteLocalFilePath);
    }

    public String getUrl() {
        return url;
    }

    /**
     * The copy runs on the calling thread before this returns and only the callback is deferred,
     * whereas LeanCloud's saveInBackground uploads off the calling thread.
     */
    public void saveInBackground(final SaveCallback callback) {
        AVException error = null;
        try {
            synchronized (AVFile.class) {
                if (store == null) store = Files.createTempDirectory("avfiles").toFile();
            }
            File kept = File.createTempFile("file", "-" + name, store);
            Files.copy(new File(path).toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
            url = kept.toURI().toString();
        } catch (IOException e) {
            error = new AVException(e.toString());
        }
        final AVException done = error;
        new Handler(Looper.getMainLooper()).post(() -> callback.done(done));
    }
}
