package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.AiImageFixActivity;
import com.ralvera.ime.app.ui.activity.AppSettingsActivity;
import com.ralvera.ime.util.DeepLinkHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.PaidOrders;

/**
 * AI photo restoration is paid: unpaid, the page offers the purchase and the payment is refused
 * (the payment stand-in answers unpaid); once the order is paid a photo is restored, and the next
 * restoration has to be paid again.
 */
@RunWith(RobolectricTestRunner.class)
public class AiPhotoTest extends CompanionTest {

    @Test
    public void staysLockedUnpaidAndRestoresOnePhotoOncePaid() throws Exception {
        signIn("13900000018");
        Context app = RuntimeEnvironment.getApplication();
        // Links are handled from whatever screen shows them (a banner, a message); here the settings.
        AppSettingsActivity home = open(new Intent(app, AppSettingsActivity.class));
        DeepLinkHandler.dispatchLink(home, "https://app.example/?qimages=1");
        AiImageFixActivity locked = openNext(home, AiImageFixActivity.class);
        waitFor("the buy button", () -> "购买".equals(locked.binding.btnText.getText().toString()));
        click(locked.binding.btnAction);
        View pay = dialogWith(R.id.alipayLayout);
        tap(pay.findViewById(R.id.alipayLayout));
        String failed = app.getString(R.string.pay_status_fail);
        String cancelled = app.getString(R.string.pay_status_cancel);
        waitFor("the payment refused", () -> lastToast() != null
                && (lastToast().startsWith(failed) || lastToast().equals(cancelled)));
        assertEquals("购买", locked.binding.btnText.getText().toString());
        assertTrue(locked.binding.generateResultInclude.getRoot().getVisibility() != View.VISIBLE);

        // The order paid (as the payment provider's notice would mark it), the page opened anew.
        PaidOrders.markPaid(server, "13900000018", "qimages");
        backTo(home);
        DeepLinkHandler.dispatchLink(home, "https://app.example/?qimages=1");
        AiImageFixActivity page = openNext(home, AiImageFixActivity.class);
        waitFor("the upload button", () -> page.binding.btnAction.isEnabled()
                && "选择照片".equals(page.binding.btnText.getText().toString()));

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
        // SHARE hands the restored photo's link to WeChat, which is not installed here.
        tap(page.binding.generateResultInclude.share);
        assertEquals(app.getString(R.string.ocr_share_wx_install), lastToast());

        // Done with it: the paid restoration is used, the next one has to be paid.
        click(page.binding.generateResultInclude.btnNext);
        waitFor("the buy button again", () -> page.binding.generateResultInclude.getRoot().getVisibility() != View.VISIBLE
                && "购买".equals(page.binding.btnText.getText().toString()));
    }
}
