/*
 * Exercises the skin screens against the shared server: listing, detail, install, preview, search,
 * a paid skin, the built-in skin and a failed download. Each test opens its first screen with a
 * direct intent and follows navigation through openNext. Wherever a screen loads data
 * asynchronously, the test waits with waitFor. Results are checked both on the views and on
 * KeyboardPreferences' current skin id, which the install and use buttons write.
 */
package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.robolectric.RuntimeEnvironment;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.DefaultSkinActivity;
import com.ralvera.ime.app.ui.activity.SearchActivity;
import com.ralvera.ime.app.ui.activity.SkinDetailActivity;
import com.ralvera.ime.app.ui.activity.SkinListActivity;
import com.ralvera.ime.app.ui.activity.SkinPreviewActivity;
import com.ralvera.ime.app.ui.activity.UserSkinActivity;
import com.ralvera.ime.app.ui.dialog.ImeStartupGuideDialog;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.lib_common.data.home.HomeItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adapter.ItemAdapter;

/** Skins listed, searched, opened, installed as the keyboard's skin; my skins and the built-in one. */
@RunWith(RobolectricTestRunner.class)
public class SkinsTest extends ScreenTest {

    /**
     * Read when each test instance is built, so it is the application of that test's Robolectric
     * run.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void skinFromTheListInstallsAndBecomesTheKeyboardSkin() {
        // Sets this keyboard up first. previewWithNoDefaultKeyboardShowsTheSetupGuide skips this
        // call and expects the setup guide when the preview opens.
        useThisKeyboard();
        // The home tab's "skins" button opens the list with a plain intent.
        SkinListActivity list = open(new Intent(app, SkinListActivity.class));
        // The list fills asynchronously, so item 0 can only be clicked once the adapter reports
        // items.
        waitFor("the skin list", () -> list.binding.recyclerView.getAdapter().getItemCount() > 0);

        clickItem(list.binding.recyclerView, 0);
        SkinDetailActivity detail = openNext(list, SkinDetailActivity.class);
        waitFor("the skin detail", () -> detail.binding.skinName.getText().toString().contains("Blue Sky"));
        // The first listed skin is free, so the buy button stays hidden.
        assertEquals(View.GONE, detail.binding.buyBtn.getVisibility());

        click(detail.binding.installBtn);
        waitFor("the installed skin", () -> detail.binding.installedBtn.getVisibility() == View.VISIBLE);
        // Installing writes the skin's id as the current skin. Here that id is 101, the skin
        // opened from item 0.
        assertEquals("101", KeyboardPreferences.getInstance(app).getCurrentSkinId());

        // The preview opens with the keyboard in the new skin; night colours on the second tab.
        SkinPreviewActivity preview = openNext(detail, SkinPreviewActivity.class);
        // Tab index 1 shows the night colours. idle runs the queued selection so that the static
        // flag below is set before it is read.
        preview.binding.tabLayout.getTabAt(1).select();
        idle();
        assertTrue(KeyboardGlobalConfig.skinPreviewNightMode);
        // Its share button hands the skin back to the detail screen to share.
        tap(preview.binding.share);
        assertTrue(preview.isFinishing());
        // Sharing finishes the preview with RESULT_OK, which carries the request back to the
        // detail screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }

    @Test
    public void previewWithNoDefaultKeyboardShowsTheSetupGuide() {
        // No keyboard has been chosen as the default yet.
        SkinPreviewActivity preview = open(new Intent(app, SkinPreviewActivity.class));
        // The guide is found by its fragment tag, so its presence under ime_startup_guide shows
        // the dialog is up.
        assertTrue(preview.getSupportFragmentManager().findFragmentByTag("ime_startup_guide") instanceof ImeStartupGuideDialog);
    }

    @Test
    public void searchFindsASkinByName() {
        SkinListActivity list = open(new Intent(app, SkinListActivity.class));
        tap(list.binding.search);
        SearchActivity search = openNext(list, SearchActivity.class);

        search.binding.searchEditText.setText("night");
        // IME_ACTION_DONE submits the query the way the keyboard's done key would.
        search.binding.searchEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("search results", () -> search.binding.recyclerView.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, search.binding.contentLayout.getVisibility());
        ItemAdapter results = (ItemAdapter) search.binding.recyclerView.getAdapter();
        // The lower-case query "night" yields exactly one result, titled "Night".
        assertEquals(1, results.getItemCount());
        assertEquals("Night", ((HomeItemData) results.getItems().get(0)).getTitle());
    }

    @Test
    public void paidSkinShowsItsPriceAndStaysLocked() {
        // A banner or a link opens the detail by id, as ThemeDelegate does.
        SkinDetailActivity detail = open(new Intent(app, SkinDetailActivity.class).putExtra("id", "104"));
        waitFor("the skin detail", () -> detail.binding.skinName.getText().toString().contains("Tarim"));
        // Skin 104 is paid: the buy button shows, and the price text starts with 6.
        assertEquals(View.VISIBLE, detail.binding.buyBtn.getVisibility());
        assertTrue(detail.binding.payTxt.getText().toString().startsWith("6"));

        // Unpaid, the skin has no download: install says so and nothing is installed.
        click(detail.binding.installBtn);
        // The toast is checked right after the click, without waitFor, so the refusal is expected
        // before any background work.
        assertEquals(app.getString(R.string.detail_bottom_parse_fail), lastToast());
        assertEquals(View.GONE, detail.binding.installedBtn.getVisibility());
        // Asserts only that 104 did not become current, since the current id is whatever earlier
        // state left it.
        assertNotEquals("104", KeyboardPreferences.getInstance(app).getCurrentSkinId());
    }

    @Test
    public void builtInSkinFromMySkinsIsUsedAgain() {
        // Starts with skin 101 current, so the built-in skin opens showing the Use label rather
        // than the installed label.
        KeyboardPreferences.getInstance(app).setCurrentSkinId("101");
        SkinListActivity list = open(new Intent(app, SkinListActivity.class));
        tap(list.binding.down);
        UserSkinActivity mine = openNext(list, UserSkinActivity.class);
        waitFor("my skins", () -> mine.binding.recyclerView.getAdapter().getItemCount() > 0);

        clickItem(mine.binding.recyclerView, 0);
        DefaultSkinActivity builtIn = openNext(mine, DefaultSkinActivity.class);
        assertEquals(app.getString(R.string.detail_bottom_use), builtIn.binding.btnUse.getText().toString());
        click(builtIn.binding.btnUse);
        // Using the built-in skin sets the current id to 1 and switches the button to the
        // installed label.
        assertEquals("1", KeyboardPreferences.getInstance(app).getCurrentSkinId());
        assertEquals(app.getString(R.string.detail_bottom_is_install), builtIn.binding.btnUse.getText().toString());
        tap(builtIn.binding.back);
        assertTrue(builtIn.isFinishing());
    }

    @Test
    public void failedSkinDownloadShowsTheNetworkError() {
        // Makes the server fail one download: the skin file that install fetches. The detail
        // screen still loads its data.
        server.failDownloads(1);
        SkinDetailActivity detail = open(new Intent(app, SkinDetailActivity.class).putExtra("id", "105"));
        waitFor("the skin detail", () -> detail.binding.skinName.getText().toString().contains("Pomegranate"));

        click(detail.binding.installBtn);
        waitFor("the error", () -> app.getString(R.string.global_network_error).equals(lastToast()));
        // After the failure, install is offered again and nothing is marked as installed.
        assertEquals(View.VISIBLE, detail.binding.installBtn.getVisibility());
        assertEquals(View.GONE, detail.binding.installedBtn.getVisibility());
    }
}
