/*
 * Copies skin, emoji and font files from an old external folder into the app's internal folders
 * once per install, then carries over the selected skin and font ids. migrate checks an MMKV flag,
 * runs migrateDirectory for each type and then migrateSelectedIds; that order matters because the
 * id step only accepts ids whose files already exist in the new folders. Each file gets a
 * normalized name, is copied to a temp file, is checked by the matching loader, and only then is
 * renamed into place.
 */
package com.ralvera.ime.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import emoji.EmojiLoader;

import app.dialog.SkinParser;

public abstract class OldResourceMigrator {

    private static final String TAG = "OldResourceMigrator";

    /**
     * Once this MMKV flag is true, migrate returns at once; it is set even after an error.
     */
    private static final String KEY_MIGRATION_DONE = "old_resource_migrated_v1";
    /**
     * Skin names need the underscore, emoji and font names may omit it, and all three ignore case;
     * only the digits survive, so "EMOJI12.NEMO" becomes "emoji_12.nemo" and "font_007.ttf" keeps
     * its leading zeros.
     */
    private static final Pattern skinPattern = Pattern.compile("^skin_(\\d+)\\.nsk$",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern emojiPattern = Pattern.compile("^emoji_?(\\d+)\\.nemo$",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern fontPattern = Pattern.compile("^font_?(\\d+)\\.ttf$",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern digitsPattern = Pattern.compile("\\d+");

    private enum ResourceType {
        SKIN,
        EMOJI,
        FONT
    }

    private static void deleteFile(File file) {
        try {
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns true only if copying and closing both succeed, since close failures from
     * try-with-resources land in the same catch; a partial target may be left for the caller to
     * delete.
     */
    private static boolean copyFile(File source, File target) {
        try {
            try (FileInputStream in = new FileInputStream(source);
                 FileOutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8 * 1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, "copy file failed: " + source.getAbsolutePath(), e);
            return false;
        }
    }

    /**
     * Returns the first run of digits or an empty string, e.g. "skin12a34" gives "12" and null
     * gives "".
     */
    private static String extractDigits(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        Matcher matcher = digitsPattern.matcher(value);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    /**
     * Returns the normalized name, or null when the whole name does not match the type's pattern,
     * which makes migrateDirectory skip the file.
     */
    private static String toResourceFileName(String oldFileName, ResourceType resourceType) {
        if (TextUtils.isEmpty(oldFileName)) {
            return null;
        }
        switch (resourceType) {
            case SKIN: {
                Matcher matcher = skinPattern.matcher(oldFileName);
                if (matcher.matches()) {
                    return "skin_" + matcher.group(1) + ".nsk";
                }
                return null;
            }
            case EMOJI: {
                Matcher matcher = emojiPattern.matcher(oldFileName);
                if (matcher.matches()) {
                    return "emoji_" + matcher.group(1) + ".nemo";
                }
                return null;
            }
            case FONT: {
                Matcher matcher = fontPattern.matcher(oldFileName);
                if (matcher.matches()) {
                    return "font_" + matcher.group(1) + ".ttf";
                }
                return null;
            }
            default:
                return null;
        }
    }

    /**
     * A file counts as valid when the type's loader returns non-null without throwing; any
     * exception means invalid.
     */
    private static boolean isValidResource(File file, ResourceType resourceType, Context context) {
        try {
            switch (resourceType) {
                case SKIN:
                    SkinParser parser = new SkinParser();
                    return parser.readSkin(file) != null;
                case EMOJI:
                    return EmojiLoader.load(context, file) != null;
                case FONT:
                    return Typeface.createFromFile(file) != null;
                default:
                    return false;
            }
        } catch (Exception e) {
            Log.w(TAG, "invalid migrated resource: " + file.getName(), e);
            return false;
        }
    }

    private static void migrateDirectory(File sourceDir, File targetDir, ResourceType resourceType, Context context) {
        if (sourceDir == null || !sourceDir.exists() || !sourceDir.isDirectory()) {
            return;
        }

        File[] files = sourceDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        // Nothing is attempted if the target folder can't be created.
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            Log.w(TAG, "create target dir failed: " + targetDir.getAbsolutePath());
            return;
        }

        for (File source : files) {
            try {
                // Zero-length files and subfolders are skipped.
                if (source == null || !source.isFile() || source.length() <= 0) {
                    continue;
                }

                String targetFileName = toResourceFileName(source.getName(), resourceType);
                if (TextUtils.isEmpty(targetFileName)) {
                    continue;
                }

                File target = new File(targetDir, targetFileName);
                // An existing target is never overwritten, so a resource already in the new folder
                // wins.
                if (target.exists()) {
                    continue;
                }

                // Copying into a .tmp sibling keeps a half-written or invalid file from ever
                // appearing under the final name; a tmp left by an earlier run is removed first.
                File tmp = new File(targetDir, targetFileName + ".tmp");
                deleteFile(tmp);

                if (!copyFile(source, tmp)) {
                    deleteFile(tmp);
                    continue;
                }

                if (!isValidResource(tmp, resourceType, context)) {
                    deleteFile(tmp);
                    continue;
                }

                // If the rename fails, the temp copy is removed and the file is simply not
                // migrated.
                if (!tmp.renameTo(target)) {
                    deleteFile(tmp);
                }
            } catch (Exception e) {
                Log.w(TAG, "migrate file failed: " + source.getName(), e);
            }
        }
    }

    /**
     * Reads the old skin and font selections, keeps only their digits, and sets them as current
     * only when the matching migrated file exists; "0" and values without digits are ignored.
     */
    private static void migrateSelectedIds(Context context) {
        try {
            SharedPreferences oldPrefs = context.getSharedPreferences("NurIme", Context.MODE_PRIVATE);
            KeyboardPreferences newPrefs = KeyboardPreferences.getInstance(context);

            String skinId = extractDigits(oldPrefs.getString("DefultSkin", ""));
            if (!TextUtils.isEmpty(skinId) && !"0".equals(skinId)) {
                File skinFile = new File(new File(context.getFilesDir(), "skins"), "skin_" + skinId + ".nsk");
                if (skinFile.exists()) {
                    newPrefs.setCurrentSkinId(skinId);
                }
            }

            String fontId = extractDigits(oldPrefs.getString("DefultFont", ""));
            if (!TextUtils.isEmpty(fontId) && !"0".equals(fontId)) {
                File fontFile = new File(new File(context.getFilesDir(), "fonts"), "font_" + fontId + ".ttf");
                if (fontFile.exists()) {
                    newPrefs.setCurrentFontFaceId(fontId);
                    FontCache.clearStorageCache();
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "migrate selected resource ids failed", e);
        }
    }

    public static void migrate(Context context) {
        if (context == null) {
            return;
        }

        MMKV mmkv = MMKV.defaultMMKV();
        if (mmkv.getBoolean(KEY_MIGRATION_DONE, false)) {
            return;
        }

        Context appContext = context.getApplicationContext();
        try {
            // getExternalFilesDir returns null when shared storage is unavailable; the flag is
            // then set and migration is never retried.
            File oldRootDir = appContext.getExternalFilesDir("nur");
            if (oldRootDir == null) {
                mmkv.putBoolean(KEY_MIGRATION_DONE, true);
                return;
            }

            migrateDirectory(new File(oldRootDir, "skin"), new File(appContext.getFilesDir(), "skins"),
                    ResourceType.SKIN, appContext);
            migrateDirectory(new File(oldRootDir, "emoji"), new File(appContext.getFilesDir(), "emojis"),
                    ResourceType.EMOJI, appContext);
            migrateDirectory(new File(oldRootDir, "font"), new File(appContext.getFilesDir(), "fonts"),
                    ResourceType.FONT, appContext);

            migrateSelectedIds(appContext);
        } catch (Exception e) {
            Log.w(TAG, "old resource migration skipped after error", e);
        } finally {
            // Runs on success and on error alike, so a failed migration is not retried on later
            // launches.
            mmkv.putBoolean(KEY_MIGRATION_DONE, true);
        }
    }
}
