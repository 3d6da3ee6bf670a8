package app.util2;

import android.os.Handler;
import android.os.Looper;

import com.kongzue.dialogx.dialogs.BottomDialog;

/**
 * DialogX utility class
 */
public abstract class DialogUtils {

    /**
     * Remove BottomDialog boxBody padding
     */
    public static void removeDialogPadding(BottomDialog dialog) {
        // A dialog whose impl does not exist yet is left unchanged, and nothing is posted.
        if (dialog != null && dialog.getDialogImpl() != null) {
            // 使用Handler确保在下一个UI线程循环中执行
            new Handler(Looper.getMainLooper()).post(() -> {
                // bkg (the sheet's body) is checked when the posted task runs, since it may be null then.
                if (dialog.getDialogImpl().bkg != null) {
                    dialog.getDialogImpl().bkg.setPadding(0, 0, 0, 0);
                }
            });
        }
    }
}
