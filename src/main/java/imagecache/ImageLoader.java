/*
 * Loads an image with Glide in three chained steps, each starting only after the step before it
 * succeeds. First, load downloads imageUri into Glide's disk cache as a File. Second, that file is
 * decoded into a Drawable and passed to onFileReady with its size and dimensions. Third, imageName
 * is loaded as its own Glide model and passed to onDrawableReady. A generation counter guards
 * every callback, so results from a cancelled or replaced load are dropped. The fields hold each
 * step's target so cancelAll can clear them. Each instance serves one load at a time.
 */
package imagecache;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.Locale;

public class ImageLoader {
    /**
     * Glide.with ties these requests to the lifecycle of the given context.
     */
    private final RequestManager requestManager;

    /**
     * The targets of the current load's steps, kept so cancelAll can clear them.
     */
    private CustomTarget fileTarget;
    private CustomTarget drawableTarget;
    private CustomTarget uriTarget;

    /**
     * A generation counter. For example, a first load has cancelAll raise it to 1 and load raise
     * it to 2, so its targets capture 2. A second load raises it to 3, then 4, so the first load's
     * targets now fail checkRequest.
     */
    private int requestId = 0;

    public interface LoadCallback {
        void onFileReady(Drawable drawable, ImageInfo imageInfo, File file);

        void onDrawableReady(Drawable drawable);

        void onFailure();
    }


    private void loadFileDrawable(final int requestId, final File file,
                                  final String imageUri,
                                  final LoadCallback callback) {
        // Reads the file's bounds on the calling thread; the result is null when the file is empty
        // or has no readable dimensions, and is passed on as is.
        final ImageInfo info = ImageInfo.fromFile(file);

        drawableTarget = new CustomTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                onReady((Drawable) resource, transition);
            }

            public void onReady(Drawable bitmap,
                                Transition transition) {
                // Drops the result if cancelAll or a newer load has changed the counter since this
                // load started.
                if (!checkRequest(ImageLoader.this, requestId)) {
                    return;
                }
                callback.onFileReady(bitmap, info, file);
                // The third step starts only after onFileReady has returned.
                dispatchUriLoad(ImageLoader.this, requestId, imageUri, callback);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // nothing
            }

            // Only a failed decode of the file reports onFailure; a failure in the third step
            // reports nothing.
            @Override public void onLoadFailed(Drawable errorDrawable) {
                if (checkRequest(ImageLoader.this, requestId)) {
                    callback.onFailure();
                }
            }
        };
        // Replaces the previous drawableTarget, so cancelAll clears this one.
        requestManager.load(file).into(drawableTarget);
    }

    static void dispatchFileLoad(ImageLoader loader,
                                 int requestId,
                                 File file,
                                 String imageUri,
                                 LoadCallback callback) {
        loader.loadFileDrawable(requestId, file, imageUri, callback);
    }

    private void loadUriDrawable(final int requestId, final String imageUri,
                                 final LoadCallback callback) {
        // With an empty model the chain ends after onFileReady, and no further callback is made.
        if (TextUtils.isEmpty(imageUri)) {
            return;
        }
        uriTarget = new CustomTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                onReady((Drawable) resource, transition);
            }

            public void onReady(Drawable bitmap,
                                Transition transition) {
                if (checkRequest(ImageLoader.this, requestId)) {
                    callback.onDrawableReady(bitmap);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // nothing
            }
        };
        requestManager.load(imageUri).into(uriTarget);
    }

    static void dispatchUriLoad(ImageLoader loader,
                                int requestId,
                                String imageUri,
                                LoadCallback callback) {
        loader.loadUriDrawable(requestId, imageUri, callback);
    }


    public ImageLoader(Context context) {
        requestManager = Glide.with(context);
    }

    private boolean isCurrentRequest(int requestId) {
        return requestId == this.requestId;
    }

    static boolean checkRequest(ImageLoader loader,
                                int requestId) {
        return loader.isCurrentRequest(requestId);
    }

    public void cancelAll() {
        // Raised before clearing, so any result already under way from the old targets fails the
        // check.
        requestId++;

        cancelTarget(fileTarget);
        cancelTarget(drawableTarget);
        cancelTarget(uriTarget);

        fileTarget = null;
        drawableTarget = null;
        uriTarget = null;
    }

    private void cancelTarget(CustomTarget target) {
        if (target == null) {
            return;
        }
        try {
            // An IllegalArgumentException from clear is swallowed, so cancelAll still goes on to
            // clear the remaining targets and null the fields.
            requestManager.clear(target);
        } catch (IllegalArgumentException ignore) {
            // ignore
        }
    }

    public void load(final String imageName,
                              final String imageUri,
                              final LoadCallback callback) {
        // Runs before the empty check, so even a call with an empty imageUri cancels the previous
        // load.
        cancelAll();

        if (TextUtils.isEmpty(imageUri)) {
            // Reported at once on the caller's thread, and the counter is left at cancelAll's
            // value.
            callback.onFailure();
            return;
        }

        // A second increment after the one in cancelAll; the targets capture this value.
        final int requestId = ++this.requestId;

        fileTarget = new CustomTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                onReady((File) resource, transition);
            }

            public void onReady(File resource,
                                Transition transition) {
                if (!checkRequest(ImageLoader.this, requestId)) {
                    return;
                }

                // The second step receives imageName as the model for the third step.
                dispatchFileLoad(ImageLoader.this, requestId, resource, imageName, callback);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // nothing
            }

            @Override public void onLoadFailed(Drawable errorDrawable) {
                if (checkRequest(ImageLoader.this, requestId)) {
                    callback.onFailure();
                }
            }
        };
        // downloadOnly gives the cached File instead of a decoded image, and that File feeds the
        // second step.
        requestManager.downloadOnly().load(imageUri).into(fileTarget);
    }

    public static class ImageInfo {
        private final long length;
        private final int width;
        private final int height;

        private ImageInfo(long length, int width, int height) {
            this.length = length;
            this.width = width;
            this.height = height;
        }

        static ImageInfo fromFile(File file) {
            return decodeInfo(file);
        }

        private static ImageInfo decodeInfo(File file) {
            long length = file.length();
            int width, height;

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the image header is read, so no pixels are allocated; outWidth and outHeight
            // are set, or stay -1 if decoding fails.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            // Gives null unless length, width and height are all positive; because of
            // short-circuiting, width and height are only assigned when the test reaches them.
            return length > 0 && (width = options.outWidth) > 0 && (height = options.outHeight) > 0
                    ? new ImageInfo(length, width, height) : null;
        }

        public String describe() {
            // For example, 3,145,728 bytes at 4000x3000 gives "3.0 MB · 4000x3000", since 3145728
            // / 1024 / 1024 = 3.0.
            return String.format(Locale.US, "%.1f MB · %dx%d",
                    (length / 1024.0) / 1024.0,
                    width, height);
        }
    }
}
