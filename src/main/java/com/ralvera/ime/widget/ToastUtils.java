/*
 * Shows a centred toast with a custom layout. getInstance builds a fresh toast on App.context on
 * each call and replaces the static reference, then showToast inflates toast_item, sets the text
 * in toastTv and displays it.
 */
package com.ralvera.ime.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvera.ime.app.App;

import com.ralvera.ime.App.Utils.DensityUtil;
import com.ralvera.ime.R;

/**
 * 自定义toast class
 */

public class ToastUtils extends Toast {

    private Context mContext;
    private static ToastUtils toastUtils;

    public static ToastUtils getInstance() {
        if (toastUtils != null) {
            toastUtils = null;
        }

        toastUtils = new ToastUtils(App.context);
        return toastUtils;
    }


    private ToastUtils(Context context) {
        super(context);
        this.mContext = context;
    }

    public void showToast(String str) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.toast_item, null);
        ((TextView) view.findViewById(R.id.toastTv)).setText(str);
        setView(view);
        // The 100 dp offset is converted to pixels for the screen density, placing the toast that
        // far below centre.
        setGravity(Gravity.CENTER, 0, DensityUtil.dp2px(mContext, 100));
        show();
    }
}
