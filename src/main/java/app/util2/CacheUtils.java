/*
 * Measures and clears app cache: the internal and external cache directories in full, plus the
 * named temporary folders under the files directory, where only entries older than ten minutes
 * (600000 ms) count. Each async method runs its work on a new single-thread executor, posts the
 * result to the main thread, and shuts the executor down there after the callback. Clearing also
 * empties Glide's disk cache and ImageHeightCache in the background, and Glide's memory cache on
 * the main thread. Two formatters turn byte counts into text.
 */
package app.util2;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.ralvera.ime.util.ImageHeightCache;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CacheUtils {
    
    /**
     * Receives a byte total on the main thread.
     */
    public interface CacheCallback {
        void onComplete(long clearedSize);
    }
    
    private static final String[] TEMP_DIR_NAMES = {"skin_temp", "emoji_temp", "font_temp", "apk_update_temp", "image_viewer"};

    private static long measureFileSize(File file, long minAgeMs, long nowMs) {
        if (!file.exists()) return 0L;
        // The age test also applies to a directory's own timestamp, so a recently changed
        // directory is skipped with all its contents. For example, with a minimum age of 600000,
        // an entry modified 300000 ms ago counts as 0.
        if (minAgeMs > 0L && (nowMs - file.lastModified()) < minAgeMs) return 0L;
        if (file.isFile()) return file.length();

        File[] children = file.listFiles();
        // listFiles gives null for a directory it cannot read, so that directory counts as 0.
        if (children == null) return 0L;

        long total = 0L;
        for (File c : children) total += measureFileSize(c, minAgeMs, nowMs);
        return total;
    }

    private static long getDirSize(File dir, long minAgeMs) {
        // getExternalCacheDir can return null when external storage is unavailable, which yields
        // 0.
        if (dir == null || !dir.exists() || !dir.isDirectory()) return 0L;

        File[] children = dir.listFiles();
        if (children == null) return 0L;

        long total = 0L;
        long now = System.currentTimeMillis();
        for (File c : children) total += measureFileSize(c, minAgeMs, now);
        return total;
    }

    public static void getCacheSizeAsync(Context context, CacheCallback callback) {
        Context appContext = context.getApplicationContext();
        ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
        android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

        singleExecutor.execute(() -> {
            // A minimum age of 0 turns off the age test, so everything in the cache directories
            // counts.
            long total = getDirSize(appContext.getCacheDir(), 0L);
            total += getDirSize(appContext.getExternalCacheDir(), 0L);

            File filesDir = appContext.getFilesDir();
            for (String name : TEMP_DIR_NAMES) {
                total += getDirSize(new File(filesDir, name), 600000L);
            }

            long size = total;
            mainHandler.post(() -> {
                if (callback != null) callback.onComplete(size);
                singleExecutor.shutdown();
            });
        });
    }

    private static long deleteFileTree(File file, long minAgeMs, long nowMs) {
        if (!file.exists()) return 0L;
        // Only bytes of files whose delete succeeded are added, so the result is bytes actually
        // freed.
        if (minAgeMs > 0L && (nowMs - file.lastModified()) < minAgeMs) return 0L;

        if (file.isFile()) {
            long fileSize = file.length();
            return file.delete() ? fileSize : 0L;
        }

        long freed = 0L;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    freed += deleteFileTree(child, minAgeMs, nowMs);
                }
            }
            // The directory delete runs after its children are deleted and fails quietly if a
            // young child remains.
            file.delete();
        }
        return freed;
    }

    private static long clearDirOlderThan(File dir, long minAgeMs) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) return 0L;

        File[] children = dir.listFiles();
        if (children == null) return 0L;

        long freed = 0L;
        long now = System.currentTimeMillis();
        for (File c : children) {
            // The age is checked here at the top level, and deleteFileTree checks it again at each
            // level using the same timestamp.
            if (minAgeMs > 0L && (now - c.lastModified()) < minAgeMs) continue;
            freed += deleteFileTree(c, minAgeMs, now);
        }
        return freed;
    }

    public static void clearCacheAsync(Context context, CacheCallback callback) {
        Context appContext = context.getApplicationContext();
        ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
        android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

        singleExecutor.execute(() -> {
            long freed = clearDirOlderThan(appContext.getCacheDir(), 0L);
            freed += clearDirOlderThan(appContext.getExternalCacheDir(), 0L);

            File filesDir = appContext.getFilesDir();
            for (String name : TEMP_DIR_NAMES) {
                freed += clearDirOlderThan(new File(filesDir, name), 600000L);
            }

            try {
                // Glide's disk cache must be cleared off the main thread. Failures are ignored,
                // and its bytes are not added to the freed total.
                Glide.get(appContext).clearDiskCache();
            } catch (Exception ignore) {
            }

            try {
                ImageHeightCache.getInstance().clear();
            } catch (Exception ignore) {
            }

            long size = freed;
            mainHandler.post(() -> {
                try {
                    // Glide's memory cache must be cleared on the main thread, so this runs inside
                    // the posted task.
                    Glide.get(appContext).clearMemory();
                } catch (Exception ignore) {
                }

                if (callback != null) {
                    callback.onComplete(size);
                }
                singleExecutor.shutdown();
            });
        });
    }

    public static String formatSizeShort(long bytes) {
        // Zero or negative gives an empty string. Values are truncated to one decimal rather than
        // rounded. For example, 1536 bytes gives "1.5KB", and 50 bytes gives 0.0, which is raised
        // to "0.1KB". 1600000 bytes gives 1.52, shown as "1.5MB".
        if (bytes <= 0L) return "";
        if (bytes < 1024L * 1024L) {
            double value = bytes / 1024.0;
            value = Math.floor(value * 10.0) / 10.0;
            value = Math.max(0.1, value);
            return String.format(java.util.Locale.US, "%.1fKB", value);
        }
        double value = (double) bytes / (1024.0 * 1024.0);
        value = Math.floor(value * 10.0) / 10.0;
        return String.format(java.util.Locale.US, "%.1fMB", value);
    }

    public static String formatBytes(long bytes) {
        // Zero or negative gives "0 KB". The size is divided by 1024 until it falls below 1024 or
        // reaches GB, and %.1f rounds. For example, 500 gives "500 B", and 1536 gives "1.5 KB".
        if (bytes <= 0) return "0 KB";
        
        double size = bytes;
        int unitIndex = 0;
        String[] units = {"B", "KB", "MB", "GB"};
        
        while (size >= 1024 && unitIndex < units.length - 1) {
            size /= 1024;
            unitIndex++;
        }
        
        if (unitIndex == 0) {
            return String.format(Locale.US, "%.0f %s", size, units[unitIndex]);
        } else {
            return String.format(Locale.US, "%.1f %s", size, units[unitIndex]);
        }
    }
}
