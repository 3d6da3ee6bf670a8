package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.AiImageFixActivity;
import com.ralvera.ime.app.ui.activity.AppSettingsActivity;
import com.ralvera.ime.util.DeepLinkHandler;
import com.ralvera.lib_common.net.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Job 18: a photo is restored once (the free one), after which the paid restoration stays locked:
 * the payment stand-in answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class AiPhotoTest extends CompanionTest {

    @Test
    public void restoresOnePhotoThenStaysLockedUnpaid() throws Exception {
        signIn("13900000018");
        Context app = RuntimeEnvironment.getApplication();
        // Links are handled from whatever screen shows them (a banner, a message); here the settings.
        AppSettingsActivity home = open(new Intent(app, AppSettingsActivity.class));
        DeepLinkHandler.dispatchLink(home, "https://app.example/?qimages=1");
        AiImageFixActivity page = openNext(home, AiImageFixActivity.class);
        waitFor("the upload button", () -> page.binding.btnAction.isEnabled()
                && page.binding.btnText.getText().length() > 0);

        File photo = new File(app.getCacheDir(), "old_photo.png");
        // A real PNG (the server reads it); a faded brown picture.
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 60; x++) {
                image.setRGB(x, y, (90 + x / 3) << 16 | (80 + y / 3) << 8 | 70);
            }
        }
        ImageIO.write(image, "png", photo);
        click(page.binding.btnAction);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        server.advanceClock(5000);
        waitFor("the restored photo", () -> page.binding.generateResultInclude.getRoot().getVisibility() == View.VISIBLE
                && page.binding.generateResultInclude.beforeAfterImageView.getVisibility() == View.VISIBLE);

        // Done with it: the next restoration has to be paid, and payment is never made here.
        click(page.binding.generateResultInclude.btnNext);
        waitFor("the paid state", () -> {
            try {
                return "buy_none".equals(Api.create().getAiImagesInfo().execute().body().getType());
            } catch (Exception e) {
                return false;
            }
        });
        waitFor("the buy button", () -> page.binding.generateResultInclude.getRoot().getVisibility() != View.VISIBLE
                && "buy_none".equals(page.binding.btnText.getText().toString()));
        click(page.binding.btnAction);
        Dialog pay = dialogWith(R.id.alipayLayout);
        tap(pay.findViewById(R.id.alipayLayout));
        String failed = app.getString(R.string.pay_status_fail);
        String cancelled = app.getString(R.string.pay_status_cancel);
        waitFor("the payment refused", () -> lastToast() != null
                && (lastToast().startsWith(failed) || lastToast().equals(cancelled)));
        assertEquals("buy_none", Api.create().getAiImagesInfo().execute().body().getType());
        assertTrue(page.binding.generateResultInclude.getRoot().getVisibility() != View.VISIBLE);
    }
}
