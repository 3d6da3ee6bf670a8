package com.fenvidor.pinyinime;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * Values kept in files under a folder of the app's cache, one file per key. A value saved with a
 * lifetime is gone once the lifetime has passed.
 */
public class DiskCache {
    private final File dir;

    public DiskCache(Context context, String name) {
        dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
    }

    /**
     * Keeps the text for the given number of seconds.
     */
    public void put(String key, String value, int seconds) {
        write(key, new Entry(value, System.currentTimeMillis() + seconds * 1000L));
    }

    /**
     * Keeps a value without a time limit.
     */
    public void put(String key, Serializable value) {
        write(key, new Entry(value, 0));
    }

    /**
     * The text under key, or null when there is none or it expired.
     */
    public String get(String key) {
        Object value = read(key);
        return value == null ? null : value.toString();
    }

    public Map getMap(String key) {
        Object value = read(key);
        return value instanceof Map ? (Map) value : null;
    }

    private void write(String key, Entry entry) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, fileName(key))))) {
            out.writeObject(entry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Object read(String key) {
        File file = new File(dir, fileName(key));
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Entry entry = (Entry) in.readObject();
            if (entry.expires > 0 && entry.expires < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            return entry.value;
        } catch (Exception e) {
            return null;
        }
    }

    private static String fileName(String key) {
        return String.valueOf(key.hashCode());
    }

    private static class Entry implements Serializable {
        private static final long serialVersionUID = 1L;
        final Object value;
        final long expires;

        Entry(Object value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }
}
