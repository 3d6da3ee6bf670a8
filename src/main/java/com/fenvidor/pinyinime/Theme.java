/*
 * Holds one keyboard theme as a fixed set of Android resource ids for colours, drawables and a
 * layout, built only through the light, picture and dark factories. Callers resolve the ids
 * themselves; SoftKeyboardView, for example, uses the key, line and text colours to paint keys,
 * pressed keys and labels.
 */
package com.fenvidor.pinyinime;

import com.ralvera.ime.R;

/**
 * Colours, icons and layouts of one keyboard theme, all as resource ids.
 */
public class Theme {
    /**
     * Every factory passes the same value for this and for emojiBackgroundColor.
     */
    private final int backgroundColor;
    private final int keyColor;
    private final int textColor;
    private final int bgColor;
    private final int labelColor;
    private final int tabColor;
    private final int selectedTabColor;
    private final int lineColor;
    private final int iconColor;
    private final int emojiBackgroundColor;
    private final int emojiSettingBackgroundColor;
    /**
     * A drawable id, not a colour, unlike the fields above it.
     */
    private final int buttonBackground;
    private final int settingIcon;
    private final int closeIcon;
    private final int adIcon;
    private final int emojiIcon;
    private final int leftArrowIcon;
    private final int rightArrowIcon;
    /**
     * A layout resource id for candidate items, so it has to be inflated rather than resolved as a
     * colour.
     */
    private final int itemLayout;

    /**
     * All thirteen parameters are ints, so two arguments in the wrong order still compile; the
     * factories must follow this order exactly.
     */
    private Theme(int backgroundColor, int keyColor, int textColor, int bgColor, int labelColor,
                  int tabColor, int selectedTabColor, int lineColor, int iconColor,
                  int emojiBackgroundColor, int emojiSettingBackgroundColor, int buttonBackground,
                  int itemLayout) {
        this.backgroundColor = backgroundColor;
        this.keyColor = keyColor;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.labelColor = labelColor;
        this.tabColor = tabColor;
        this.selectedTabColor = selectedTabColor;
        this.lineColor = lineColor;
        this.iconColor = iconColor;
        this.emojiBackgroundColor = emojiBackgroundColor;
        this.emojiSettingBackgroundColor = emojiSettingBackgroundColor;
        this.buttonBackground = buttonBackground;
        // The icons do not come from the parameters, so every theme uses the same drawables.
        this.settingIcon = R.drawable.ic_candidate_setting;
        this.closeIcon = R.drawable.ic_candidate_close;
        this.adIcon = R.drawable.ic_candidate_ads;
        this.emojiIcon = R.drawable.ic_candidate_emoji;
        this.leftArrowIcon = R.drawable.arrow_left;
        this.rightArrowIcon = R.drawable.arrow_right;
        this.itemLayout = itemLayout;
    }

    /**
     * Light keys on a light grey board.
     */
    public static Theme light() {
        // The selected tab colour is the app's main colour here and in both other themes.
        return new Theme(R.color.theme_light_background, R.color.theme_light_key, R.color.theme_light_text,
                R.color.candidate_bg_color, R.color.label_color, R.color.tab_color, R.color.app_main_color,
                R.color.theme_light_line, R.color.theme_light_icon, R.color.theme_light_background,
                R.color.theme_light_emoji_setting, R.drawable.candidate_button_bg, R.layout.candidate_item);
    }

    /**
     * Light keys on the picture background (skb_bg_new).
     */
    public static Theme picture() {
        // Differs from the light theme only in its key and text colours; every other resource is
        // shared.
        return new Theme(R.color.theme_light_background, R.color.theme_picture_key, R.color.theme_picture_text,
                R.color.candidate_bg_color, R.color.label_color, R.color.tab_color, R.color.app_main_color,
                R.color.theme_light_line, R.color.theme_light_icon, R.color.theme_light_background,
                R.color.theme_light_emoji_setting, R.drawable.candidate_button_bg, R.layout.candidate_item);
    }

    /**
     * Dark board with light text.
     */
    public static Theme dark() {
        // Differs from the light theme in nearly every colour, and also uses the dark button
        // background and the dark candidate item layout.
        return new Theme(R.color.theme_dark_background, R.color.theme_dark_key, R.color.theme_dark_text,
                R.color.theme_dark_candidate_bg, R.color.theme_dark_label, R.color.theme_dark_tab,
                R.color.app_main_color, R.color.theme_dark_line, R.color.theme_dark_icon,
                R.color.theme_dark_background, R.color.theme_dark_emoji_setting,
                R.drawable.candidate_button_bg_dark, R.layout.candidate_item_dark);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getKeyColor() {
        return keyColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Per the factories, the candidate bar background, kept apart from the keyboard background
     * returned above.
     */
    public int getBgColor() {
        return bgColor;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public int getTabColor() {
        return tabColor;
    }

    public int getSelectedTabColor() {
        return selectedTabColor;
    }

    /**
     * SoftKeyboardView paints the pressed key with this colour.
     */
    public int getLineColor() {
        return lineColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getEmojiBackgroundColor() {
        return emojiBackgroundColor;
    }

    public int getEmojiSettingBackgroundColor() {
        return emojiSettingBackgroundColor;
    }

    /**
     * A drawable id; loading it as a colour would fail.
     */
    public int getButtonBackground() {
        return buttonBackground;
    }

    public int getSettingIcon() {
        return settingIcon;
    }

    public int getCloseIcon() {
        return closeIcon;
    }

    public int getAdIcon() {
        return adIcon;
    }

    public int getEmojiIcon() {
        return emojiIcon;
    }

    public int getLeftArrowIcon() {
        return leftArrowIcon;
    }

    public int getRightArrowIcon() {
        return rightArrowIcon;
    }

    /**
     * Passed as a layout id when candidate items are inflated.
     */
    public int getItemLayout() {
        return itemLayout;
    }
}
