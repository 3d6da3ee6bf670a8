/*
 * Downloads font files through the BaseDownloader fetch queue and keeps finished files in
 * filesDir/fonts named font_<id>.ttf. download() skips ids whose file already exists and otherwise
 * enqueues under the name from fileNameFor. onDownloadCompleted copies the finished file into the
 * fonts folder and deletes the source. loadIds reports unfinished downloads by parsing ids back
 * out of file names with extractId.
 */
package com.ralvera.ime.ime.keyboard.manager;

import android.content.Context;

import com.tonyodev.fetch2.Download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import callback.ListCallback;
import downloader.BaseDownloader;
import logging.Logger;

public class FontDownloadManager extends BaseDownloader {

    private static FontDownloadManager instance;

    private FontDownloadManager(Context context) {
        super(context, "font_temp");
    }

    @Override
    protected String getNamespace() {
        return "font_downloads";
    }

    /**
     * 下载完成后将文件移动到最终位置
     */
    @Override
    protected void onDownloadCompleted(Download download) {
        Logger.d("font file downloaded: " + download.getFile());
        final String source = download.getFile();
        final String name = extractFileName(source);
        Logger.d("font file name: " + name);

        // The folder is created first so that the copy has a target directory.
        File savePath = new File(appContext.getFilesDir(), "fonts");
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        File sourceFile = new File(source);
        File f = new File(savePath, name);
        // The source file is removed only after a successful copy; a failed copy leaves it in
        // place.
        if (copyFile(sourceFile, f)) {
            sourceFile.delete();
        } else {
            Logger.d("Failed to copy downloaded font file: " + source);
        }
    }

    public boolean isDownloaded(String id) {
        File savePath = new File(appContext.getFilesDir(), "fonts");
        File f = new File(savePath, fileNameFor(id));
        return f.exists();
    }

    /**
     * 提交下载；如果已经在文件夹存在则直接返回
     */
    public int download(String id, String url) {
        // -1 means the font already exists in the fonts folder; any other value comes from
        // enqueue.
        if (isDownloaded(id)) return -1;
        return enqueue(fileNameFor(id), url);
    }

    // 统一从 "font_<id>.ttf" 提取 id
    public String extractId(String path) {
        // 去掉前面的路径（如果有）
        int lastSlash = path.lastIndexOf("/");
        String fileName = (lastSlash != -1) ? path.substring(lastSlash + 1) : path;
        // 正则匹配：id 为数字
        Pattern pattern = Pattern.compile("font_(\\d+)\\.ttf");
        Matcher matcher = pattern.matcher(fileName);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return "";
        }
    }

    // 从路径中提取出不带路径的文件名
    public String extractFileName(String path) {
        int lastSlash = path.lastIndexOf("/");
        if (lastSlash != -1) {
            return path.substring(lastSlash + 1);
        }
        return path;
    }

    // 回调中返回仍在下载队列中（未完成）的 id
    public void loadIds(final ListCallback callback) {
        fetch.getDownloads(objects -> {
            final List<Download> downloads = (List<Download>) objects;
            final List<String> list = new ArrayList<>();
            for (Download download : downloads) {
                // Only downloads that are added, queued, running or paused count as unfinished.
                switch (download.getStatus()) {
                    case ADDED:
                    case QUEUED:
                    case DOWNLOADING:
                    case PAUSED:
                        list.add(extractId(download.getFile()));
                        break;
                    default:
                        break;
                }
            }
            callback.onResult(list);
        });
    }

    /**
     * Must match the pattern in extractId: fileNameFor("7") gives "font_7.ttf".
     */
    public String fileNameFor(String emojiId) {
        return "font_" + emojiId + ".ttf";
    }

    /**
     * The first caller's context is kept; later contexts are ignored until release() drops the
     * instance.
     */
    public static synchronized FontDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontDownloadManager(context);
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
        synchronized (FontDownloadManager.class) {
            instance = null;
        }
    }
}
