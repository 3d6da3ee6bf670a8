/*
 * Drives the web translate page: typing an address, loading it in the browser fragment, saving it
 * as a favourite from the browser's dialog, and picking it from the favourites screen. The
 * favourites screen is opened from the intent the page started for a result. Its result intent is
 * then checked directly rather than delivered back to the page.
 */
package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.WebTranslateActivity;
import com.ralvera.ime.app.ui.activity.WebsiteFavActivity;
import com.ralvera.ime.app.ui.fragment.WebTranslateBrowserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A website typed in the address box opens in the browser, is saved as a favourite from
 * there, and comes back from the favourites list.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTranslateTest extends CompanionTest {

    @Test
    public void opensASiteSavesItAndPicksItFromTheFavourites() throws Exception {
        signIn("13900000009");
        // The keyboard's settings item opens the page with this plain intent.
        WebTranslateActivity page = open(new Intent(RuntimeEnvironment.getApplication(), WebTranslateActivity.class));
        // The shortcuts and the trailing "add" tile.
        waitFor("the shortcut sites", () -> page.binding.shortcutGrid.getAdapter().getItemCount() == 4);

        page.binding.etWebUrl.setText("example.org/news");
        // IME_ACTION_GO submits the address the way the keyboard's go key would. idle then runs
        // the fragment transaction so that the lookup by tag can find the browser.
        page.binding.etWebUrl.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
        WebTranslateBrowserFragment browser = (WebTranslateBrowserFragment)
                page.getSupportFragmentManager().findFragmentByTag("web_translate_browser");
        assertNotNull("the browser", browser);
        // Robolectric's WebView shadow records the last URL it was asked to load instead of
        // fetching it.
        waitFor("the page loading", () -> "https://example.org/news".equals(
                shadowOf((android.webkit.WebView) browser.requireView().findViewById(R.id.webView)).getLastLoadedUrl()));

        click(browser.requireView().findViewById(R.id.fav));
        View save = dialogWith(R.id.urlEdit);
        // The save dialog arrives pre-filled with the loaded URL in its https form; only the title
        // is typed.
        assertEquals("https://example.org/news", ((EditText) save.findViewById(R.id.urlEdit)).getText().toString());
        ((EditText) save.findViewById(R.id.titleEdit)).setText("Example news");
        click(save.findViewById(R.id.confirmBtn));
        // The dialog counts as closed once its view has left the window.
        waitFor("the site saved", () -> !save.isAttachedToWindow());

        click(page.binding.fav);
        // The page starts favourites for a result, so the intent is taken from the for-result
        // queue and opened by hand.
        Intent favIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        WebsiteFavActivity favourites = open(favIntent);
        waitFor("the favourites", () -> favourites.binding.recyclerView.getAdapter().getItemCount() == 1);
        clickItem(favourites.binding.recyclerView, 0);
        assertTrue(favourites.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(favourites).getResultCode());
        // Picking a row finishes favourites with RESULT_OK and puts the chosen URL under
        // selected_website_url.
        assertEquals("https://example.org/news", shadowOf(favourites).getResultIntent().getStringExtra("selected_website_url"));
    }
}
