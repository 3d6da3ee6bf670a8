/*
 * Presents a share sheet for a skin or emoji and carries out the chosen action: a WeChat chat or
 * Moments webpage share, copying the link, the system chooser, an image preview, or saving a
 * preview image to the album. The sheet and the *With methods both store the ShareData in one
 * field and then call the same private actions, which check it and show an error toast when the
 * object or link is missing. Downloads go through a BaseDownloader whose completion hook saves the
 * file to the album and posts the result toast to the main thread. The sheet's share buttons also
 * notify the optional ShareListener after each action.
 */
package com.ralvera.ime.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.DialogShareBinding;
import com.tonyodev.fetch2.Download;

import downloader.BaseDownloader;
import downloader.DownloadCallback;
import downloader.DownloadStatus;

import app.util2.DialogUtils;

import app.media.DimenUtils;
import app.media.ImageLoader;

import compat.ColorUtils;

/**
 * 分享弹窗工具类
 */
public class ShareUtils {
    /**
     * Used for strings, toasts, helpers and startActivity; whether it is an Activity decides
     * whether shareViaSystem adds the new-task flag.
     */
    private Context context;


    /**
     * Holds the data from the last showShareDialog or *With call. Every share action reads this field rather
     * than a parameter, so each one checks it for null.
     */
    private ShareData shareData;
    private BottomDialog dialog;
    /**
     * Bound to the main looper, so the album-save result toast is shown on the UI thread whichever
     * thread the download completion runs on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    
    /**
     * 分享监听器
     */
    public interface ShareListener {
        /**
         * 微信好友分享
         */
        void onWechatShare();
        
        /**
         * 微信朋友圈分享
         */
        void onWechatCircleShare();
        
        /**
         * 复制链接
         */
        void onLinkCopied();
        
        /**
         * 分享到其他应用
         */
        void onMoreShare();
    }
    
    /**
     * 分享数据
     */
    public static class ShareData {
        /**
         * Only "skin" is tested; any other value, including null, gets the emoji titles.
         */
        public String type; // 如 skin
        public String title;
        public String image1Url; // 主图
        public String image2Url; // 副图
        public String subject;
        public String description;
        public String link;
        /**
         * Sent to WeChat as the webpage thumbnail and never shown in the sheet itself.
         */
        public String thumbUrl;
        
        public ShareData(String type, String title, String image1Url, String image2Url,
                        String subject, String description, String link, String thumbUrl) {
            this.type = type;
            this.title = title;
            this.image1Url = image1Url;
            this.image2Url = image2Url;
            this.subject = subject;
            this.description = description;
            this.link = link;
            this.thumbUrl = thumbUrl;
        }
    }

    public ShareUtils(Context context) {
        this.context = context;
    }
    
    /**
     * 绑定按钮点击事件
     */
    private void bindClickListeners(DialogShareBinding dialog_share, ShareListener listener) {
        // 关闭按钮
        dialog_share.dismiss.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        
        // 图片预览
        dialog_share.share1Image.setOnClickListener(v -> {
            // Preview and download read the shareData field, which showShareDialog has set to the same
            // object bindContent receives.
            ImageViewerUtils.showImageUrl(context, dialog_share.share1Image, shareData.image1Url);
        });
        
        dialog_share.share2Image.setOnClickListener(v -> {
            ImageViewerUtils.showImageUrl(context, dialog_share.share2Image, shareData.image2Url);
        });
        
        // 下载按钮
        dialog_share.share1DownBtn.setOnClickListener(v -> {
            // An empty URL is caught inside downloadImage with a toast, so no download starts.
            downloadImage(shareData.image1Url);
        });

        dialog_share.share2DownBtn.setOnClickListener(v -> {
            downloadImage(shareData.image2Url);
        });
        
        // 微信好友
        dialog_share.wechatLayout.setOnClickListener(v -> {
            // 分享到微信好友
            shareToWechat(false);
            // The listener is notified even when shareToWechat stopped early on missing data or a
            // missing WeChat client; the same holds for the link and more buttons.
            if (listener != null) {
                listener.onWechatShare();
            }
        });
        
        // 微信朋友圈
        dialog_share.wechatCircleLayout.setOnClickListener(v -> {
            // 分享到微信朋友圈
            shareToWechat(true);
            if (listener != null) {
                listener.onWechatCircleShare();
            }
        });
        
        // 复制链接
        dialog_share.linkLayout.setOnClickListener(v -> {
            // 复制分享链接到剪贴板
            copyToClipboard();
            if (listener != null) {
                listener.onLinkCopied();
            }
        });
        
        // 更多
        dialog_share.moreLayout.setOnClickListener(v -> {
            // 调用系统分享
            shareViaSystem();
            if (listener != null) {
                listener.onMoreShare();
            }
        });
    }
    
