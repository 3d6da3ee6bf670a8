// Stand-in for Fetch (com.tonyodev.fetch2, tonyofrancis/Fetch), not served by the registry: the
// settings of a Fetch instance.
package com.tonyodev.fetch2;

import android.content.Context;

/**
 * Holds the values a Builder set for one Fetch instance.
 */
public class FetchConfiguration {

    final Context appContext;
    final int concurrentLimit;
    final HttpUrlConnectionDownloader httpDownloader;
    final String namespace;
    final long progressReportingIntervalMillis;

    private FetchConfiguration(Builder builder) {
        appContext = builder.appContext;
        concurrentLimit = builder.concurrentLimit;
        httpDownloader = builder.httpDownloader;
        namespace = builder.namespace;
        progressReportingIntervalMillis = builder.progressReportingIntervalMillis;
    }

    public String getNamespace() {
        return namespace;
    }

    public static class Builder {

        private final Context appContext;
        private int concurrentLimit = 1;
        private HttpUrlConnectionDownloader httpDownloader =
                new HttpUrlConnectionDownloader(com.tonyodev.fetch2core.Downloader.FileDownloaderType.SEQUENTIAL);
        private String namespace = "LibGlobalFetchLib";
        private long progressReportingIntervalMillis = 2000;

        public Builder(Context context) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            // A limit below 1 becomes 1 in this stub, whereas Fetch throws for a negative limit.
            concurrentLimit = Math.max(1, limit);
            return this;
        }

        public Builder setHttpDownloader(HttpUrlConnectionDownloader downloader) {
            httpDownloader = downloader;
            return this;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setProgressReportingInterval(long intervalMillis) {
            progressReportingIntervalMillis = intervalMillis;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
