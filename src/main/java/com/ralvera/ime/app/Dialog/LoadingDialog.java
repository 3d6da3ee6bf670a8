/*
 * Builds a centered, screen-width loading dialog with no controls. All inflation and window setup
 * happens in the Builder constructor, and create() only returns the dialog already configured
 * there.
 */
package com.ralvera.ime.App.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralvera.ime.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    static public class Builder {
        private View mLayout;
        private LoadingDialog mDialog;

        /**
         * The dialog can be dismissed by a back press or an outside tap, since both cancel flags
         * are true.
         */
        public Builder(Context context) {
            mDialog = new LoadingDialog(context, R.style.AppBottomDialog);
            mLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.app_loading_dialog, null, false);
            mDialog.setContentView(mLayout);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            // Width is set after setContentView, when the parentless view has layout params from
            // the window; it then equals the screen's pixel width.
            ViewGroup.LayoutParams params = mLayout.getLayoutParams();
            params.width = context.getResources().getDisplayMetrics().widthPixels;
            mLayout.setLayoutParams(params);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            mDialog.getWindow().setWindowAnimations(R.style.AppBottomDialog_Animation);
            mDialog.setCanceledOnTouchOutside(true);
        }


        public LoadingDialog create() {

            return mDialog;
        }
    }
}