    /**
     * 绑定分享内容 (初始化视图内容，更新Title多语言和Image)
     */
    private void bindContent(DialogShareBinding dialog_share, ShareData shareData) {
        // Comparing on the literal keeps a null type from throwing; null takes the emoji branch.
        if("skin".equals(shareData.type)) {
            dialog_share.share1Title.setText(context.getString(R.string.detail_share_skin));
            dialog_share.share2Title.setText(context.getString(R.string.detail_share_app));
        } else {
            dialog_share.share1Title.setText(context.getString(R.string.detail_share_emoji));
            dialog_share.share2Title.setText(context.getString(R.string.detail_share_app));
        }
        
        // 渲染图片
        ImageLoader.loadImageFromView(shareData.image1Url, dialog_share.share1Image);
        ImageLoader.loadImageFromView(shareData.image2Url, dialog_share.share2Image);
    }
    
    /**
     * 复制分享链接
     */
    private void copyToClipboard() {
        // Both a null object and an empty link end with an error toast, and the clipboard is left
        // unchanged.
        if(shareData == null) {
            ToastUtils.showError(context,"分享数据为空");
            return;
        }
        if (TextUtils.isEmpty(shareData.link)) {
            ToastUtils.showError(context, "暂无可分享的链接");
            return;
        }
        
        ClipboardUtils.copyText(context, shareData.link);
    }
    
