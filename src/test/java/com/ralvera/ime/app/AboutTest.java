/*
 * Checks the about screen, reached from the settings, against the values the test server provides,
 * and checks the update dialog's failure path. The first test sets a newer release on the server.
 * It then waits for the registration number and the update offer, which arrive asynchronously. The
 * second test starts a download that cannot connect and checks that the dialog returns to its
 * offer.
 */
package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.AppAboutActivity;
import com.ralvera.ime.app.ui.activity.AppSettingsActivity;
import com.ralvera.ime.app.ui.dialog.UpdateDialog;
import com.ralvera.ime.widget.AppUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about page shows the version and registration number and offers a newer version. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends CompanionTest {

    @Test
    public void showsVersionRegistrationAndTheNewerVersion() {
        // Code 504 is one above the running build, whose name 5.0.3 is asserted below, so the
        // about screen has a newer version to offer.
        server.setLatestVersion(504, "5.0.4");
        AppSettingsActivity settings = open(new Intent(RuntimeEnvironment.getApplication(), AppSettingsActivity.class));
        click(settings.binding.btnAbout);
        AppAboutActivity about = openNext(settings, AppAboutActivity.class);
        assertEquals("Version 5.0.3", about.binding.version.getText().toString());
        waitFor("the registration number", () -> "新ICP备2024000001号-2A".equals(about.binding.beianNumber.getText().toString()));
        waitFor("the update offer", () -> about.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof UpdateDialog));
        // The wait only proves that an UpdateDialog fragment exists; this also requires it to be
        // added, that is, actually shown.
        assertTrue(about.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UpdateDialog && f.isAdded()));
    }

    /** The old app's update offer: a download that fails shows the offer again with a message. */
    @Test
    public void aFailedUpdateDownloadShowsTheOfferAgainWithAMessage() {
        AppAboutActivity about = open(new Intent(RuntimeEnvironment.getApplication(), AppAboutActivity.class));
        // Nothing listens on port 1 of the loopback address, so the download fails quickly without
        // any network.
        new AppUpdateDialog().showDialog(about, "http://127.0.0.1:1/ime.apk", "5.0.4", "Fixes");
        View dialog = dialogWith(R.id.submitDialog);
        click(dialog.findViewById(R.id.submitDialog));
        waitFor("the offer again", () -> dialog.findViewById(R.id.content_box).getVisibility() == View.VISIBLE);
        // After the failure the progress box is hidden again and the content box with the offer is
        // back, so the user can retry.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.pr_box).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.downloading_error), lastToast());
    }
}
