/*
 * Shows a bottom-sheet payment dialog for AI images and sends the user's choice to WeChat Pay or
 * Alipay. show stores the image info and the caller's callback in fields, then builds the dialog.
 * When DialogX binds the view, it calls fillViews and then setListeners, and both read those
 * fields. Each payment tap must first pass the privacy check and then find the payment app
 * installed before the helper singleton is called. Helper results are forwarded to the single
 * PayCallback, and only a successful payment dismisses the sheet.
 */
package com.ralvera.ime.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.DialogPayBinding;
import com.ralvera.lib_common.data.ai_image.AiImagesInfo;

import app.helper.PrivacyGuard;

import app.util2.DialogUtils;

import app.media.DimenUtils;

import compat.ColorUtils;

/**
 * AI图片支付工具类
 * 用于管理AI图片支付对话框的逻辑
 */
public class AiImagePayUtils {

    /**
     * Used for dimension and colour lookups, the privacy check and the payment helpers; Alipay
     * additionally needs it to be an Activity.
     */
    private final Context context;
    /**
     * Set by show and read at bind time; when null, every text field is blank and the Alipay row
     * is hidden.
     */
    private AiImagesInfo imagesInfo;
    /**
     * May be null; every forwarding site checks it before calling.
     */
    private PayCallback callback;
    /**
     * Kept so the close button and a successful payment can dismiss the sheet; each show call
     * replaces it, so only the latest dialog is reachable.
     */
    private BottomDialog dialog;

    public AiImagePayUtils(Context context) {
        this.context = context;
    }

    /**
     * 显示支付对话框
     *
     * @param imagesInfo AI图片信息
     * @param callback   支付回调
     */
    public void show(AiImagesInfo imagesInfo, PayCallback callback) {
        // Both fields are assigned before build because onBind reads them through fillViews and
        // setListeners.
        this.imagesInfo = imagesInfo;
        this.callback = callback;

        // 显示底部弹窗，使用DialogX库
        dialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogPayBinding>() {
            @Override
            public void onBind(BottomDialog dialog, View v, DialogPayBinding binding) {
                DialogUtils.removeDialogPadding(dialog);

                // 填充数据
                fillViews(binding);

                // 设置监听器
                setListeners(binding);
            }
        })
                .setAllowInterceptTouch(false)
                .setRadius(DimenUtils.dimenPx(context, com.ralvera.lib_common.R.dimen.dp_32, 32))
                .setMaskColor(Color.parseColor("#99000000"))
                .setBackgroundColor(ColorUtils.getColor(context, R.color.bottom_dialog_bg))
                .show();
    }

    /**
     * 填充视图数据
     */
    private void fillViews(DialogPayBinding binding) {
        // 填充标题（默认为空）
        binding.tvTitle.setText("");

        // 填充商品名称
        binding.goodsName.setText(orEmpty(imagesInfo == null ? null : imagesInfo.getBuy_tips_title()));

        // 填充价格
        binding.tvPayPrice.setText(orEmpty(imagesInfo == null || imagesInfo.getBuy_price_infos() == null
                || "".equals(imagesInfo.getBuy_price_infos()) ? null : imagesInfo.getBuy_price_infos() + "¥"));

        // 填充描述
        binding.tvPayDesc.setText(orEmpty(imagesInfo == null ? null : imagesInfo.getBuy_tips_infos()));

        // 根据支付宝开关控制支付宝布局的显示/隐藏
        boolean showAlipay = imagesInfo != null && "1".equals(imagesInfo.getAlipay_switch());
        // The Alipay row is visible only when alipay_switch is exactly "1"; any other value, or a
        // null imagesInfo, gives GONE so that row cannot be tapped. The price above is the raw
        // string with a yen sign appended, e.g. "9.9" becomes "9.9¥", and it is left empty when
        // the price is null or "".
        binding.alipayLayout.setVisibility(showAlipay ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置监听器
     */
    private void setListeners(DialogPayBinding binding) {
        // 关闭按钮
        binding.dismiss.setOnClickListener(v -> {
            // dialog is assigned only after build(...).show() returns, so it is checked before
            // use.
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        // 微信支付
        binding.wechatLayout.setOnClickListener(v -> {
            // When the privacy check returns false, nothing happens and no PayCallback method is
            // called.
            if (PrivacyGuard.checkPrivacyThen(context, null)) {
                // 检查微信是否安装
                if (WechatPayHelper.getInstance(context).isWeChatInstalled()) {
                    // The three helper outcomes map one-to-one onto this class's PayCallback
                    // methods.
                    WechatPayHelper.getInstance(context).payForAiImage(new WechatPayHelper.PayCallback() {
                        @Override
                        public void onPayError(String errText) {
                            if (callback != null) {
                                callback.onError(errText);
                            }
                        }

                        @Override
                        public void onPayCancel() {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }

                        @Override
                        public void onPaySuccess() {
                            // Dismisses first, so the sheet is already closing when the caller
                            // handles success.
                            dismiss();
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        // A missing app is reported as an error, not a cancel, and the sheet stays
                        // open so another method can be picked.
                        callback.onError("请先安装微信客户端");
                    }
                }
            }
        });

        // 支付宝支付
        binding.alipayLayout.setOnClickListener(v -> {
            if (PrivacyGuard.checkPrivacyThen(context, null)) {
                // 检查context是否为Activity
                if (!(context instanceof Activity)) {
                    // With any Context other than an Activity, the attempt ends here with an error
                    // and the Alipay helper is never called.
                    if (callback != null) {
                        callback.onError("当前页面不支持支付宝支付");
                    }
                    return;
                }

                Activity activity = (Activity) context;

                // 检查支付宝是否安装
                if (AlipayPayHelper.getInstance(context).isAlipayInstalled()) {
                    // Outcomes map the same way as for WeChat: failure goes to onError, cancel
                    // goes to onCancel, and success dismisses the sheet and then calls onSuccess.
                    AlipayPayHelper.getInstance(context).payAiImage2(activity, new AlipayPayHelper.PayCallback() {
                        @Override
                        public void onFailure(String errText) {
                            if (callback != null) {
                                callback.onError(errText);
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }

                        @Override
                        public void onSuccess() {
                            dismiss();
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onError("请先安装支付宝客户端");
                    }
                }
            }
        });
    }

    /**
     * 关闭弹窗
     */
    private void dismiss() {
        // Null check covers a call before show has assigned the field.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 处理空字符串
     */
    private String orEmpty(String str) {
        // Maps both null and "" to "", so setText never receives null.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * 支付回调接口
     */
    public interface PayCallback {
        /**
         * Called after the sheet has been dismissed.
         */
        void onSuccess();

        /**
         * Receives the helper's error text, or a fixed message when the payment app is missing or
         * the Context is not an Activity; the sheet stays open.
         */
        void onError(String error);

        void onCancel();
    }
}
