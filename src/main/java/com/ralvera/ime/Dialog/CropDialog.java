/*
 * Bottom-sheet dialog that asks which language to use and, unless isCamera is set, opens
 * JiepingActivity with that language for a result. The window is stretched to full width, docked
 * at the bottom with a slide animation, and tapping outside does not dismiss it. The chosen code
 * stays in the public type field so the caller can read it after the dialog closes. The activity
 * result comes back to the host activity under request code 120.
 */
package com.ralvera.ime.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.ralvera.ime.R;
import com.ralvera.ime.othor.JiepingActivity;

public class CropDialog extends Dialog implements View.OnClickListener {
    /**
     * Language code of the last choice, either "ug" or "cn"; it stays empty until one is picked.
     */
    public String type = "";
    /**
     * Set by the caller before showing. When true, a choice only records type and dismisses,
     * without starting any activity.
     */
    public boolean isCamera = false;
    /**
     * Must be an Activity, since both the click handler and the gallery call cast it to one.
     */
    private final Context context;

    public CropDialog(Context context) {
        super(context, R.style.no_border_dialog);
        setContentView(R.layout.crop_dialog_item);
        this.context = context;
        // Each of the three clickable texts routes to onClick below.
        findViewById(R.id.cancelTv).setOnClickListener(this);
        findViewById(R.id.uyTv).setOnClickListener(this);
        findViewById(R.id.zhTv).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AppBottomDialog_Animation);
            // Removing the decor padding lets the MATCH_PARENT width reach the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelTv:
                dismiss();
                break;
            case R.id.uyTv:
                type = "ug";
                // Throws ClassCastException if the dialog was built with a context that is not an
                // Activity.
                Activity activity = ((Activity) context);
                if (isCamera) {
                } else {
                    Intent intent = new Intent(activity, JiepingActivity.class);
                    intent.putExtra("lang", type);
                    // The host's onActivityResult must match request code 120; the lang extra
                    // carries "ug" here and "cn" in the branch below.
                    activity.startActivityForResult(intent, 120);
                    activity.overridePendingTransition(R.anim.down_in, 0);
                }
                // Dismissed after the launch in both branches, so the dialog never stays open
                // after a choice.
                dismiss();
                break;
            case R.id.zhTv:
                type = "cn";
                if (isCamera) {
                } else {
                    activity = ((Activity) context);
                    Intent intent = new Intent(activity, JiepingActivity.class);
                    intent.putExtra("lang", type);
                    activity.startActivityForResult(intent, 120);
                    activity.overridePendingTransition(R.anim.down_in, 0);
                }
                dismiss();
                break;
        }
    }


    /**
     * 打开相册选择图片
     */
    private void prepareInitilize() {
        // Opens the gallery for exactly one image in single-selection mode with enableCrop(false).
        // The picked image comes back to the host activity's onActivityResult under request code
        // 188.
        PictureSelector.create((Activity) context)
                .openGallery(PictureMimeType.ofImage())//相册
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewImage(false)// 是否可预览图片
                .enableCrop(false)// 是否裁剪
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .previewEggs(true)//预览、确定DIY风格
                .cropWH(256, 256)// 裁剪宽高
                .rotateEnabled(false)//裁剪是否可旋转图片
                .forResult(188);//结果回调onActivityResult code
    }
}
