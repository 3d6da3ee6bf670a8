package callback;

import com.ralvera.ime.ime.keyboard.model.emoji.TextEmoji;

import emoji.EmojiImageData;
import emoji.EmojiItem;

/**
 * Actions of the keyboard's emoji panel.
 */
public interface EmojiPanelCallback {

    void onEmojiImageSelected(EmojiImageData imageData);

    void onClose();

    void onTextEmojiSelected(TextEmoji textEmoji);

    void onSysEmojiSelected(EmojiItem emojiItem);

    void onSend();

    void onDelete();

    /** Opens the emoji list of the app. */
    void onMoreClick();
}
