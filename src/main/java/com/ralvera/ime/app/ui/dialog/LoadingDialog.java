package com.ralvera.ime.app.ui.dialog;

import android.graphics.Color;
import android.view.View;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.ralvera.ime.R;

import app.media.DimenUtils;

/**
 * Loading state dialog utility class
 * Provides static methods to show and dismiss loading dialogs with customizable messages
 */
public abstract class LoadingDialog {
    
    /**
     * Show default loading dialog
     * 
     * @return WaitDialog instance for showing loading dialog
     */
    public static WaitDialog showLoading() {
        // Same dialog as showLoadingWithMessage, with an empty message.
        return showLoadingWithMessage("");
    }
    
    /**
     * Show loading dialog with custom message
     * 
     * @param message Loading message to display
     * @return WaitDialog instance for showing loading dialog
     */
    public static WaitDialog showLoadingWithMessage(String message) {
        // WaitDialog is shown through static calls, and dismissLoading closes it the same way.
        WaitDialog waitDialog = WaitDialog.show(message);
        // Transparent so that only the dialog_loading layout is visible.
        waitDialog.setBackgroundColor(Color.TRANSPARENT);
        waitDialog.setCustomView(new OnBindView<WaitDialog>(R.layout.dialog_loading) {
            @Override
            public void onBind(WaitDialog dialog, View v) {

                // The custom box is forced square, sized from dp_200 in both width and height.
                dialog.getDialogImpl().boxCustomView
                        .getLayoutParams().width = DimenUtils.getDimensionPixels(v.getContext(), com.ralvera.lib_common.R.dimen.dp_200, 200);
                dialog.getDialogImpl().boxCustomView
                        .getLayoutParams().height = DimenUtils.getDimensionPixels(v.getContext(), com.ralvera.lib_common.R.dimen.dp_200, 200);
            }
        });
        return waitDialog;
    }
    
    /**
     * Hide currently displayed loading dialog
     */
    public static void dismissLoading() {
        WaitDialog.dismiss();
    }
}
