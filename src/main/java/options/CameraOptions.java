package options;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.impl.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Camera2 settings gathered for a camera use case.
 */
public final class CameraOptions {
    private CameraOptions() {
    }

    /**
     * Capture request options with the priority each was set with.
     */
    public static final class RequestOptions {
        private final Map<CaptureRequest.Key<?>, Object> values = new HashMap<>();
        private final Map<CaptureRequest.Key<?>, Config.OptionPriority> priorities = new HashMap<>();

        /**
         * Sets the option unless it already holds a value of a higher priority (earlier in
         * Config.OptionPriority).
         */
        public <T> void setCaptureRequestOption(CaptureRequest.Key<T> key, T value,
                Config.OptionPriority priority) {
            Config.OptionPriority old = priorities.get(key);
            if (old != null && old.compareTo(priority) < 0) {
                return;
            }
            values.put(key, value);
            priorities.put(key, priority);
        }
    }
}
