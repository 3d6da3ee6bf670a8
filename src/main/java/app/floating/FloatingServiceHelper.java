/*
 * Static helpers that check and request the two system grants the floating translation feature
 * relies on, drawing over other apps and an enabled accessibility service, and that start or stop
 * the overlay service. Each launcher swallows any exception, so a caller gets no signal when a
 * settings screen or the service cannot be started.
 */
package app.floating;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import com.ralvera.ime.feature.floating.FloatingTranslateAccessibilityService;
import com.ralvera.ime.feature.floating.FloatingTranslateOverlayService;

import java.util.List;

public abstract class FloatingServiceHelper {

    public static boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Returns true only when the enabled list holds an entry whose package and class name both
     * equal this app's package and the accessibility service class; a missing manager or list
     * counts as disabled.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        AccessibilityManager manager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<AccessibilityServiceInfo> enabledServices =
                manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        if (enabledServices == null) {
            return false;
        }
        String packageName = context.getPackageName();
        String serviceName = FloatingTranslateAccessibilityService.class.getName();
        for (AccessibilityServiceInfo info : enabledServices) {
            // Entries lacking resolve info or service info cannot be matched, so they are skipped
            // instead of being dereferenced.
            if (info == null || info.getResolveInfo() == null || info.getResolveInfo().serviceInfo == null) {
                continue;
            }
            String enabledPackage = info.getResolveInfo().serviceInfo.packageName;
            String enabledService = info.getResolveInfo().serviceInfo.name;
            if (packageName.equals(enabledPackage) && serviceName.equals(enabledService)) {
                return true;
            }
        }
        return false;
    }

    public static void openAccessibilitySettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            // NEW_TASK lets this start from a service or application context, which has no
            // activity task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public static void openOverlaySettings(Context context) {
        try {
            // The package URI asks the settings app to open the overlay toggle for this app
            // directly, not the full list of apps.
            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public static void startOverlayService(Context context) {
        try {
            context.startService(new Intent(context, FloatingTranslateOverlayService.class));
        } catch (Exception ignored) {
        }
    }

    public static void stopOverlayService(Context context) {
        try {
            context.stopService(new Intent(context, FloatingTranslateOverlayService.class));
        } catch (Exception ignored) {
        }
    }
}
