/*
 * Builds a bottom-anchored, full-width sheet with three tappable share views. The Builder does all
 * inflation and window setup in its constructor, and its setters store click callbacks. create()
 * wires the views so that each tap first dismisses the dialog and then runs the stored callback,
 * if there is one.
 */
package com.ralvera.ime.App.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ralvera.ime.App.Utils.FontManager;
import com.ralvera.ime.R;

public class BottomShareDialog extends Dialog {
    public BottomShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    static public class Builder {
        private View mLayout;
        private BottomShareDialog mDialog;
        LinearLayout wechat;
        LinearLayout circle;
        LinearLayout qq;
        View.OnClickListener wechatClick;
        View.OnClickListener circleClick;
        View.OnClickListener qqClick;
        /**
         * All layout and window work happens here, so a Builder is ready before any setter runs.
         * The dialog made here is the one create() returns; no new dialog is made per call.
         */
        public Builder(Context context) {
            mDialog = new BottomShareDialog(context, R.style.AppBottomDialog);
            mLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.app_bottom_share_dialog, null, false);
            FontManager.changeFonts((ViewGroup)mLayout);
            wechat=mLayout.findViewById(R.id.shareWechat);
            circle=mLayout.findViewById(R.id.shareCircle);
            qq=mLayout.findViewById(R.id.shareQQ);
            mDialog.setContentView(mLayout);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            // The params are read only after setContentView: the view was inflated with no parent,
            // so it has layout params only once the window holds it. The width is then forced to
            // the screen's pixel width, for example 1080 on a 1080-pixel-wide display.
            ViewGroup.LayoutParams params = mLayout.getLayoutParams();
            params.width = context.getResources().getDisplayMetrics().widthPixels;
            mLayout.setLayoutParams(params);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
            mDialog.getWindow().setWindowAnimations(R.style.AppBottomDialog_Animation);
            mDialog.setCanceledOnTouchOutside(true);
        }
        public Builder setWechatListener(View.OnClickListener listener){
            this.wechatClick=listener;
            return this;
        }
        public Builder setCircleListener(View.OnClickListener listener){
            this.circleClick=listener;
            return this;
        }
        /**
         * Stores the callback that the qq view runs.
         */
        public Builder setCopyListener(View.OnClickListener listener){
            this.qqClick=listener;
            return this;
        }
        /**
         * The handlers read the callback fields at click time, so a setter called after create()
         * still changes what a tap runs. A null callback only closes the dialog.
         */
        public BottomShareDialog create() {
            wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if(wechatClick!=null)wechatClick.onClick(v);
                }
            });
            circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if(circleClick!=null)circleClick.onClick(v);

                }
            });
            qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if(qqClick!=null)qqClick.onClick(v);

                }
            });

            return mDialog;
        }
    }
}
