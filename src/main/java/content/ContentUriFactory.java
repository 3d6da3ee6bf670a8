package content;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * Wraps a content URI for InputConnection.commitContent (API 25 and up).
 */
public final class ContentUriFactory {

    private ContentUriFactory() {
    }

    public static InputContentInfo create(Uri contentUri, ClipDescription description) {
        return new InputContentInfo(contentUri, description);
    }
}
