package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.CameraActivity;
import com.ralvera.ime.app.ui.activity.OcrResultActivity;
import com.ralvera.ime.app.ui.activity.OcrTransResultActivity;
import com.ralvera.ime.app.ui.activity.TranslateImageCropActivity;
import com.ralvera.ime.util.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A photo taken, cropped, its text recognized, then translated; an emptied text is refused. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTranslateTest extends CompanionTest {

    @Test
    public void photoTextIsRecognizedAndTranslated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn("13800000008");
        assertTrue(UserSessionManager.getInstance().isLoggedIn());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        // The home and translate tabs open the camera with a plain intent.
        CameraActivity camera = open(new Intent(app, CameraActivity.class));
        // The first-use tip is closed, then the photo taken, by touch.
        tap(camera.binding.tipClose);
        assertEquals(View.GONE, camera.binding.firstTipLayout.getVisibility());
        tap(camera.binding.shutterButton);
        waitFor("the photo", () -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent cropIntent = startedIntent(camera, TranslateImageCropActivity.class);
        assertTrue(new File(cropIntent.getStringExtra("image_path")).length() > 0);

        // Crop screen: Rotate turns the picture a quarter to the left, then the text alone is
        // recognized.
        TranslateImageCropActivity crop = open(cropIntent);
        tap(crop.binding.rotateBtn);
        assertEquals(270, crop.binding.cropImageView.getRotationAngle());
        tap(crop.binding.ocrButton);
        waitFor("the recognized text", () -> shadowOf(crop).peekNextStartedActivity() != null);
        OcrResultActivity ocr = openNext(crop, OcrResultActivity.class);
        String recognized = ocr.binding.originalText.getText().toString();
        assertTrue(recognized, recognized.matches("image \\d+x\\d+"));

        // Then translate the recognized text.
        tap(ocr.binding.transBtn);
        waitFor("the translation", () -> shadowOf(ocr).peekNextStartedActivity() != null);
        OcrTransResultActivity result = openNext(ocr, OcrTransResultActivity.class);
        assertEquals(recognized, result.binding.originalText.getText().toString());
        assertEquals("[ug] " + recognized, result.binding.transText.getText().toString());
        tap(result.binding.copy1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[ug] " + recognized, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An emptied text is not sent: the screen asks for text.
        ocr.binding.originalText.setText("  ");
        tap(ocr.binding.transBtn);
        assertEquals(app.getString(R.string.ocr_new_please_input), lastToast());
    }
}
