// Stand-in for DialogX's WaitDialog (com.kongzue.dialogx): one waiting box at a time in the middle
// of the screen, a spinner and the message, closed by the static dismiss().
package com.kongzue.dialogx.dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.interfaces.BaseDialog;

public class WaitDialog extends BaseDialog<WaitDialog> {

    public class DialogImpl {
        public LinearLayout boxBody;
        public FrameLayout boxCustomView;
    }

    private static WaitDialog current;

    private final CharSequence message;
    private DialogImpl dialogImpl;

    private WaitDialog(CharSequence message) {
        this.message = message;
        cancelable = false;
    }

    public static WaitDialog show(CharSequence message) {
        dismiss();
        current = new WaitDialog(message);
        return current.show();
    }

    public static void dismiss() {
        if (current != null) {
            current.doDismiss();
            current = null;
        }
    }

    @Override
    protected int bodyGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int bodyWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onCreateContent(Activity activity) {
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(activity));
        if (message != null && message.length() > 0) {
            TextView text = new TextView(activity);
            text.setText(message);
            text.setTextColor(DialogX.globalTheme == DialogX.THEME.DARK ? Color.WHITE : Color.BLACK);
            box.addView(text);
        }
        boxCustomView.addView(box);
        dialogImpl = new DialogImpl();
        dialogImpl.boxBody = boxBody;
        dialogImpl.boxCustomView = boxCustomView;
    }

    public DialogImpl getDialogImpl() {
        return dialogImpl;
    }
}
