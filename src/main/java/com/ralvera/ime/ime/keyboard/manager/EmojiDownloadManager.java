/*
 * Downloads emoji files through the BaseDownloader fetch queue and keeps finished files in
 * filesDir/emojis named emoji_<id>.nemo. download() skips ids whose file already exists and
 * otherwise enqueues under the name from fileNameFor. onDownloadCompleted then copies the finished
 * file into the emojis folder and deletes the source. listDownloadedIds reads ids back from that
 * folder and loadIds asks fetch for unfinished ones, both through extractId parsing the same name
 * pattern.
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

public class EmojiDownloadManager extends BaseDownloader {

    private static EmojiDownloadManager instance;

    private EmojiDownloadManager(Context context) {
        super(context, "emoji_temp");
    }

    @Override
    protected String getNamespace() {
        return "emoji_downloads";
    }

    /**
     * 下载完成后将文件移动到最终位置
     */
    @Override
    protected void onDownloadCompleted(Download download) {
        Logger.d("Emoji file downloaded: " + download.getFile());
        final String source = download.getFile();
        final String name = extractFileName(source);
        Logger.d("Emoji file name: " + name);

        // The folder is created first so that the copy has a target directory.
        File savePath = new File(appContext.getFilesDir(), "emojis");
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        File sourceFile = new File(source);
        File f = new File(savePath, name);
        // The source file is deleted only after a successful copy; on failure it stays at its
        // download path.
        if (copyFile(sourceFile, f)) {
            sourceFile.delete();
        } else {
            Logger.d("Failed to copy downloaded emoji file: " + source);
        }
    }

    public boolean isDownloaded(String id) {
        File savePath = new File(appContext.getFilesDir(), "emojis");
        File f = new File(savePath, fileNameFor(id));
        return f.exists();
    }

    /**
     * 提交下载；如果已经在文件夹存在则直接返回
     */
    public int download(String id, String url) {
        // -1 means the file is already in the emojis folder; any other value comes from enqueue.
        if (isDownloaded(id)) return -1;
        return enqueue(fileNameFor(id), url);
    }

    // 统一从 "emoji_<id>.nemo" 提取 id
    public String extractId(String path) {
        // 去掉前面的路径（如果有）
        int lastSlash = path.lastIndexOf("/");
        String fileName = (lastSlash != -1) ? path.substring(lastSlash + 1) : path;
        // 正则匹配：id 为数字
        Pattern pattern = Pattern.compile("emoji_(\\d+)\\.nemo");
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

    public List<String> listDownloadedIds() {
        List<String> list = new ArrayList<>();
        File folder = new File(appContext.getFilesDir(), "emojis");
        if (folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File f : files) {
                    String name = f.getName();
                    // Names that pass the prefix and suffix check but have a non-digit id give an
                    // empty id and are skipped.
                    if (name.startsWith("emoji_") && name.endsWith(".nemo")) {
                        String emojiId = extractId(name);
                        if (!emojiId.isEmpty()) {
                            list.add(emojiId);
                        }
                    }
                }
            }
        }
        return list;
    }

    // 回调中返回仍在下载队列中（未完成）的 id
    public void loadIds(final ListCallback callback) {
        fetch.getDownloads(objects -> {
            final List<Download> downloads = (List<Download>) objects;
            final List<String> list = new ArrayList<>();
            for (Download download : downloads) {
                // Only entries still pending or paused are listed; completed, failed or cancelled
                // downloads are left out.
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
     * Must stay in step with extractId: fileNameFor("42") gives "emoji_42.nemo", and extractId
     * recovers "42" only when the id is all digits.
     */
    public String fileNameFor(String emojiId) {
        return "emoji_" + emojiId + ".nemo";
    }

    /**
     * Only the context of the call that creates the instance is used; later contexts are ignored
     * until release() clears it.
     */
    public static synchronized EmojiDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiDownloadManager(context);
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
        synchronized (EmojiDownloadManager.class) {
            instance = null;
        }
    }
}
