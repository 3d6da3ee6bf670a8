// Stand-in for CameraX's androidx.camera.core.FocusMeteringAction (camera-core is not served).
package androidx.camera.core;

/**
 * A request to focus and meter on a point.
 */
public final class FocusMeteringAction {

    private final MeteringPoint point;

    private FocusMeteringAction(MeteringPoint point) {
        this.point = point;
    }

    public static final class Builder {
        private final MeteringPoint point;

        public Builder(MeteringPoint point) {
            this.point = point;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(point);
        }
    }
}
