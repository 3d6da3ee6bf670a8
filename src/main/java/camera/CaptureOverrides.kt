package camera

import android.hardware.camera2.CaptureRequest
import android.os.Build
import androidx.camera.core.impl.Config
import options.CameraOptions

/**
 * Applies the Camera2 settings override to capture request options.
 */
internal object CaptureOverrides {

    /**
     * On API 34 and above, sets [CaptureRequest.CONTROL_SETTINGS_OVERRIDE] to zoom with the given [priority].
     */
    @JvmStatic
    fun setPriority(
        options: CameraOptions.RequestOptions,
        priority: Config.OptionPriority
    ) {
        // CONTROL_SETTINGS_OVERRIDE exists only from API 34; on older levels options are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= 34) {
            options.setCaptureRequestOption(CaptureRequest.CONTROL_SETTINGS_OVERRIDE,
                CaptureRequest.CONTROL_SETTINGS_OVERRIDE_ZOOM,
                priority)
        }
    }
}
