// Stand-in for CameraX's androidx.camera.core.ImageCapture (camera-core is not served, and there is no camera device here):
// a capture writes the stand-in camera's picture as a JPEG to the file asked for.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/**
 * Takes pictures.
 */
public final class ImageCapture extends UseCase {

    /** Capture mode 0 favours quality, 1 latency; they differ in JPEG quality. */
    private static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;

    private final int captureMode;
    private final Size targetResolution;
    private int flashMode;

    private ImageCapture(int captureMode, Size targetResolution) {
        this.captureMode = captureMode;
        this.targetResolution = targetResolution;
    }

    /**
     * 0 auto, 1 on, 2 off; the stand-in camera has no flash to fire.
     */
    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    /**
     * Writes the picture, then calls back on the executor: onImageSaved, or onError when the use
     * case is not bound to a camera or the file cannot be written.
     */
    public void takePicture(OutputFileOptions outputFileOptions, Executor executor, OnImageSavedCallback callback) {
        if (getCamera() == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException("Not bound to a valid Camera [" + this + "]", null)));
            return;
        }
        Bitmap picture = StandInFrame.draw(targetResolution);
        int quality = captureMode == CAPTURE_MODE_MAXIMIZE_QUALITY ? 100 : 95;
        try (OutputStream output = new FileOutputStream(outputFileOptions.file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, quality, output);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException("Failed to write the picture", e)));
            return;
        } finally {
            picture.recycle();
        }
        executor.execute(() -> callback.onImageSaved(new OutputFileResults()));
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileOptions {
        private final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        OutputFileResults() {
        }
    }

    public static final class Builder {
        private int captureMode = CAPTURE_MODE_MAXIMIZE_QUALITY;
        private Size targetResolution = StandInFrame.DEFAULT_SIZE;

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(captureMode, targetResolution);
        }
    }
}
