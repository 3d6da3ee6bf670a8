/*
 * Lazily loads typefaces and keeps them in one static map keyed by fixed strings: three bundled
 * fonts from resources and one user font read from app storage. When the stored font file is
 * missing or fails to load, the current font id in keyboard preferences is reset to "0" and the
 * bundled key typeface is returned instead.
 */
package com.ralvera.ime.util;

import android.content.Context;
import android.graphics.Typeface;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;

import java.io.File;
import java.util.HashMap;

import androidx.core.content.res.ResourcesCompat;

public abstract class FontCache {

    /**
     * Raw map shared by every getter, with values cast back to Typeface on read.
     */
    private static HashMap cache = new HashMap();

    public static void clearStorageCache() {
        cache.remove("StorageTypeface");
    }

    public static Typeface getKeyTypeface(Context context) {
        Typeface keyTypeface = (Typeface) cache.get("KeyTypeface");
        if (keyTypeface == null) {
            try {
                keyTypeface = ResourcesCompat.getFont(context, R.font.ukij_tor);
                // A null result stored here acts like a miss, because get returns null and the
                // load is retried on the next call.
                cache.put("KeyTypeface", keyTypeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return keyTypeface;
    }

    public static Typeface getPinyinTypeface(Context context) {
        Typeface pinyinTypeface = (Typeface) cache.get("PinyinTypeface");
        if (pinyinTypeface == null) {
            try {
                pinyinTypeface = ResourcesCompat.getFont(context, R.font.pinyin_font);
                if (pinyinTypeface != null) {
                    cache.put("PinyinTypeface", pinyinTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pinyinTypeface;
    }

    public static Typeface getPoppinsMediumTypeface(Context context) {
        Typeface poppinsTypeface = (Typeface) cache.get("PoppinsMediumTypeface");
        if (poppinsTypeface == null) {
            try {
                poppinsTypeface = ResourcesCompat.getFont(context, R.font.poppins_medium);
                if (poppinsTypeface != null) {
                    cache.put("PoppinsMediumTypeface", poppinsTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return poppinsTypeface;
    }

    public static Typeface getStorageTypeface(Context context, String fontFaceId) {
        // The storage slot holds a single typeface whatever fontFaceId is. For example, after id 3
        // is loaded, asking for id 5 still returns font 3 until clearStorageCache empties the
        // slot.
        Typeface storageTypeface = (Typeface) cache.get("StorageTypeface");
        if (storageTypeface == null) {
            try {
                // For id "7" this resolves to fonts/font_7.ttf inside the app's private files
                // directory.
                String fontFileName = "font_" + fontFaceId + ".ttf";
                File fontDir = new File(context.getFilesDir(), "fonts");
                File fontFile = new File(fontDir, fontFileName);
                if (fontFile.exists()) {
                    Typeface typeface = Typeface.createFromFile(fontFile.getAbsolutePath());
                    cache.put("StorageTypeface", typeface);
                    return typeface;
                }
                // Stores "0" as the current font id so the preference no longer names the missing
                // file.
                KeyboardPreferences.getInstance(context).setCurrentFontFaceId("0");
                cache.remove("StorageTypeface");
                return getKeyTypeface(context);
            } catch (Exception e) {
                // Takes the same fallback as a missing file and covers createFromFile failures as
                // well.
                e.printStackTrace();
                KeyboardPreferences.getInstance(context).setCurrentFontFaceId("0");
                cache.remove("StorageTypeface");
                return getKeyTypeface(context);
            }
        }
        return storageTypeface;
    }
}
