// Stand-in for CameraX's androidx.camera.core.CameraSelector (camera-core is not served): the stand-in has one, back-facing camera.
package androidx.camera.core;

/**
 * Chooses the camera to bind.
 */
public final class CameraSelector {

    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
