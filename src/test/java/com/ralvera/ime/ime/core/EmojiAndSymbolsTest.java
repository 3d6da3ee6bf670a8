/*
 * Tests the emoji panel, the special symbols panel and the older keyboard's symbol keypad through
 * KeyboardHarness. openPanel opens a panel by a toolbar code or by the menu key. lay gives the
 * panel an exact 1080×900 layout so its lists bind item views, and clickItem clicks a view in a
 * list item after checking it has a size. A local server started once for the class supplies the
 * sticker packs and their downloads. startOlderKeyboard attaches the older NurIME service to the
 * same field, so its keys type there too.
 */
package com.ralvera.ime.ime.core;

import static com.ralvera.ime.app.ScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.app.App;
import cn.ralvera.ime.widgets.SkbBaseOverlay;

import com.google.android.material.tabs.TabLayout;
import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.panel.KeyboardEmojiPanel;
import com.ralvera.ime.ime.keyboard.panel.SpecialSymbolsPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import emoji.EmojiManager;
import standin.StandInServer;

/**
 * The emoji panel (system, text and downloaded emoji) and the special symbols panel; the older
 * keyboard's symbol keypad.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiAndSymbolsTest extends KeyboardHarness {

    static final StandInServer server = new StandInServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void emojiPanelCommitsSystemAndTextEmojiAndSharesPackImages() throws Exception {
        start();
        View panel = openPanel(201, R.id.panelContainer);
        assertTrue(String.valueOf(panel), panel instanceof KeyboardEmojiPanel);
        clickItem(panel.findViewById(R.id.recyclerView), 1, R.id.emojiImage);   // after the title
        // The first item after the title is the 😀 face emoji, committed as its two-char surrogate
        // pair.
        assertEquals("\uD83D\uDE00", text());
        panel.findViewById(R.id.textEmojiTab).performClick();
        lay(panel);
        clickItem(panel.findViewById(R.id.textEmojiRecycler), 0, 0);
        assertEquals("\uD83D\uDE00^_^", text());
        // After the text emoji is committed the container is empty, so the panel closed.
        assertEquals(0, ((ViewGroup) inputView.findViewById(R.id.panelContainer)).getChildCount());

        // A sticker pack is downloaded on the pack tab; its image goes to the app as a share.
        panel = openPanel(201, R.id.panelContainer);
        panel.findViewById(R.id.packEmojiTab).performClick();
        RecyclerView packs = panel.findViewById(R.id.packEmojiRecycler);
        // The pack list comes from the server asynchronously, so the test polls until the adapter
        // has items.
        waitFor("the sticker packs", () -> packs.getAdapter().getItemCount() > 0);
        lay(panel);
        clickItem(packs, 0, R.id.downBtn);
        RecyclerView categories = panel.findViewById(R.id.packCategoryRecycler);
        // After the first pack is downloaded, the category row holds exactly one entry, that pack.
        waitFor("the downloaded pack", () -> categories.getAdapter().getItemCount() == 1);
        lay(panel);
        clickItem(categories, 0, R.id.emojiCateImage);
        lay(panel);
        // The pack's pictures stand side by side: an item is as wide as its picture, not the list.
        View item = packs.getChildAt(0);
        assertEquals(item.findViewById(R.id.emojiImage).getWidth(), item.getWidth());
        clickItem(packs, 0, R.id.emojiImage);
        // The share goes out as a chooser started from the application. Its EXTRA_INTENT is a PNG
        // SEND whose stream URI uses the app's FileProvider authority.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals("com.ralvera.ime.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void withoutEmojiHistoryTheLastCategoryJumpsToItsSection() throws Exception {
        start();
        View panel = openPanel(201, R.id.panelContainer);
        // Before the objects: the "Emojis" title and the faces, nature, food, activities and places.
        int objects = 1;
        for (int i = 0; i < 5; i++) {
            objects += EmojiManager.INSTANCE.getCategories()[i].getItems().size();
        }
        // Row position 6 of the category bar must scroll the emoji list to the objects section.
        clickItem(panel.findViewById(R.id.emojiCategoryRecycler), 6, R.id.emojiCateImage);
        lay(panel);
        RecyclerView list = panel.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null unless that position is laid out, so a
        // non-null holder means the list scrolled there.
        assertNotNull(list.findViewHolderForAdapterPosition(objects));
    }

    @Test
    public void symbolsPanelCommitsAndKeepsRecentSymbols() throws Exception {
        start();
        keys.switchToLayoutName("Standard");
        View panel = openPanel(0, R.id.layoutTypeContainer);
        assertTrue(String.valueOf(panel), panel instanceof SpecialSymbolsPanel);
        ((View) findText(panel, "#").getParent()).performClick();
        idle();
        assertEquals("#", text());

        panel = openPanel(0, R.id.layoutTypeContainer);
        ((TabLayout) panel.findViewById(R.id.symbolTabLayout)).getTabAt(9).select();   // recent
        lay(panel);
        View grid = panel.findViewById(R.id.symbolGridView);
        // One symbol has been committed, so the recent grid holds exactly one cell.
        assertEquals(1, ((ViewGroup) grid).getChildCount());
        ((View) findText(grid, "#").getParent()).performClick();
        idle();
        assertEquals("##", text());
    }

    @Test
    public void olderKeyboardsSymbolKeypadTypesItsKeys() throws Exception {
        start();
        NurIME old = startOlderKeyboard(activity, edit);
        // The older keyboard is switched straight to its user symbol keypad overlay, and the next
        // line checks that it is showing.
        old.showOverlay(SkbBaseOverlay.OVERLAY_USER_SYMBOL_KEYPAD);
        assertEquals(SkbBaseOverlay.OVERLAY_USER_SYMBOL_KEYPAD, old.currentOverlay());
        ((View) findText(old.skbContainerView(), "5").getParent()).performClick();
        idle();
        assertEquals("5", text());
    }

    /** The older keyboard's service started for this field, with what its own application sets. */
    static NurIME startOlderKeyboard(Activity activity, EditText edit) throws Exception {
        // Sets App.context, as the older keyboard's own application would, before the service is
        // created.
        App.context = activity.getApplicationContext();
        NurIME old = Robolectric.buildService(NurIME.class).create().get();
        old.onCreateInputView();
        // doStartInput is not public in InputMethodService, so it is called through reflection.
        // This attaches the field's input connection, so the older keyboard commits into edit,
        // with restarting set to false.
        Method doStartInput = InputMethodService.class
                .getDeclaredMethod("doStartInput", InputConnection.class, EditorInfo.class, boolean.class);
        doStartInput.setAccessible(true);
        doStartInput.invoke(old, edit.onCreateInputConnection(new EditorInfo()), new EditorInfo(), false);
        return old;
    }

    /** Opens a panel with the toolbar key of this code, or with the menu key (code 0). */
    private View openPanel(int toolbarCode, int container) {
        if (toolbarCode != 0) {
            // A non-zero code opens the panel from the toolbar; code 0 opens it with function key
            // 303, the menu key.
            tapToolbar(toolbarCode);
        } else {
            tap(functionKey(303));
        }
        // The opened panel is the container's first child; it is laid out at once so its lists
        // have item views.
        View panel = ((ViewGroup) inputView.findViewById(container)).getChildAt(0);
        lay(panel);
        return panel;
    }

    private void lay(View panel) {
        // The panel is measured and laid out by hand at an exact 1080×900, so its RecyclerViews
        // bind item views. The idle then lets posted scrolls and updates run.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 900);
        idle();
    }

    /** Clicks the list item's view with this id (0: the item itself), which a finger can reach. */
    private void clickItem(RecyclerView list, int position, int id) {
        // Throws a NullPointerException if that position has no bound holder, so callers run lay
        // first.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        View view = id == 0 ? item : item.findViewById(id);
        // A view with no size could not be reached by a finger, even though performClick would
        // still fire on it.
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        // performClick returns true only when a click listener handled the click.
        assertTrue(view.performClick());
        idle();
    }
}
