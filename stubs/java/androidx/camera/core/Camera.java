// Stand-in for CameraX's androidx.camera.core.Camera (camera-core is not served, and there is no camera device here).
package androidx.camera.core;

/**
 * A camera that use cases are bound to.
 */
public interface Camera {

    CameraControl getCameraControl();
}
