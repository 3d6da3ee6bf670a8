package com.ralvera.ime.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.dialog.UpdateDialog;
import com.ralvera.ime.databinding.DialogAppUpdateOldBinding;
import com.ralvera.lib_common.data.update.AppUpdateData;
import com.ralvera.lib_common.data.update.UpdateInfo;
import com.ralvera.lib_common.net.ApiService;
import com.ralvera.lib_common.net.RetrofitClient;

import app.media.AppVersionUtils;

import app.media.DimenUtils;

import compat.ColorUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppUpdateUtils {
    private Context context;

    public AppUpdateUtils(Context context) {
        this.context = context;
    }

    /**
     * manual is passed only to UpdateDialog; the fallback sheet ignores it.
     */
    public void checkUpdate(boolean manual) {
        int code = AppVersionUtils.getVersionCode(context);
        // A non-positive code is sent as 1, e.g. a lookup that returns 0 still produces a valid
        // request.
        if (code <= 0) {
            code = 1;
        }
        Call<AppUpdateData> call = RetrofitClient.createService(ApiService.class)
                .getAppUpdateData(code);
        // The response arrives later, when the Context may already be finishing, which is why the
        // activity is checked before showing the dialog.
        call.enqueue(new Callback<AppUpdateData>() {
            @Override
            public void onResponse(Call<AppUpdateData> call, Response<AppUpdateData> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        AppUpdateData updateInfo = response.body();
                        // Anything other than state "normal" with data shows nothing; a null state
                        // throws here and the catch below swallows it, so that case also shows
                        // nothing.
                        if (updateInfo.getState().equals("normal") && updateInfo.getData() != null) {
                            // context为AppCompatActivity时使用新版弹窗
                            if (context instanceof androidx.appcompat.app.AppCompatActivity) {
                                androidx.appcompat.app.AppCompatActivity activity =
                                    (androidx.appcompat.app.AppCompatActivity) context;
                                // A finishing or destroyed activity gets no dialog, because its
                                // fragment manager can no longer host one.
                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                    UpdateDialog.showDialog(activity.getSupportFragmentManager(),
                                        updateInfo.getData(), manual);
                                }
                            } else {
                                // 如果不是Activity，使用旧版本弹窗
                                showUpdateDialog(updateInfo.getData());
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            // Network failures are ignored, so the user sees nothing even for a manual check.
            @Override
            public void onFailure(Call<AppUpdateData> call, Throwable t) {
            }
        });
    }

    public void showUpdateDialog(UpdateInfo info) {
        // BottomDialog.show displays the sheet right away; the radius, mask and background are
        // applied to the instance it returns.
        BottomDialog.show(new OnBindingView<BottomDialog, DialogAppUpdateOldBinding>() {
            @Override
            public void onBind(BottomDialog dialog, View v, DialogAppUpdateOldBinding binding) {
                // Restyles DialogX's built-in drag handle with a rounded background at 20%
                // opacity.
                dialog.getDialogImpl().imgTab.setBackground(ColorUtils.getDrawable(context, R.drawable.corner_bg_14));
                dialog.getDialogImpl().imgTab.setAlpha(0.2f);
                binding.tvTitle.setText(info.getTitle());
                binding.tvContent.setText(info.getContent());
                binding.openBtn.setOnClickListener(v1 -> {
                    // The sheet closes before the store page or the download link is opened.
                    dialog.dismiss();
                    // 打开应用商店对应的app
                    Intent intentGp = new Intent(Intent.ACTION_VIEW);
                    // Starting an activity from a non-Activity Context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof android.app.Activity)) {
                        intentGp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intentGp.setData(
                            Uri.parse("market://details?id=" + context.getPackageName()));
                    if (intentGp.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intentGp);
                    } else {
                        // 直接下载链接
                        intentGp.setData(Uri.parse(info.getDown_url()));
                        context.startActivity(intentGp);
                    }
                });

                binding.tvLater.setOnClickListener(v2 -> {
                            dialog.dismiss();
                        });
            }
        })
                .setRadius(DimenUtils.dp(context, 20.0F))
                .setMaskColor(Color.parseColor("#99000000"))
                .setBackgroundColor(ColorUtils.getColor(context, R.color.bg_page_default));
    }
}
