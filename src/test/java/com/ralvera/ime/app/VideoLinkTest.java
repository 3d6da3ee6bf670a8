package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.VideoDownActivity;
import com.ralvera.ime.app.ui.activity.VideoParseResultActivity;
import com.ralvera.ime.util.DeepLinkHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A short-video share link, inside the shared text, is read on the server and the video saved to
 * the album.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLinkTest extends CompanionTest {

    @Test
    public void readsAShareLinkAndSavesTheVideo() throws Exception {
        signIn("13900000017");
        // The keyboard's settings item and the app links open the page with a plain intent.
        VideoDownActivity page = open(new Intent(RuntimeEnvironment.getApplication(), VideoDownActivity.class));
        // A link shared from a video app comes inside a text; the server finds it there.
        page.binding.etVideoUrl.setText("看看这个 https://v.video.example/s/AbC123/ 复制此链接");
        click(page.binding.btnDown);
        VideoParseResultActivity[] result = new VideoParseResultActivity[1];
        Intent intent = videoPage(page);
        assertEquals("https://v.video.example/s/AbC123/", intent.getStringExtra("text"));
        result[0] = open(intent);

        click(result[0].binding.downloadBtn);
        waitFor("the video saved", () -> RuntimeEnvironment.getApplication().getString(R.string.video_down_success).equals(lastToast()));
    }

    /** A share text copied before the page opens is offered; a finger on the offer's button parses it. */
    @Test
    public void theCopiedLinkIsParsedFromThePrompt() throws Exception {
        signIn("13900000018");
        Context app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("text", "看看这个 https://v.video.example/s/XyZ789/ 复制此链接"));
        VideoDownActivity page = open(new Intent(app, VideoDownActivity.class));
        assertEquals(View.VISIBLE, page.binding.loadingLayout.getVisibility());
        assertEquals(app.getString(R.string.video_down_paste_alert_titile), page.binding.statusText.getText().toString());

        tap(page.binding.btnDown2);
        assertEquals("https://v.video.example/s/XyZ789/", videoPage(page).getStringExtra("text"));
    }

    /** Waits for the page to open the video's result page, once the server has read the link. */
    private static Intent videoPage(VideoDownActivity page) {
        waitFor("the video page", () -> {
            Intent next = org.robolectric.Shadows.shadowOf(page).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(VideoParseResultActivity.class.getName());
        });
        return startedIntent(page, VideoParseResultActivity.class);
    }
}
