package downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.tonyodev.fetch2.Download;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

/**
 * A font file fetched through BaseDownloader the way FontDownloadManager does it: downloaded into
 * the temp folder, then copied into files/fonts when the download completes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDownloaderTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void fontFileIsDownloadedAndCopied() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = server.baseUrl().replace("/api/v2/", "/files/font_301.ttf");
        byte[] expected;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            expected = response.body().bytes();
        }
        File fonts = new File(context.getFilesDir(), "fonts");
        BaseDownloader downloader = new BaseDownloader(context, "font_temp") {
            @Override
            protected String getNamespace() {
                return "font_downloads";
            }

            @Override
            protected void onDownloadCompleted(Download download) {
                File source = new File(download.getFile());
                fonts.mkdirs();
                if (copyFile(source, new File(fonts, source.getName()))) {
                    source.delete();
                }
            }
        };
        List<DownloadStatus> statuses = new ArrayList<>();
        downloader.addListener("test", download -> statuses.add(downloader.mapStatus(download.getStatus())));

        downloader.enqueue("font_301.ttf", url);
        long deadline = System.currentTimeMillis() + 10_000;
        while (!statuses.contains(DownloadStatus.COMPLETED) && !statuses.contains(DownloadStatus.ERROR)
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        downloader.release();

        assertEquals(DownloadStatus.COMPLETED, statuses.get(statuses.size() - 1));
        assertArrayEquals(expected, Files.readAllBytes(new File(fonts, "font_301.ttf").toPath()));
        assertFalse(new File(new File(context.getFilesDir(), "font_temp"), "font_301.ttf").exists());
    }
}
