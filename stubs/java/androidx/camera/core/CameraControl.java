// Stand-in for CameraX's androidx.camera.core.CameraControl (camera-core is not served, and there is no camera device here).
package androidx.camera.core;

/**
 * Controls of a bound camera.
 */
public interface CameraControl {

    void enableTorch(boolean torch);

    void startFocusAndMetering(FocusMeteringAction action);
}
