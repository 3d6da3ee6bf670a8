/*
 * Drives the feedback screen as a signed-in user who opened it from the settings. One test
 * attaches an album picture and sends text, then reads what the test server received. The other
 * presses send with no text and expects a refusal. Both go through openFeedback, which signs in
 * with a distinct phone number per test before navigating.
 */
package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.AppSettingsActivity;
import com.ralvera.ime.app.ui.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** Feedback with a picture from the album reaches the server; empty feedback is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends CompanionTest {

    @Test
    public void sendsFeedbackWithAPicture() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FeedbackActivity feedback = openFeedback("13900000014");

        // A real 40×30 red PNG in the cache directory gives the screen an actual file to read and
        // upload, not just a URI.
        File picture = new File(app.getCacheDir(), "screenshot.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(feedback.binding.addImage);
        // The add-image click starts a picker for a result; that recorded intent is answered with
        // RESULT_OK and the file URI, as if the picture had come from the album.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The first image slot turns visible only after the picture is handled, so the send below
        // includes it.
        waitFor("the picture uploaded", () -> feedback.binding.imageItem1Container.getVisibility() == android.view.View.VISIBLE);

        feedback.binding.contentEdit.setText("The Kazakh layout misses a key");
        feedback.binding.phoneEdit.setText("13900000014");
        click(feedback.binding.confirmBtn);
        // server.feedback() collects every request the server received; exactly one shows the send
        // happened once.
        waitFor("the feedback sent", () -> server.feedback().size() == 1);
        Map<String, Object> sent = server.feedback().get(0);
        assertEquals("The Kazakh layout misses a key", sent.get("content"));
        // The one attached picture must reach the server as a single entry in the images list.
        assertEquals(1, ((List<?>) sent.get("images")).size());
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FeedbackActivity feedback = openFeedback("13900000015");

        // Only the phone is filled in; the content is left empty, which is what triggers the
        // refusal.
        feedback.binding.phoneEdit.setText("13900000015");
        click(feedback.binding.confirmBtn);
        assertEquals(app.getString(R.string.feedback_content_toast), lastToast());
        // The button stays enabled after the refusal, so the user can type something and send
        // again.
        assertTrue(feedback.binding.confirmBtn.isEnabled());
    }

    /** The feedback screen as a signed-in user reaches it from the settings. */
    private FeedbackActivity openFeedback(String phone) throws Exception {
        // signIn accepts the privacy policy, logs in by SMS code through the API and stores the
        // session, so settings treats the user as signed in.
        signIn(phone);
        AppSettingsActivity settings = open(new Intent(RuntimeEnvironment.getApplication(), AppSettingsActivity.class));
        click(settings.binding.btnFeedback);
        return openNext(settings, FeedbackActivity.class);
    }
}
