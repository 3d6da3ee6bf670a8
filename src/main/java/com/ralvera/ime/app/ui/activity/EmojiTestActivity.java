/*
 * A test screen that toggles an emoji popup attached to a text field, writes the unicode of every
 * item in every EmojiManager category to the log, and builds an EmojiPanel for this activity.
 */
package com.ralvera.ime.app.ui.activity;

import android.os.Bundle;

import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityEmojiTestBinding;
import com.vanniktech.emoji.EmojiPopup;

import emoji.EmojiCategory;
import emoji.EmojiItem;
import emoji.EmojiManager;
import panel.EmojiPanel;
import logging.Logger;

public class EmojiTestActivity extends BaseActivity<ActivityEmojiTestBinding> {
    private EmojiPopup emojiPopup;
    @Override
    protected ActivityEmojiTestBinding createBinding() {
        return ActivityEmojiTestBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Each press toggles a single EmojiPopup bound to the test field.
        binding.btnEmoji.setOnClickListener(v -> {
            // The popup is created on the first press and reused, so later presses show or hide
            // the same instance.
            if (emojiPopup == null) {
                emojiPopup = new EmojiPopup(binding.getRoot(), binding.etTest);
            }
            emojiPopup.toggle();
        });
        // 通过单例实例访问数据
        EmojiManager manager = EmojiManager.INSTANCE;
        Logger.info("EmojiManager.INSTANCE.categories$emoji_release()--" + manager.getCategories().length);
        EmojiCategory[] categories = manager.getCategories();

        for (EmojiCategory item : categories) {
            for (EmojiItem singleItem : item.getItems()) {
                Logger.debug("--->" + singleItem.getUnicode());

            }

        }
        // The panel is constructed without being kept or attached by this code.
        new EmojiPanel(this);

    }
}
