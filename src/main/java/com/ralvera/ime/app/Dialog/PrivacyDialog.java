/*
 * Builds a centered consent dialog with a text body and confirm and cancel buttons. The
 * constructor inflates and configures everything, and setContent writes the body text straight
 * into its view. The setters store click callbacks, and create() makes each button dismiss the
 * dialog and then run its callback, if one is set.
 */
package com.ralvera.ime.App.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralvera.ime.R;

public class PrivacyDialog extends Dialog {
    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    static public class Builder {
        private View mLayout;
        private PrivacyDialog mDialog;
        TextView content;
        TextView confirm;
        TextView cancel;
        View.OnClickListener confirmClick;
        View.OnClickListener cancelClick;

        public Builder(Context context) {
            mDialog = new PrivacyDialog(context, R.style.AppBottomDialog);
            mLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_privacy, null, false);
            content = mLayout.findViewById(R.id.privacy_content);
            confirm = mLayout.findViewById(R.id.btn_confirm);
            cancel = mLayout.findViewById(R.id.btn_cancel);

            mDialog.setContentView(mLayout);
            mDialog.setCancelable(true);
            // A later call in this constructor sets this back to true, so taps outside do close
            // the built dialog.
            mDialog.setCanceledOnTouchOutside(false);
            // Set after setContentView so that the parentless view has layout params; the width
            // then equals the screen's pixel width.
            ViewGroup.LayoutParams params = mLayout.getLayoutParams();
            params.width = context.getResources().getDisplayMetrics().widthPixels;
            mLayout.setLayoutParams(params);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            mDialog.getWindow().setWindowAnimations(R.style.AppBottomDialog_Animation);
            mDialog.setCanceledOnTouchOutside(true);
        }

        /**
         * Writes to the view at once, so it works before or after create().
         */
        public Builder setContent(String value) {
            content.setText(value);
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            this.confirmClick = listener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            this.cancelClick = listener;
            return this;
        }

        /**
         * The handlers read confirmClick and cancelClick when tapped, so setters called after
         * create() still apply. With no callback set, a tap only dismisses the dialog.
         */
        public PrivacyDialog create() {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (confirmClick != null) confirmClick.onClick(v);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (cancelClick != null) cancelClick.onClick(v);
                }
            });
            return mDialog;
        }
    }
}
