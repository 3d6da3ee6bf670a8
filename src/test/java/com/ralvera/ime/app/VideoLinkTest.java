package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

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
        waitFor("the video page", () -> {
            Intent next = org.robolectric.Shadows.shadowOf(page).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(VideoParseResultActivity.class.getName());
        });
        Intent intent = startedIntent(page, VideoParseResultActivity.class);
        assertEquals("https://v.video.example/s/AbC123/", intent.getStringExtra("text"));
        result[0] = open(intent);

        click(result[0].binding.downloadBtn);
        waitFor("the video saved", () -> RuntimeEnvironment.getApplication().getString(R.string.video_down_success).equals(lastToast()));
    }
}
