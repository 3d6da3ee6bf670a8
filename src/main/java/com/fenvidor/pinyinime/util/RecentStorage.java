package com.fenvidor.pinyinime.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable values (such as the recent emoji list) in files of their own under the
 * app's files folder, one file per key.
 */
public class RecentStorage {
    private static RecentStorage instance;
    private final File dir;

    private RecentStorage(Context context) {
        dir = new File(context.getFilesDir(), "recent");
        dir.mkdirs();
    }

    public static RecentStorage getInstance(Context context) {
        if (instance == null) {
            instance = new RecentStorage(context.getApplicationContext());
        }
        return instance;
    }

    public void save(String key, Object value) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        }
    }

    /**
     * null when nothing was saved under the key.
     */
    public Object load(String key) throws IOException, ClassNotFoundException {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        }
    }
}
