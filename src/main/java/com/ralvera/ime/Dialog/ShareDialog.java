/*
 * Builds a share dialog with four icon targets through a nested Builder. The Builder inflates the
 * layout and finds the icons when constructed, and the setters only record optional click
 * listeners. create binds each icon so a click first dismisses the dialog and then forwards to its
 * listener if one is set. Each wrapper reads the listener field at click time, so a setter called
 * after create still takes effect.
 */
package com.ralvera.ime.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralvera.ime.R;

public class ShareDialog extends Dialog {
    protected ShareDialog(Context context) {
        super(context);
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each Builder owns a single dialog instance; calling create again rebinds the same views and
     * returns that same dialog.
     */
    public static class Builder {

        private View mLayout;
        private ShareDialog mDialog;
        ImageView wechat, circle, qq, down;
        View.OnClickListener wechatClick, circleClick, qqClick, downClick;

        public Builder(Context context) {
            mDialog = new ShareDialog(context, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent; the dialog becomes its parent when create sets it as the
            // content view.
            mLayout = inflater.inflate(R.layout.share_dialog_layout, null, false);

            wechat = mLayout.findViewById(R.id.shareWechat);
            circle = mLayout.findViewById(R.id.shareCircle);
            qq = mLayout.findViewById(R.id.shareQQ);
            down = mLayout.findViewById(R.id.ShareDown);
        }

        /**
         * Setters return this for chaining; a null listener leaves that icon only dismissing the
         * dialog.
         */
        public Builder setWechatListener(View.OnClickListener wechat) {
            wechatClick = wechat;
            return this;
        }

        public Builder setCircleListener(View.OnClickListener circle) {
            circleClick = circle;
            return this;
        }

        public Builder setQQListener(View.OnClickListener qq) {
            qqClick = qq;
            return this;
        }

        public Builder setDownListener(View.OnClickListener down) {
            downClick = down;
            return this;
        }

        public ShareDialog create() {
            wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal comes first, so the forwarded handler runs with the dialog already
                    // closing.
                    mDialog.dismiss();
                    if (null != wechatClick)
                        wechatClick.onClick(v);
                }
            });
            circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (null != circleClick)
                        circleClick.onClick(v);
                }
            });
            qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (null != qqClick)
                        qqClick.onClick(v);
                }
            });
            down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (null != downClick)
                        downClick.onClick(v);
                }
            });
            // Unlike the other dialogs here, this one closes on back or on an outside tap.
            mDialog.setContentView(mLayout);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            return mDialog;
        }
    }
}
