// Stand-in for CameraX's androidx.camera.core.UseCase (camera-core is not served, and there is no camera device here).
package androidx.camera.core;

/**
 * A job done with a camera (preview, capture); it works while bound to one.
 */
public abstract class UseCase {

    private Camera camera;

    /**
     * Called by the camera provider when the use case is bound.
     */
    public final void bindToCamera(Camera camera) {
        this.camera = camera;
        onStateAttached();
    }

    /**
     * Called by the camera provider when the use case is unbound.
     */
    public final void unbindFromCamera() {
        camera = null;
        onStateDetached();
    }

    Camera getCamera() {
        return camera;
    }

    void onStateAttached() {
    }

    void onStateDetached() {
    }
}
