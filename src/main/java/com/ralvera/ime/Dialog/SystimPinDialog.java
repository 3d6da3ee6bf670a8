/*
 * Asks the user to grant the draw-over-other-apps permission and sends them to the system overlay
 * settings for this package. The caller supplies the cancel handler, which is attached as is, so
 * the dialog stays open on cancel unless that handler dismisses it.
 */
package com.ralvera.ime.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvera.ime.R;

public class SystimPinDialog extends Dialog {
    public String msg;

    /**
     * The context must be an Activity, because OK casts it to start the settings screen for a
     * result with request code 1.
     */
    public SystimPinDialog(Context context, View.OnClickListener cancelListener) {
        super(context, R.style.Theme_AppCompat_Dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.per_dialog_item, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(view);
        TextView tv = findViewById(R.id.contentTv);
        tv.setText(R.string.display_window);
        findViewById(R.id.cancelTv).setOnClickListener(cancelListener);
        findViewById(R.id.okTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 悬浮窗权限没有的情况
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                ((Activity) context).startActivityForResult(intent, 1);
                // Closed right after launching, so the result reaches the activity rather than
                // this dialog.
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
    }
}
