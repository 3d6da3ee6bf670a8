/*
 * Covers the sticker-pack screens: the list, a detail screen with a press-and-hold preview, a
 * download into the app's emojis folder, and deletion, plus a failed download. The first test goes
 * back to the list activity it opened earlier to reach the delete screen, so the pack downloaded
 * on the detail screen is the one the delete screen shows. Downloaded packs are verified on disk
 * through EmojiFileUtils and EmojiLoader, not only on the screen.
 */
package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.EmojiDeleteActivity;
import com.ralvera.ime.app.ui.activity.EmojiDetailActivity;
import com.ralvera.ime.app.ui.activity.EmojiListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import emoji.EmojiFileUtils;
import emoji.EmojiLoader;
import emoji.EmojiPack;

/** A sticker pack previewed, downloaded for the keyboard's emoji panel, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class StickerPacksTest extends ScreenTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void packIsPreviewedDownloadedForTheKeyboardAndDeleted() {
        // The home tab's "stickers" button opens the list with a plain intent.
        EmojiListActivity list = open(new Intent(app, EmojiListActivity.class));
        waitFor("the sticker packs", () -> list.binding.recyclerView.getAdapter().getItemCount() > 0);
        clickItem(list.binding.recyclerView, 0);
        EmojiDetailActivity detail = openNext(list, EmojiDetailActivity.class);
        waitFor("the pack detail", () -> detail.binding.title.getText().toString().contains("Cats"));

        // Holding a sticker shows it large; letting go hides it.
        layout(detail.binding.emojiRecycler);
        RecyclerView.ViewHolder cell = detail.binding.emojiRecycler.findViewHolderForAdapterPosition(0);
        assertNotNull(cell);
        View image = cell.itemView.findViewById(R.id.image);
        touch(image, MotionEvent.ACTION_DOWN);
        // The preview is taken as the latest PopupWindow the application shadow saw, which makes
        // it the one opened by ACTION_DOWN.
        PopupWindow preview = shadowOf(detail.getApplication()).getLatestPopupWindow();
        assertNotNull(preview);
        assertTrue(preview.isShowing());
        touch(image, MotionEvent.ACTION_UP);
        assertFalse(preview.isShowing());

        // Download: the pack lands where the keyboard's emoji panel reads packs from.
        click(detail.binding.installBtn);
        waitFor("the downloaded pack", () -> detail.binding.installedBtn.getVisibility() == View.VISIBLE);
        // Pack files are named emoji_<id>.nemo under filesDir/emojis. The first listed pack has id
        // 201.
        File pack = new File(new File(app.getFilesDir(), "emojis"), "emoji_201.nemo");
        assertTrue(EmojiFileUtils.listEmojiFiles(app).contains(pack));
        EmojiPack loaded = EmojiLoader.load(app, pack);
        // The file is loaded back to prove it is readable, not only present; this pack holds four
        // images.
        assertEquals(4, loaded.images.size());

        // The list's download button opens the delete screen: edit, pick the pack, confirm.
        tap(list.binding.down);
        EmojiDeleteActivity delete = openNext(list, EmojiDeleteActivity.class);
        // The delete screen lists the downloaded packs, here just the one fetched above.
        assertEquals(1, delete.binding.recyclerView.getAdapter().getItemCount());
        // Edit mode is turned on first, so that clicking the item's image selects the pack rather
        // than doing anything else.
        tap(delete.binding.ivEdit);
        layout(delete.binding.recyclerView);
        click(delete.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image));
        tap(delete.binding.btnDelete);
        // dialogWith finds the dialog currently shown by a view id it contains, here its
        // btnPositive button.
        View confirm = dialogWith(R.id.btnPositive);
        click(confirm.findViewById(R.id.btnPositive));
        // Confirming removes the file itself and empties the list.
        assertFalse(pack.exists());
        assertEquals(0, delete.binding.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void failedPackDownloadShowsTheTipAndTheInstallButton() {
        // Fails the single download that install starts. The pack detail itself still loads.
        server.failDownloads(1);
        EmojiDetailActivity detail = open(new Intent(app, EmojiDetailActivity.class).putExtra("id", "202"));
        waitFor("the pack detail", () -> detail.binding.title.getText().toString().contains("Smiles"));
        click(detail.binding.installBtn);
        // The detail screen's own tip for a failed download, and the install button back.
        waitFor("the error tip", () -> "failed，rty again".equals(lastTip()));
        assertEquals(View.VISIBLE, detail.binding.installBtn.getVisibility());
        // The failed download leaves no emoji_202.nemo file behind.
        assertFalse(new File(new File(app.getFilesDir(), "emojis"), "emoji_202.nemo").exists());
    }
}
