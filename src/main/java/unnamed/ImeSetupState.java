package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * Whether this keyboard is set up: enabled in the system input method list and chosen as the
 * default input method.
 */
public class ImeSetupState {

    public static boolean isComplete(Context context) {
        String packageName = context.getPackageName();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean enabled = false;
        if (imm != null) {
            for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
                if (info.getPackageName().equals(packageName)) {
                    enabled = true;
                    break;
                }
            }
        }
        // DEFAULT_INPUT_METHOD holds a flattened component, "package/class".
        String defaultInput = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        return enabled && defaultInput != null && defaultInput.contains(packageName);
    }
}
