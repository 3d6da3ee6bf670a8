package com.ralvera.ime.util;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.ralvera.ime.app.ui.view.CustomImageViewerPopup;

import imageviewer.ImageLoader;

import popup.style.PopupStyle;

/**
 * 图片查看工具类
 * 用于处理图片点击放大预览功能
 */
public abstract class ImageViewerUtils {


    /**
     * 显示图片预览（点击放大）
     * 使用默认加载器（e_2）
     *
     * @param context   上下文
     * @param imageView 被点击的 ImageView
     * @param imageUrl  图片地址
     */
    public static void showImage(Context context, ImageView imageView, Object imageUrl) {
        showImageWithCallback(context, imageView, imageUrl, new SmartGlideImageLoader());
    }



    /**
     * 显示图片预览（点击放大，并指定加载器）
     *
     * @param context      上下文
     * @param imageView    被点击的 ImageView
     * @param imageUrl     图片地址
     * @param imageLoader  图片加载器
     */
    public static void showImageWithCallback(Context context, ImageView imageView, Object imageUrl, ImageLoader imageLoader) {
        ImageViewerPopupView popupView = new CustomImageViewerPopup(context);
        popupView.setSingleSrcView(imageView, imageUrl);
        popupView.setXPopupImageLoader(imageLoader);

        // 使用 PopupStyleBuilder 构建并显示 Popup
        new PopupStyle.PopupStyleBuilder(context)
                .setTouchOutsideDismiss(true)
                .applyOptions(popupView)
                .show();
    }


    public static void showImageUrl(Context context, ImageView imageView, String skinImage) {
        showImageWithCallback(context, imageView, skinImage, new SmartGlideImageLoader());
    }
}
