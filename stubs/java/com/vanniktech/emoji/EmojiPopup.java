// Stand-in for the vanniktech emoji library (com.vanniktech.emoji): a panel of emoji shown over
// the bottom of a screen; a tapped emoji is typed into the edit field.
package com.vanniktech.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.emoji.EmojiCategory;

import java.util.ArrayList;
import java.util.List;

public final class EmojiPopup {
    private final View rootView;
    private final EditText editText;
    private final PopupWindow popupWindow;
    private final RecentEmoji recentEmoji;

    public EmojiPopup(View rootView, EditText editText) {
        this.rootView = rootView;
        this.editText = editText;
        Context context = rootView.getContext();
        recentEmoji = new RecentEmojiManager(context);
        // Unlike the library's popup, which has category tabs and a backspace key, this is one
        // grid, recent emoji first and then the catalogue, six 40 dp rows tall, with its order
        // fixed when it is built.
        List<Emoji> all = new ArrayList<>(recentEmoji.getRecentEmojis());
        for (EmojiCategory category : EmojiManager.getInstance().getCategories()) {
            for (Emoji emoji : category.getEmojis()) {
                if (!all.contains(emoji)) {
                    all.add(emoji);
                }
            }
        }
        EmojiGridView grid = new EmojiGridView(context).init((imageView, emoji) -> {
            int start = Math.max(editText.getSelectionStart(), 0);
            int end = Math.max(editText.getSelectionEnd(), 0);
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji.getUnicode());
            recentEmoji.addEmoji(emoji);
            recentEmoji.persist();
        }, null, all.toArray(new Emoji[0]), null);
        int cell = (int) (40 * context.getResources().getDisplayMetrics().density);
        grid.setItemWidth(cell);
        popupWindow = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, cell * 6);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void toggle() {
        if (popupWindow.isShowing()) {
            dismiss();
        } else {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
