/*
 * Shows a bottom sheet for one order and starts a WeChat or Alipay payment when the user taps a
 * method. showPayDialog stores the order fields and the callback, then builds the dialog, whose
 * onBind fills in the goods info and wires the buttons. The click handlers read those fields at
 * tap time. WechatPayCallback or AlipayPayCallback later read callback and dialog back from this
 * instance to report the outcome and close the sheet.
 */
package com.ralvera.ime.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.DialogPayBinding;

import app.helper.PrivacyGuard;

import app.util2.DialogUtils;

import app.media.DimenUtils;
import app.media.NumberFormatUtil;

import compat.ColorUtils;

/**
 * Shows a bottom payment dialog for one order and passes the WeChat or Alipay result to a
 * PayCallback. Each showPayDialog call overwrites the stored order, so an instance tracks only the latest
 * one.
 */
public class PayUtils {
    
    private Context context;
    /**
     * Read by WechatPayCallback and AlipayPayCallback, which dismiss it when a payment succeeds.
     */
    BottomDialog dialog;

    private String goodsName;
    private String price;
    private String orderId;
    /**
     * Read when the result arrives by both payment callback classes; when null, every outcome,
     * including the install and context errors below, is dropped silently.
     */
    PayCallback callback;

    public interface PayCallback {
        void onSuccess();
        void onFailure(String message);
        void onCancel();
    }
    public PayUtils(Context context) {
        this.context = context;
    }

    /**
     * 绑定支付按钮点击事件
     */
    private void bindClickListeners(DialogPayBinding dialog_pay) {
        // 关闭按钮
        dialog_pay.dismiss.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        
        // 微信支付
        dialog_pay.wechatLayout.setOnClickListener(v -> {
            // 检查隐私协议
            if (!PrivacyGuard.checkPrivacyThen(context, null)) {
                // When the privacy check returns false the tap ends here and the callback is not
                // told.
                return;
            }
            
            // A missing WeChat client is reported through onFailure, not onCancel, and no payment
            // request is made.
            if (!WechatPayHelper.getInstance(context).isWeChatInstalled()) {
                if (callback != null) {
                    callback.onFailure("请先安装微信客户端");
                }
                return;
            }
            
            // 发起微信支付
            WechatPayHelper.getInstance(context).payForSkin(orderId,
                    NumberFormatUtil.formatNumber(price),
                    new WechatPayCallback(this));
        });
        
        // 支付宝支付
        dialog_pay.alipayLayout.setOnClickListener(v -> {
            // 检查隐私协议
            if (!PrivacyGuard.checkPrivacyThen(context, null)) {
                return;
            }
            
            // paySkin2 takes an Activity, so a non-Activity context, such as an application
            // context, fails early through onFailure before the install check.
            if (!(context instanceof Activity)) {
                if (callback != null) {
                    callback.onFailure("当前页面不支持支付宝支付");
                }
                return;
            }
            Activity activity = (Activity) context;
            
            if (!AlipayPayHelper.getInstance(context).isAlipayInstalled()) {
                if (callback != null) {
                    callback.onFailure("请先安装支付宝客户端");
                }
                return;
            }
            
            // 发起支付宝支付
            AlipayPayHelper.getInstance(context).paySkin2(activity, orderId,
                    NumberFormatUtil.formatNumber(price),
                    new AlipayPayCallback(this));
        });
    }

    /**
     * 绑定商品信息
     */
    private void bindGoodsInfo(DialogPayBinding dialog_pay) {
        dialog_pay.goodsName.setText(goodsName);
        // The currency sign is appended after the amount, so a price of "9.9" displays as "9.9¥".
        dialog_pay.tvPayPrice.setText(price + "¥");
    }

    /**
     * 显示底部支付对话框
     */
    public void showPayDialog(String orderId, String goodsName, String price, PayCallback callback) {
        // The fields are set before the dialog is built because bindGoodsInfo and the click
        // handlers read these fields rather than the method parameters. A second call overwrites
        // them, even while an earlier sheet is still open.
        this.callback = callback;
        this.orderId = orderId;
        this.price = price;
        this.goodsName = goodsName;
        dialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogPayBinding>(
                
        ) {
            @Override
            public void onBind(BottomDialog dialog, View v, DialogPayBinding dialog_pay) {
                DialogUtils.removeDialogPadding(dialog);

                // 绑定商品信息
                bindGoodsInfo(dialog_pay);

                // 绑定支付按钮点击事件
                bindClickListeners(dialog_pay);
            }
        }).setAllowInterceptTouch(false)
                .setRadius(DimenUtils.dimenPx(context, com.ralvera.lib_common.R.dimen.dp_32, 32))
                .setMaskColor(Color.parseColor("#99000000"))
                .setBackgroundColor(ColorUtils.getColor(context, R.color.bottom_dialog_bg))
                .show();
    }
    
}
