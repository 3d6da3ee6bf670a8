package content;

import android.os.Build;

/**
 * Checked before an image is committed as content: granting read access to a content URI with
 * commitContent needs API 25 (N_MR1). Below that the caller falls back to sharing.
 */
public final class ContentUriPermissionHelper {

    private ContentUriPermissionHelper() {
    }

    public static void prepare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            throw new UnsupportedOperationException("commitContent needs API 25, this is " + Build.VERSION.SDK_INT);
        }
    }
}
