/*
 * Shares text or web pages to WeChat through one IWXAPI client created when the singleton is first
 * built. Text always goes to a chat session. A web page share first builds the message, then picks
 * a thumbnail. It uses an image loaded by Glide from thumbUrl, or the app icon if the load fails
 * or no URL is given, and scales and JPEG-compresses either one. The message is sent only after
 * that, so a share with a thumbUrl is sent asynchronously once loading finishes.
 */
package com.ralvera.ime.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class WechatShareHelper {
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Thumbnails are scaled to a 150 by 150 pixel square, whatever the source's aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private static WechatShareHelper instance;
    private Context context;
    /**
     * Static, unlike the other fields, and assigned only in initApi when the singleton is first
     * built; isWeChatInstalled allows for it being null.
     */
    private static IWXAPI api;

    private WechatShareHelper(Context context) {
        this.context = context.getApplicationContext();
        initApi();
    }

    public static synchronized WechatShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WechatShareHelper(context);
        }
        return instance;
    }

    private void initApi() {
        api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
    }

    public boolean isWeChatInstalled() {
        return api != null && api.isWXAppInstalled();
    }

    public void shareText(String content) {

        WXTextObject textObject = new WXTextObject();
        textObject.text = content;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp serves as the transaction, which lets a response be matched to
        // this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Text is always sent to a chat session; there is no timeline variant for text.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享网页到微信好友（会话）
     * @param title 标题
     * @param description 描述
     * @param url 网页链接
     * @param thumbUrl 缩略图URL
     */
    public void shareWebpageToChat(String title, String description, String url, String thumbUrl) {
        shareWebpage(title, description, url, SendMessageToWX.Req.WXSceneSession, thumbUrl);
    }

    /**
     * 分享网页到朋友圈
     * @param title 标题
     * @param description 描述
     * @param url 网页链接
     * @param thumbUrl 缩略图URL
     */
    public void shareWebpageToTimeline(String title, String description, String url, String thumbUrl) {
        shareWebpage(title, description, url, SendMessageToWX.Req.WXSceneTimeline, thumbUrl);
    }

    /**
     * 创建默认缩略图（使用应用图标）
     * @return 缩略图字节数组
     */
    private byte[] createDefaultThumb() {
        android.content.pm.ApplicationInfo applicationInfo = context.getApplicationInfo();
        int iconResId = applicationInfo.icon;
        // Zero means the app declares no icon; null tells callers to send the message without
        // thumbData.
        if (iconResId == 0) {
            return null;
        }
        
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), iconResId);
        if (icon == null) {
            return null;
        }
        
        // createScaledBitmap may return the same object when no scaling is needed; the source is
        // recycled only when a new bitmap was made, so the one bitmap is not recycled twice.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(icon, THUMB_SIZE, THUMB_SIZE, true);
        if (thumbBmp != icon) {
            icon.recycle();
        }
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 85;
        thumbBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps 85, 75, 65 and so on down to 15, then 5; the loop stops once the JPEG is
        // at most 32768 bytes or quality reaches 5, so the final output can still be larger than
        // 32 KB.
        while (baos.size() > 32 * 1024 && quality > 10) {
            baos.reset();
            quality -= 10;
            thumbBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        
        thumbBmp.recycle();
        return baos.toByteArray();
    }
    
    /**
     * 压缩缩略图，尽量控制在32KB以内
     * @param bitmap 原始Bitmap
     * @return 压缩后的字节数组
     */
    private byte[] compressThumb(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // The source bitmap is never recycled here; only a separate scaled copy is freed after
        // compression.
        boolean isSameBitmap = (thumbBmp == bitmap);
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 85;
        thumbBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > 32 * 1024 && quality > 10) {
            baos.reset();
            quality -= 10;
            thumbBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        
        if (!isSameBitmap) {
            thumbBmp.recycle();
        }
        return baos.toByteArray();
    }

    /**
     * 分享网页到微信
     * @param title 标题
     * @param description 描述
     * @param url 网页链接
     * @param scene 分享场景：WXSceneSession（好友）或 WXSceneTimeline（朋友圈）
     * @param thumbUrl 缩略图URL
     */
    private void shareWebpage(String title, String description, String url, int scene, String thumbUrl) {
        // A null or empty URL ends the share silently, with nothing sent.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 创建网页对象
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;

        // 创建消息对象
        final WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;

        // 加载缩略图
        if (!TextUtils.isEmpty(thumbUrl)) {
            Glide.with(context)
                    .asBitmap()
                    .load(thumbUrl)
                    .into(new CustomTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            // compressThumb returns null only for a null resource, which then
                            // falls back to the app icon.
                            byte[] thumbBytes = compressThumb((Bitmap) resource);
                            if (thumbBytes == null) {
                                // 如果压缩失败，使用默认缩略图
                                thumbBytes = createDefaultThumb();
                            }
                            // If the icon is unavailable as well, the message is still sent, just
                            // without a thumbnail.
                            if (thumbBytes != null) {
                                msg.thumbData = thumbBytes;
                            }
                            sendMessage(msg, scene);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // 加载失败时使用默认缩略图
                            byte[] thumbBytes = createDefaultThumb();
                            if (thumbBytes != null) {
                                msg.thumbData = thumbBytes;
                            }
                            sendMessage(msg, scene);
                        }

                        // Nothing from the loaded bitmap is kept after onResourceReady, so there
                        // is nothing to release here.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
        } else {
            // 如果没有提供thumbUrl，使用默认缩略图
            byte[] thumbBytes = createDefaultThumb();
            if (thumbBytes != null) {
                msg.thumbData = thumbBytes;
            }
            sendMessage(msg, scene);
        }
    }
    

    /**
     * 发送消息
     * @param mediaMessage 媒体消息
     * @param scene 场景：WXSceneSession（好友）或 WXSceneTimeline（朋友圈）
     */
    private void sendMessage(WXMediaMessage mediaMessage, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The "webpage" prefix sets these requests apart from text shares, whose transaction is
        // the bare timestamp.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = mediaMessage;
        req.scene = scene;
        api.sendReq(req);
    }
}
