// Stand-in for DialogX's PopTip (com.kongzue.dialogx): a short message shown for a moment near the
// bottom of the screen, here as a Toast.
package com.kongzue.dialogx.dialogs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.kongzue.dialogx.interfaces.BaseDialog;

public class PopTip {

    private final CharSequence message;

    private PopTip(CharSequence message) {
        this.message = message;
    }

    public static PopTip show(CharSequence message) {
        PopTip tip = new PopTip(message);
        Context context = BaseDialog.getTopActivity() != null ? BaseDialog.getTopActivity()
                : BaseDialog.getApplicationContext();
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
        return tip;
    }

    public CharSequence getMessage() {
        return message;
    }
}
