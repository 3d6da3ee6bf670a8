/*
 * Downloads a URL to a file asynchronously through one shared OkHttp client and reports
 * whole-number percent progress, success or failure to a listener. get lazily creates the single
 * instance. download enqueues a call and keeps it in the call field so close can cancel it.
 * Listener methods run on OkHttp's background threads, not on the caller's thread.
 */
package com.ralvera.applibrary.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public  class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private    final OkHttpClient okHttpClient;
    private Call call;
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param url             下载连接
     * @param destFileDir     下载的目录
     * @param destFileName    下载的文件名
     * @param listener        下载监听
     */
    public void download(final String url, final String destFileDir, final String destFileName, final OnDownloadListener listener) {
        // 下载连接
        Request request = new Request.Builder()
                .url(url)
                .build();
         // Only the latest call is kept, so close cancels the most recent download. Starting
         // another download replaces the reference.
         call = okHttpClient.newCall(request);//封装成任务
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
               listener.onDownloadFailed(e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Data is copied in 2048-byte chunks.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File dir = new File(destFileDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, destFileName);
                InputStream is = null;
                try {
                    is = response.body().byteStream();
                    // A non-success status becomes an IOException, so the catch block reports it
                    // through onDownloadFailed before any output file is opened.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected response code " + response.code());
                    }
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of bytes received out of the declared length, truncated. For
                        // example, 1024 of 4096 bytes gives 0.25 * 100 = 25. A progress call
                        // follows every chunk.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // Any exception is reported here as a failure, including one thrown by the
                    // listener's onDownloading or onDownloadSuccess.
                    listener.onDownloadFailed(e);
                } finally {
                    // Each stream is closed in its own try, so a failure closing one still lets
                    // the other close, and close errors are ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }

            }
        });
    }

    public void close(){
        if (call!=null){
            // Cancelling a call still in flight makes OkHttp call onFailure, or makes the stream
            // read fail, which ends in onDownloadFailed.
            call.cancel();
        }
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }

}
