/*
 * Robolectric tests that drive the main screen as the launcher opens it. Each test finds the home
 * fragment and waits until its feed adapter has more than four rows, then clicks rows and menu
 * buttons and checks which activity each click started. The open, waitFor, clickItem and
 * startedIntent helpers come from ScreenTest. startedIntent takes started intents off the activity
 * in order, so each click's check must run before the next click. A second test pulls the feed up
 * and waits for its row count to grow.
 */
package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.EmojiListActivity;
import com.ralvera.ime.app.ui.activity.MainTabActivity;
import com.ralvera.ime.app.ui.activity.SkinDetailActivity;
import com.ralvera.ime.app.ui.activity.SkinListActivity;
import com.ralvera.ime.app.ui.activity.VoiceTranslateActivity;
import com.ralvera.ime.app.ui.dialog.PrivacyPolicyDialog;
import com.ralvera.lib_common.data.ads.AdsInfo;
import com.ralvera.lib_common.data.home.HomeItemData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import adapter.ItemAdapter;
import app.helper.PrivacyGuard;
import app.home.HomeFragment;

/** The home feed's banner, link cards and skins open their screens; the privacy gate. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends ScreenTest {

    @Test
    public void feedItemsAndMenuOpenTheirScreens() {
        Context app = RuntimeEnvironment.getApplication();
        MainTabActivity main = openLauncher();
        Fragment home = homeOf(main);
        View root = home.requireView();
        RecyclerView feed = root.findViewById(R.id.recyclerView);
        // waitFor gives up after 15 seconds. More than four rows are needed so that index 4
        // exists.
        waitFor("the home feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 4);
        List<?> items = ((ItemAdapter) feed.getAdapter()).getItems();
        assertTrue(items.get(0) instanceof AdsInfo);
        // The server's first page is expected to hold the banner at row 0, a link card of list
        // type "elan" at row 3 and a skin at row 4.
        assertEquals("elan", ((HomeItemData) items.get(3)).getList_type());
        assertEquals("skin", ((HomeItemData) items.get(4)).getList_type());

        // The banner links to a skin's detail.
        clickItem(feed, 0);
        // startedIntent skips any intents for other screens before the skin detail. "104" is the
        // id the banner's link carries.
        assertEquals("104", startedIntent(main, SkinDetailActivity.class).getStringExtra("id"));
        // A link card opens the sticker packs.
        clickItem(feed, 3);
        startedIntent(main, EmojiListActivity.class);
        // A skin opens its detail.
        clickItem(feed, 4);
        // The clicked skin row's own id travels as the "id" extra.
        assertEquals(((HomeItemData) items.get(4)).getId(), startedIntent(main, SkinDetailActivity.class).getStringExtra("id"));
        // The menu's skins button opens the skin list.
        click(root.findViewById(R.id.themes));
        startedIntent(main, SkinListActivity.class);

        // Voice translation waits for the privacy consent: the short consent dialog comes first.
        PrivacyGuard.setPrivacyAgreed(app, false);
        // With consent cleared, the first click shows the dialog tagged "privacy_policy_popup"
        // instead of starting translation. Agreeing stores the consent, so the second click gets
        // through.
        click(root.findViewById(R.id.voiceTranslate));
        Fragment consent = main.getSupportFragmentManager().findFragmentByTag("privacy_policy_popup");
        assertTrue(consent instanceof PrivacyPolicyDialog);
        click(consent.requireView().findViewById(R.id.agree));
        assertTrue(PrivacyGuard.isPrivacyAgreed(app));
        click(root.findViewById(R.id.voiceTranslate));
        startedIntent(main, VoiceTranslateActivity.class);
    }

    /** Pulled up at its end, the feed loads its next page. */
    @Test
    public void feedLoadsItsNextPage() {
        Fragment home = homeOf(openLauncher());
        RecyclerView feed = home.requireView().findViewById(R.id.recyclerView);
        waitFor("the home feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 4);
        // The count is taken before loading, so the wait checks for growth rather than a fixed
        // size.
        int firstPage = feed.getAdapter().getItemCount();
        SmartRefreshLayout refresh = home.requireView().findViewById(R.id.smartRefresh);
        refresh.autoLoadMore();
        waitFor("the next page", () -> feed.getAdapter().getItemCount() > firstPage);
    }

    /** The launcher starts the main screen on its home tab. */
    private MainTabActivity openLauncher() {
        // open resolves the activity from the intent's component, so the launcher intent also
        // names MainTabActivity explicitly.
        return open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), MainTabActivity.class)));
    }

    private static Fragment homeOf(MainTabActivity main) {
        Fragment home = null;
        // If several match, the last HomeFragment wins. If none matches, null is returned and the
        // callers' requireView call fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = f;
        }
        return home;
    }
}
