// Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served by the registry: picking opens the
// system picker (ACTION_GET_CONTENT) for the asked kind, and the picks come back to
// onActivityResult; the selector's own screens (preview, crop, camera) are not there, so their
// options have no effect.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /**
     * Reads the system picker's ClipData or single data URI, whereas the library reads the list of
     * LocalMedia that its own picker activity puts in the result extras.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                result.add(media(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            result.add(media(data.getData()));
        }
        return result;
    }

    private static LocalMedia media(Uri uri) {
        return new LocalMedia("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
    }

    public static class PictureSelectionModel {

        private final Activity activity;
        private int selectionMode = PictureConfig.MULTIPLE;

        PictureSelectionModel(Activity activity) {
            this.activity = activity;
        }

        /**
         * The count limits are ignored too, so the system picker may return any number of items,
         * where the library enforces them.
         */
        public PictureSelectionModel maxSelectNum(int n) { return this; }

        public PictureSelectionModel minSelectNum(int n) { return this; }

        public PictureSelectionModel imageSpanCount(int n) { return this; }

        public PictureSelectionModel selectionMode(int mode) {
            selectionMode = mode;
            return this;
        }

        public PictureSelectionModel previewImage(boolean enable) { return this; }

        public PictureSelectionModel isCamera(boolean enable) { return this; }

        public PictureSelectionModel enableCrop(boolean enable) { return this; }

        public PictureSelectionModel withAspectRatio(int x, int y) { return this; }

        public PictureSelectionModel hideBottomControls(boolean hide) { return this; }

        public PictureSelectionModel showCropFrame(boolean show) { return this; }

        public PictureSelectionModel showCropGrid(boolean show) { return this; }

        public PictureSelectionModel freeStyleCropEnabled(boolean enable) { return this; }

        public PictureSelectionModel previewEggs(boolean enable) { return this; }

        public PictureSelectionModel cropWH(int width, int height) { return this; }

        public PictureSelectionModel rotateEnabled(boolean enable) { return this; }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
