package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.ArticleDetailActivity;
import com.ralvera.ime.app.ui.activity.ShareAppActivity;
import com.ralvera.ime.app.ui.activity.UserGuideListActivity;
import com.ralvera.ime.app.ui.activity.WebActivity;
import com.ralvera.ime.util.DeepLinkHandler;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A help article is read from the help list, the app's link is copied on the share page,
 * and an in-app link opens the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndShareTest extends CompanionTest {

    @Test
    public void readsAHelpArticleCopiesTheShareLinkAndOpensTheBrowser() {
        Context app = RuntimeEnvironment.getApplication();
        // The user centre opens the help list and the share page with plain intents.
        UserGuideListActivity help = open(new Intent(app, UserGuideListActivity.class));
        // The feedback and contact rows, then the three articles.
        waitFor("the articles", () -> help.binding.recyclerView.getAdapter().getItemCount() == 5);
        clickItem(help.binding.recyclerView, 3);
        ArticleDetailActivity article = openNext(help, ArticleDetailActivity.class);
        // Its title, text and picture.
        waitFor("the article", () -> article.binding.recyclerView.getAdapter().getItemCount() == 3);
        layout(article.binding.recyclerView);
        assertTrue(texts(article.binding.recyclerView).contains("Typing Uyghur in Latin letters"));

        ShareAppActivity share = open(new Intent(app, ShareAppActivity.class));
        // The state view's loading layout (its spinner) stands on the page until the answer is in.
        waitFor("the share page", () -> !share.findViewById(R.id.progress).isShown());
        click(share.binding.linkLayout);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/files/share.html"));

        // An app link of the kind banners carry opens the in-app browser.
        DeepLinkHandler.dispatchLink(share, "https://app.example/?app_browser=1&url=" + server.baseUrl() + "files/contact.html");
        Intent browser = org.robolectric.Shadows.shadowOf(share).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), browser.getComponent().getClassName());
        WebActivity web = open(browser);
        assertTrue(org.robolectric.Shadows.shadowOf(web.binding.webview).getLastLoadedUrl().endsWith("contact.html"));
    }

    @Test
    public void pullingUpPastTheLastArticleAddsNoRows() {
        UserGuideListActivity help = open(new Intent(RuntimeEnvironment.getApplication(), UserGuideListActivity.class));
        waitFor("the articles", () -> help.binding.recyclerView.getAdapter().getItemCount() == 5);
        // The next page holds no articles.
        help.binding.smartRefresh.autoLoadMore();
        waitFor("the next page", () -> help.binding.smartRefresh.getState() == RefreshState.None);
        assertEquals(5, help.binding.recyclerView.getAdapter().getItemCount());
    }

    /** A mail link, which no in-app screen takes, goes to the system's mail app. */
    @Test
    public void aMailLinkGoesToTheSystem() {
        ShareAppActivity share = open(new Intent(RuntimeEnvironment.getApplication(), ShareAppActivity.class));
        assertFalse(DeepLinkHandler.dispatchLink(share, "mailto:help@example.org"));
        Intent mail = org.robolectric.Shadows.shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:help@example.org", mail.getDataString());
    }
}
