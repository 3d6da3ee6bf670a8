/*
 * Explains which runtime permissions are needed and offers to open the app's system settings page.
 * AndPermission turns the permission list into display names, which are joined one per line into
 * the rationale string. Specific English group names in that text are then replaced with localized
 * strings. OK opens settings only when AndPermission reports a permission as always denied;
 * otherwise it just closes.
 */
package com.ralvera.ime.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvera.ime.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

public class SystimPerDialog extends Dialog {
    public SystimPerDialog(Context context, List<String> permissions) {
        super(context,R.style.Theme_AppCompat_Dialog);
        init(permissions);
    }

    private void init(final List<String> permissions) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.per_dialog_item, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(view);
        // Names come from the library in its own wording, and the replace chain below depends on
        // those exact substrings.
        List<String> permissionNames = Permission.transformText(getContext(), permissions);
        // Each replace acts on the whole formatted message, including the fixed rationale text
        // around the names, and is case-sensitive. A name with different case or spelling is shown
        // unchanged.
        String message = getContext().getResources().getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionNames)).replace("Storage", getContext().getString(R.string.permission_msg_storage)).replace("Camera", getContext().getString(R.string.permission_msg_camera)).replace("SMS", getContext().getString(R.string.permission_msg_sms)).replace("Microphone", getContext().getString(R.string.permission_msg_microphone)).replace("Location", getContext().getString(R.string.permission_msg_location)).replace("Phone", getContext().getString(R.string.permission_msg_phone)).replace("Calendar", getContext().getString(R.string.permission_msg_calendar));
        TextView tv = findViewById(R.id.contentTv);
        tv.setText(message);
        findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.okTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳到系统设置界面
                if (AndPermission.hasAlwaysDeniedPermission(getContext(), permissions)) {
                    AndPermission.permissionSetting(getContext()).execute();
                }
                // Dismisses in both cases, so pressing OK with nothing permanently denied simply
                // closes the dialog.
                dismiss();
            }
        });
        // Only outside taps are blocked; back still cancels because cancelable keeps its default.
        setCanceledOnTouchOutside(false);
    }
}
