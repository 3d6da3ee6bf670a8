/*
 * Downloads skin files through BaseDownloader, naming each one skin_<id>.nsk. On completion, the
 * file is copied into files/skins, the temporary file is removed, and the copy is registered with
 * SkinManager, which can make it the current skin. isDownloaded checks that same folder, so
 * enqueueDownload skips skins already copied there.
 */
package com.ralvera.ime.ime.keyboard.manager;

import android.content.Context;

import app.dialog.SkinManager;
import downloader.BaseDownloader;

import com.tonyodev.fetch2.Download;

import java.io.File;

import logging.Logger;

/**
 * 皮肤下载管理器
 * 用于下载皮肤文件（.nsk），下载完成后自动导入到皮肤管理器
 */
public class SkinDownloadManager extends BaseDownloader {

    private static SkinDownloadManager instance;
    private boolean autoApply = true; // 下载完成后是否自动应用皮肤

    /**
     * 私有构造函数
     */
    private SkinDownloadManager(Context context) {
        super(context, "skin_temp");
    }

    /**
     * 获取单例实例
     */
    public static synchronized SkinDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new SkinDownloadManager(context);
        }
        return instance;
    }

    /**
     * A released manager has closed its fetch; the instance is dropped so the next getInstance
     * makes a working one instead of handing out the closed one.
     */
    @Override
    public void release() {
        super.release();
        synchronized (SkinDownloadManager.class) {
            instance = null;
        }
    }

    @Override
    protected String getNamespace() {
        return "skin_downloads";
    }

    /**
     * 下载完成回调，导入皮肤
     */
    @Override
    protected void onDownloadCompleted(Download download) {
        Logger.info("Skin file downloaded: " + download.getFile());

        // 获取文件名（路径的最后一部分）
        String filePath = download.getFile();
        // Keeping the download's own file name means the copy carries the same skin_<id>.nsk name
        // that isDownloaded looks for.
        String fileName = getFileName(filePath);
        Logger.info("Skin file name: " + fileName);

        // 复制到皮肤目录
        File skinDir = new File(appContext.getFilesDir(), "skins");
        if (!skinDir.exists()) {
            skinDir.mkdirs();
        }

        File sourceFile = new File(filePath);
        File destFile = new File(skinDir, fileName);

        // The temporary file is deleted only after a successful copy. If the copy fails, it stays
        // in place and nothing is registered.
        if (copyFile(sourceFile, destFile)) {
            // 删除源文件（保留副本）
            sourceFile.delete();

            // 将皮肤文件登记到 SkinManager
            String skinId = SkinManager.getInstance(appContext).addSkinFile(destFile);
            if (autoApply) {
                // 设为当前皮肤
                SkinManager.getInstance(appContext).setCurrentSkin(skinId);
            }
        } else {
            Logger.info("Failed to copy downloaded skin file: " + filePath);
        }
    }

    public boolean isDownloaded(String skinTemplateId) {
        File skinDir = new File(appContext.getFilesDir(), "skins");
        String fileName = toSkinFileName(skinTemplateId);
        return new File(skinDir, fileName).exists();
    }

    /**
     * 下载皮肤文件
     *
     * @param skinTemplateId 皮肤 ID
     * @param skinDownloadUrl 皮肤下载 URL
     * @return 下载任务 ID，如果已下载则返回 -1
     */
    public int enqueueDownload(String skinTemplateId, String skinDownloadUrl) {
        // The -1 marks a skin that already exists in the skins folder; it is not a task id.
        if (isDownloaded(skinTemplateId)) {
            return -1;
        }
        return enqueue(toSkinFileName(skinTemplateId), skinDownloadUrl);
    }

    /**
     * Splits on the last "/". For example, "/a/b/skin_7.nsk" gives "skin_7.nsk", and a path
     * without a slash is returned whole.
     */
    public String getFileName(String filePath) {
        int lastIndex = filePath.lastIndexOf("/");
        return lastIndex != -1 ? filePath.substring(lastIndex + 1) : filePath;
    }

    /**
     * For example, id "42" becomes "skin_42.nsk". Both download naming and the downloaded check
     * use this.
     */
    public String toSkinFileName(String skinTemplateId) {
        return "skin_" + skinTemplateId + ".nsk";
    }
}
