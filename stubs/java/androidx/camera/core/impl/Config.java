// Stand-in for CameraX's androidx.camera.core.impl.Config (camera-core is not served): only the option priority.
package androidx.camera.core.impl;

/**
 * Configuration options; a value set with a higher priority wins over one with a lower priority.
 */
public interface Config {
    enum OptionPriority {
        ALWAYS_OVERRIDE,
        HIGH_PRIORITY_REQUIRED,
        REQUIRED,
        OPTIONAL
    }
}
