// Stand-in for Fetch (com.tonyodev.fetch2, tonyofrancis/Fetch), not served by the registry: the
// HttpURLConnection client, which copies a URL into a file and reports the bytes as they come.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrlConnectionDownloader implements Downloader {

    /** Told the bytes written so far and the total (-1 when the server did not say). */
    interface ProgressListener {
        /** Returns false to stop the transfer. */
        boolean onBytes(long downloaded, long total);
    }

    private final FileDownloaderType fileDownloaderType;

    public HttpUrlConnectionDownloader(FileDownloaderType fileDownloaderType) {
        this.fileDownloaderType = fileDownloaderType;
    }

    public FileDownloaderType getFileDownloaderType() {
        return fileDownloaderType;
    }

    /** Returns the HTTP status; the file is written only for a 2xx answer. */
    int download(String url, File file, ProgressListener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20_000);
        connection.setReadTimeout(20_000);
        connection.setInstanceFollowRedirects(true);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                return code;
            }
            long total = connection.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long downloaded = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    if (!listener.onBytes(downloaded, total)) {
                        break;
                    }
                }
            }
            return code;
        } finally {
            connection.disconnect();
        }
    }
}
