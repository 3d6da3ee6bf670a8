/*
 * Adds a save button to an image viewer popup that saves the image on the current page to the
 * album. On tap, the source object at the current position is turned into a local file path if it
 * points to an existing file. That path is copied through MediaSaver right away. Any other source
 * is treated as a URL string: BaseDownloader fetches it, and its completion callback passes the
 * downloaded file to the same saveToAlbum step. Results are shown as toasts.
 */
package com.ralvera.ime.app.ui.view;

import android.content.Context;
import android.net.Uri;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.ralvera.ime.R;
import com.ralvera.ime.util.MediaSaver;
import com.ralvera.ime.util.ToastUtils;
import com.tonyodev.fetch2.Download;

import java.io.File;
import java.util.List;

import downloader.BaseDownloader;
import downloader.DownloadCallback;
import downloader.DownloadStatus;

/**
 * 自定义图片查看器弹窗
 * 支持保存图片到相册
 */
public class CustomImageViewerPopup extends ImageViewerPopupView {

    public CustomImageViewerPopup(Context context) {
        super(context);
    }



    @Override
    protected void onCreate() {
        // The save handler is bound after the base setup. The popup layout must contain a view
        // with id tv_save, or findViewById returns null here.
        super.onCreate();
        
        // 保存按钮点击事件
        findViewById(R.id.tv_save).setOnClickListener(v -> saveCurrentImage());
    }

    /**
     * 保存当前图片
     */
    private void saveCurrentImage() {
        // 获取当前图片路径
        Object imagePath = getCurrentImageSource();
        // A null source or one whose string form is empty stops here with an error toast, before
        // any path lookup or download.
        if (imagePath == null || imagePath.toString().isEmpty()) {
            ToastUtils.showError(getContext(), "无法获取图片链接");
            return;
        }

        // 如果是本地路径，直接保存
        if (saveIfLocal(imagePath)) {
            return;
        }

        downloadImage(imagePath.toString());
    }

    private void saveToAlbum(String localPath) {
        // The album name is "image_" plus the current millis, with a .jpg extension whatever the
        // source format was.
        String fileName = "image_" + System.currentTimeMillis() + ".jpg";
        boolean result = MediaSaver.saveImage(getContext(), localPath, fileName);

        // post() runs the result toast on the view's UI thread, whichever thread the save ran on.
        post(() -> {
            if (result) {
                ToastUtils.showSuccess(getContext(), getContext().getString(R.string.album_save_photo_success));
            } else {
                ToastUtils.showError(getContext(), "保存失败");
            }
        });
    }

    private void downloadImage(String url) {
        // Checked again because the string form of an unresolved Uri or object reaches here
        // unfiltered.
        if (url == null || url.isEmpty()) {
            ToastUtils.showError(getContext(), "无法获取图片链接");
            return;
        }

        ToastUtils.showDefault(getContext(), getContext().getString(R.string.image_downloading));

        // A new downloader is built for each save. Its namespace is IMAGE_VIEWER, and a completed
        // download hands the file path reported by Fetch to saveToAlbum.
        BaseDownloader baseDownloader = new BaseDownloader(getContext(), "image_viewer") {
            @Override
            protected String getNamespace() {
                return "IMAGE_VIEWER";
            }

            @Override
            protected void onDownloadCompleted(Download download) {
                String filePath = download.getFile();
                saveToAlbum(filePath);
            }
        };

        // This listener only reacts to a status that maps to ERROR. Success is handled by
        // onDownloadCompleted, and all other statuses are ignored.
        baseDownloader.addListener("image_viewer_download", new DownloadCallback() {
            @Override
            public void onDownloadUpdate(Download download) {
                DownloadStatus status = baseDownloader.mapStatus(download.getStatus());
                switch (status) {
                    case ERROR:
                        ToastUtils.showError(getContext(), "下载失败，请检查网络连接");
                        break;
                }
            }
        });
        // This is the download file name, not the album name; saveToAlbum takes its own separate
        // timestamp.
        String downloadFilePath = "image_" + System.currentTimeMillis() + ".jpg";
        baseDownloader.enqueue(downloadFilePath, url);
    }

    private boolean saveIfLocal(Object imagePath) {
        String localPath = resolveLocalPath(imagePath);
        if (localPath == null || localPath.isEmpty()) {
            return false;
        }
        saveToAlbum(localPath);
        return true;
    }

    private String resolveLocalPath(Object imagePath) {
        if (imagePath instanceof File) {
            File file = (File) imagePath;
            return (file.exists() && file.isFile()) ? file.getAbsolutePath() : null;
        }
        if (imagePath instanceof Uri) {
            Uri uri = (Uri) imagePath;
            if ("file".equals(uri.getScheme())) {
                String path = uri.getPath();
                return isLocalFile(path) ? path : null;
            }
            return null;
        }

        // Any type other than File or Uri is judged by its toString() form.
        String path = imagePath.toString();
        if (path.startsWith("file://")) {
            Uri uri = Uri.parse(path);
            String uriPath = uri.getPath();
            return isLocalFile(uriPath) ? uriPath : null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return null;
        }
        return isLocalFile(path) ? path : null;
    }

    /**
     * Directories and missing files both return false, so only an existing regular file counts as
     * local.
     */
    private boolean isLocalFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    /**
     * Reads the inherited urls list at the position from getRealPosition. It returns null for an
     * empty list or an out-of-range index, and when any exception is thrown, after printing it.
     */
    private Object getCurrentImageSource() {
        try {
            List<Object> sourceList = (List<Object>) urls;
            if (sourceList != null && !sourceList.isEmpty()) {
                // 尝试获取当前位置的图片路径
                int currentPosition = getRealPosition();
                if (currentPosition >= 0 && currentPosition < sourceList.size()) {
                    return sourceList.get(currentPosition);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