    /**
     * 通过系统分享
     */
    private void shareViaSystem() {
        if(shareData == null) {
            ToastUtils.showError(context,"分享数据为空");
            return;
        }
        if (TextUtils.isEmpty(shareData.link)) {
            ToastUtils.showError(context, "暂无可分享的链接");
            return;
        }
        
        // The plain-text send carries only the link. The subject falls back from subject to title
        // and is left out if both are empty.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        
        // 添加分享内容
        intent.putExtra(Intent.EXTRA_TEXT, shareData.link);
        
        // 添加主题
        String subject = TextUtils.isEmpty(shareData.subject) 
            ? shareData.title 
            : shareData.subject;
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        
        // 显示系统选择对话框
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.keyboard_setting_share));
        
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity rejects it.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        
        context.startActivity(chooser);
    }
    
    /**
     * 分享到微信
     * @param toMoments true=朋友圈, false=好友
     */
    private void shareToWechat(boolean toMoments) {
        // The checks run in order of data, link, then WeChat install, so a missing link shows its
        // toast even when WeChat is absent.
        if(shareData == null) {
            ToastUtils.showError(context,"分享数据为空");
            return;
        }

        if (TextUtils.isEmpty(shareData.link)) {
            ToastUtils.showError(context, "暂无可分享的链接");
            return;
        }
        
        // 检查微信是否安装
        if (!isWechatInstalled()) {
            ToastUtils.showDefault(context, context.getString(R.string.ocr_share_wx_install));
            return;
        }
        
        // The title falls back the same way, so a subject of "" with the title "Night" sends
        // "Night" as the WeChat title.
        String subject = TextUtils.isEmpty(shareData.subject) 
            ? shareData.title 
            : shareData.subject;

        // 降级赋值逻辑：description 为空时用 title
        String description = TextUtils.isEmpty(shareData.description)
            ? shareData.title
            : shareData.description;

        WechatShareHelper shareHelper = WechatShareHelper.getInstance(context);
        
        // Both targets receive the same four values; only the helper method differs.
        if (toMoments) {
            // 分享到朋友圈
            shareHelper.shareWebpageToTimeline(
                subject,                    // title
                description,            // description
                shareData.link,             // url
                shareData.thumbUrl              // thumbUrl
            );
        } else {
            // 分享到好友
            shareHelper.shareWebpageToChat(
                subject,                    // title
                description,            // description
                shareData.link,             // url
                shareData.thumbUrl              // thumbUrl
            );
        }
    }
    
    /**
     * 检查微信是否安装
     */
    private boolean isWechatInstalled() {
        // 使用WechatShareHelper检查微信
        return WechatShareHelper.getInstance(context).isWeChatInstalled();
    }


    /**
     * 显示分享底部弹窗
     * 
     * @param shareData 分享数据
     * @param listener 分享监听器
     */
    public void showShareDialog(ShareData shareData, ShareListener listener) {
        // Set before the build so the field-based actions find it; bindContent gets the same
        // object through the captured parameter.
        this.shareData = shareData;
        dialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogShareBinding>(
                
        ) {
            @Override
            public void onBind(BottomDialog dialog, View v, DialogShareBinding dialog_share) {
                DialogUtils.removeDialogPadding(dialog);
                // 绑定分享内容
                bindContent(dialog_share, shareData);
                
                // 绑定按钮点击事件
                bindClickListeners(dialog_share, listener);
            }
        }).setAllowInterceptTouch(false)
                .setRadius(DimenUtils.dimenPx(context, com.ralvera.lib_common.R.dimen.dp_32, 32))
                .setMaskColor(Color.parseColor("#99000000"))
                .setBackgroundColor(ColorUtils.getColor(context,R.color.bottom_dialog_bg))
                .show();
    }
    /**
     * 直接复制分享链接（无UI）
     */
    public void copyLinkWith(ShareData shareData) {
        // Replaces the field shared with any open sheet, so that sheet's buttons afterwards act on
        // this data.
        this.shareData = shareData;
        copyToClipboard();
    }

    /**
     * 直接系统分享（无UI）
     */
    public void shareViaSystemWith(ShareData shareData) {
        this.shareData = shareData;
        shareViaSystem();
    }

    /**
     * 直接微信分享（无UI）
     * @param shareData 分享数据
     * @param toMoments false=好友, true=朋友圈
     */
    public void shareToWechatWith(ShareData shareData, boolean toMoments) {
        this.shareData = shareData;
        shareToWechat(toMoments);
    }

    /**
     * 下载图片
     */
    private void downloadImage(String imageUrl) {
        // TextUtils.isEmpty treats null and "" alike, so both end here.
        if (TextUtils.isEmpty(imageUrl)) {
            ToastUtils.showError(context, "无法获取图片链接");
            return;
        }

        startDownload(imageUrl);
    }



    /**
     * 开始下载
     */
    private void startDownload(String url) {
        // 显示下载中提示
        ToastUtils.showDefault(context, context.getString(R.string.image_downloading));

        // 创建下载器
        BaseDownloader downloader = new BaseDownloader(context, "share_images") {
            @Override
            protected String getNamespace() {
                // Keeps these downloads under their own namespace, apart from other BaseDownloader
                // users.
                return "SHARE_IMAGES";
            }

            @Override
            protected void onDownloadCompleted(Download download) {
                String path = download.getFile();
                // The album copy gets a fresh timestamped name taken at completion, not the name
                // used when the download was enqueued.
                saveImageToAlbum(path);
            }
        };

        // 监听下载状态
        downloader.addListener("share_download", new DownloadCallback() {
            @Override
            public void onDownloadUpdate(Download download) {
                DownloadStatus status = downloader.mapStatus(download.getStatus());

                // Only ERROR is reported here; completion is handled by onDownloadCompleted, and
                // the other states are ignored.
                switch (status) {
                    case ERROR:
                        ToastUtils.showError(context, "下载失败，请检查网络连接");
                        break;
                }
            }
        });

        // 开始下载
        String fileName = "share_" + System.currentTimeMillis() + ".jpg";
        // Each call enqueues one file named share_<millis>.jpg on a newly created downloader.
        downloader.enqueue(fileName, url);
    }

    /**
     * 保存图片到相册
     */
    private void saveImageToAlbum(String path) {
        String fileName = "share_" + System.currentTimeMillis() + ".jpg";
        // The save runs on whichever thread delivers completion; only the toast is posted to the
        // main looper.
        boolean success = MediaSaver.saveImage(context, path, fileName);

        handler.post(() -> {
            if (success) {
                ToastUtils.showSuccess(context, context.getString(R.string.album_save_photo_success));
            } else {
                ToastUtils.showError(context, "保存失败");
            }
        });
    }
}
