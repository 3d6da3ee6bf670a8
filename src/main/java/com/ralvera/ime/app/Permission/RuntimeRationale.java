/*
 * Shows a custom dialog naming the permissions being requested and lets the user continue or
 * cancel the pending request. showRationale builds the message from the permission names and hands
 * two click handlers to dialogInfo, which inflates the layout, swaps English group labels for app
 * strings and shows the dialog. Both handlers dismiss the dialog through the shared field, so
 * dialogInfo must have set it before either button is pressed.
 */
package com.ralvera.ime.App.Permission;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvera.ime.R;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * <p>Tips Rationale.<p>
 */
public final class RuntimeRationale implements Rationale {

    /**
     * Holds the latest dialog only; a later dialogInfo call replaces it, and the earlier handlers
     * would then dismiss the newer dialog.
     */
    private Dialog dialog;

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // Permission names are turned into readable group labels, one per line, and placed into
        // the rationale message format.
        String content = context.getString(R.string.message_permission_rationale,
                TextUtils.join("\n", Permission.transformText(context, permissions)));
        dialogInfo(context, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executor.execute();
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executor.cancel();
                dialog.dismiss();
            }
        });
    }

    public void dialogInfo(Context context, String info, View.OnClickListener ok, View.OnClickListener cancel) {
        dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.per_dialog_item, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(view);
        // Replaces each English group label with its app string; replace changes every occurrence,
        // including any inside other words.
        String setInfo = info.replace("Storage", context.getString(R.string.permission_msg_storage));
        setInfo = setInfo.replace("Camera", context.getString(R.string.permission_msg_camera));
        setInfo = setInfo.replace("SMS", context.getString(R.string.permission_msg_sms));
        setInfo = setInfo.replace("Microphone", context.getString(R.string.permission_msg_microphone));
        setInfo = setInfo.replace("Location", context.getString(R.string.permission_msg_location));
        setInfo = setInfo.replace("Phone", context.getString(R.string.permission_msg_phone));
        setInfo = setInfo.replace("Calendar", context.getString(R.string.permission_msg_calendar));
        ((TextView) view.findViewById(R.id.contentTv)).setText(setInfo);
        view.findViewById(R.id.cancelTv).setOnClickListener(cancel);
        view.findViewById(R.id.okTv).setOnClickListener(ok);
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
