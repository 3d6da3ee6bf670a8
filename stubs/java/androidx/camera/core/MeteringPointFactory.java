// Stand-in for CameraX's androidx.camera.core.MeteringPointFactory (camera-core is not served).
package androidx.camera.core;

/**
 * Turns view coordinates into metering points for a view of the given size.
 */
public class MeteringPointFactory {

    private static final float DEFAULT_POINT_SIZE = 0.15f;

    private final float width;
    private final float height;

    public MeteringPointFactory(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public final MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint(x / width, y / height, DEFAULT_POINT_SIZE);
    }
}
