// Stand-in for CameraX's androidx.camera.core.Preview (camera-core is not served, and there is no camera device here):
// while bound, it hands its surface provider the stand-in camera's picture.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

/**
 * Shows what the camera sees.
 */
public final class Preview extends UseCase {

    /**
     * Receives the frame to show while the preview runs, and null once it stops.
     */
    public interface SurfaceProvider {
        void onFrame(Bitmap frame);
    }

    private final Size targetResolution;
    private SurfaceProvider surfaceProvider;

    private Preview(Size targetResolution) {
        this.targetResolution = targetResolution;
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        if (getCamera() != null) {
            onStateAttached();
        }
    }

    @Override
    void onStateAttached() {
        if (surfaceProvider != null) {
            surfaceProvider.onFrame(StandInFrame.draw(targetResolution));
        }
    }

    @Override
    void onStateDetached() {
        if (surfaceProvider != null) {
            surfaceProvider.onFrame(null);
        }
    }

    public static final class Builder {
        private Size targetResolution = StandInFrame.DEFAULT_SIZE;

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public Preview build() {
            return new Preview(targetResolution);
        }
    }
}
