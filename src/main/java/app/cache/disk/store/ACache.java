/*
 * Each key maps to a file named by the key's hash code. put writes the value with Java
 * serialization and getAsObject reads it back, both on the calling thread. Every ACache from get
 * uses the same directory, so separate instances see each other's entries.
 */
package app.cache.disk.store;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small disk cache of serialized objects, one file per key under the app's cache directory
 * (cache/ACache). Pages keep their last good first page here and show it again when the server
 * can't be reached.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // The result of mkdirs is ignored; when the directory already exists it does nothing.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // The file name is the decimal String hash code, so a given key maps to the same file on
        // every run.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /** Stores the object under key, replacing what was there. */
    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            // A failed write can leave part of a file; deleting it keeps getAsObject from reading
            // half an object.
            file(key).delete();
        }
    }

    /** The object stored under key, or null when there is none or it can't be read. */
    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    /** Drops every stored object. */
    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** Objects are written at put, so there is nothing left to write for key. */
    public void save(String key) {
    }
}
