/*
 * Fills the delete confirmation dialog for EmojiDeleteActivity. Cancel just closes it, while
 * confirm first deletes the selected emoji files through the activity, then closes the dialog.
 */
package com.ralvera.ime.app.ui.activity;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.databinding.DialogConfirmBinding;

class EmojiConfirmDialog extends OnBindingView<CustomDialog, DialogConfirmBinding> {
    final EmojiDeleteActivity activity;

    EmojiConfirmDialog(EmojiDeleteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onBind(CustomDialog dialog, View v, DialogConfirmBinding dialogConfirmBinding) {
        dialogConfirmBinding.btnNegative.setOnClickListener(v1 -> {
            dialog.dismiss();
        });
        dialogConfirmBinding.btnPositive.setOnClickListener(v1 -> {
            // confirmDelete is static, so the activity is passed explicitly.
            activity.confirmDelete(activity);
            dialog.dismiss();
        });
    }
}
