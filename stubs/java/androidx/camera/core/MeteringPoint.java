// Stand-in for CameraX's androidx.camera.core.MeteringPoint (camera-core is not served).
package androidx.camera.core;

/**
 * A point to focus and meter on, in coordinates normalised to 0..1 of the preview, with the size
 * of the area around it as a fraction of the preview.
 */
public class MeteringPoint {

    private final float x;
    private final float y;
    private final float size;

    MeteringPoint(float x, float y, float size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }
}
