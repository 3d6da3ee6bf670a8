// Stand-in for CameraX's androidx.camera.core.ImageCaptureException (camera-core is not served).
package androidx.camera.core;

/**
 * A capture that failed.
 */
public class ImageCaptureException extends Exception {

    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
