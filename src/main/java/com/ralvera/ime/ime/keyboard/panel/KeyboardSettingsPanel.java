/*
 * Builds a keyboard settings panel: a grid of setting tiles plus a login header, and turns taps
 * into SettingItem.Type callbacks on a registered SettingItemListener. initViews inflates the
 * layout, picks 3 or 4 grid columns from the elderly-mode preference, fills the items list through
 * buildItems and attaches an ItemAdapter whose two delegates split that list between a title
 * layout for app shortcuts and a regular item layout. Each tap first plays feedback through a
 * lazily created KeyFeedbackManager, then reports CLOSE followed by the chosen type. refresh
 * re-reads preferences, config and the login session into the same list and scrolls back to the
 * top.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.floating.FloatingServiceHelper;
import app.media.ImageLoader;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.manager.KeyFeedbackManager;
import com.ralvera.ime.ime.keyboard.model.SettingItem;
import com.ralvera.ime.util.UserSessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import adapter.ItemAdapter;

import callback.SettingItemListener;

import ui.Refreshable;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

/**
 * @brief 键盘设置面板，包含 IME 设置项目列表和登录信息。
 */
public class KeyboardSettingsPanel extends FrameLayout implements View.OnClickListener, Refreshable {

    /**
     * Constructor context, kept for inflating the layout and for loading the avatar image in
     * showUser.
     */
    Context context;
    /**
     * May be null until setSettingItemCallback is called; every tap path checks it and silently
     * skips reporting when unset.
     */
    SettingItemListener listener;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ItemAdapter adapter;
    private TextView loginText;
    private CircleImageView loginAvatar;
    /**
     * Created lazily by ensurePopup and set back to null in onDetachedFromWindow, so code that
     * uses it calls ensurePopup first.
     */
    private KeyFeedbackManager popup;
    /**
     * Raw list of SettingItem objects shared with the adapter; buildItems clears and refills this
     * same object rather than replacing it.
     */
    private List items;

    public KeyboardSettingsPanel(Context context) {
        super(context);
        KeyboardSettingsPanel keyboardSettingsPanel = this;
        keyboardSettingsPanel.context = context;
        // Must run after context is stored, because initViews inflates with that field.
        initViews();
    }

    /**
     * Tells the listener to close the panel; it is sent before every item or login selection, so
     * the listener always sees CLOSE first.
     */
    private void notifyListenerClose() {
        SettingItemListener settingItemListener = this.listener;
        if (settingItemListener != null) {
            settingItemListener.onItemSelected(SettingItem.Type.CLOSE);
        }
    }

    /**
     * Idempotent: builds the feedback manager only when none exists, which also recreates it after
     * a detach has released it.
     */
    private void ensurePopup() {
        KeyFeedbackManager keyFeedbackManager = this.popup;
        if (keyFeedbackManager == null) {
            this.popup = new KeyFeedbackManager(getContext());
        }
    }

    /**
     * The listener is read once into a local, so CLOSE and USER both go to the same instance; with
     * no listener only the feedback plays.
     */
    private void onLoginClicked() {
        dismissPopup();
        SettingItemListener settingItemListener = this.listener;
        if (settingItemListener != null) {
            notifyListenerClose();
            settingItemListener.onItemSelected(SettingItem.Type.USER);
        }
    }

    /**
     * Order matters here: the RecyclerView needs its layout manager before the adapter, and the
     * adapter is built only after buildItems has filled the list it receives.
     */
    private void initViews() {
        KeyboardSettingsPanel keyboardSettingsPanel = this;
        LayoutInflater.from(keyboardSettingsPanel.context).inflate(R.layout.panel_keyboard_settings, this, true);
        // -1 is MATCH_PARENT, so the panel fills its parent in both directions.
        setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        setOnClickListener(keyboardSettingsPanel);

        ensurePopup();
        this.items = new ArrayList();
        keyboardSettingsPanel.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.loginAvatar = (CircleImageView) findViewById(R.id.ivLogin);
        this.loginText = (TextView) findViewById(R.id.tvLogin);
        KeyboardSettingsPanel keyboardSettingsPanel2 = this;
        // One listener shared by avatar and text, so tapping either opens the user entry; each
        // view is null-checked because the layout may lack it.
        View.OnClickListener loginClickListener = v -> keyboardSettingsPanel2.onLoginClicked();
        CircleImageView circleImageView = this.loginAvatar;
        if (circleImageView != null) {
            circleImageView.setOnClickListener(loginClickListener);
        }
        TextView textView = this.loginText;
        if (textView != null) {
            textView.setOnClickListener(loginClickListener);
        }
        // Elderly mode shows fewer, larger tiles: 3 columns instead of 4, matching the 1.2 scale
        // applied in the delegates.
        if (KeyboardPreferences.getInstance(getContext()).isElderlyMode()) {
            this.layoutManager = new GridLayoutManager(getContext(), 3);
        } else {
            this.layoutManager = new GridLayoutManager(getContext(), 4);
        }
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Must come before the adapter is constructed so the adapter starts with the full list.
        buildItems();
        keyboardSettingsPanel.adapter = new ItemAdapter(getContext(), this.items);
        adapter.addDelegate(new SettingItemDelegate());
        adapter.addDelegate(new TitleItemDelegate());
        this.recyclerView.setAdapter(this.adapter);
        // Back button closes the panel without sending any item type; unlike the login views, this
        // lookup is not null-checked.
        findViewById(R.id.settingBack).setOnClickListener(v -> {
            dismissPopup();
            notifyListenerClose();
        });
        updateLoginState();
    }

    // App shortcuts are rendered with the title layout, everything else with the regular item layout.
    private boolean isAppItem(SettingItem item) {
        switch (item.getType()) {
            case APP_TRANSLATE:
            case APP_NOTES:
            case APP_SENTENCES:
            case APP_CLIPBOARD:
            case APP_FONT:
            case APP_CAPCUT:
            case APP_THEME:
            case FLOATING_TRANSLATE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Despite its name, this only ensures the feedback manager exists and plays its typing
     * feedback; nothing is hidden here.
     */
    private void dismissPopup() {
        ensurePopup();
        KeyFeedbackManager keyFeedbackManager = this.popup;
        if (keyFeedbackManager != null) {
            keyFeedbackManager.playTypingFeedback();
        }
    }

    /**
     * Does nothing unless both header views were found; otherwise picks the logged-out or user
     * display from UserSessionManager.
     */
    private void updateLoginState() {
        if (this.loginText != null && this.loginAvatar != null) {
            if (!UserSessionManager.getInstance().isLoggedIn()) {
                showLoggedOut();
            } else {
                showUser(UserSessionManager.getInstance().getUserName(), UserSessionManager.getInstance().getUserFace());
            }
        }
    }

    /**
     * Rebuilds the whole tile list in display order; the eight app shortcuts come first, so the
     * title-layout tiles lead the grid. Portrait gives 32 entries, landscape 31 because the
     * one-hand tile is dropped.
     */
    private void buildItems() {
        KeyboardSettingsPanel keyboardSettingsPanel = this;
        if (keyboardSettingsPanel.items == null) {
            keyboardSettingsPanel.items = new ArrayList();
        }
        // Clearing before adding keeps repeated calls from refresh from duplicating tiles.
        keyboardSettingsPanel.items.clear();
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_pasteboard),
                false, R.mipmap.k_ic_setting_clipboard, R.mipmap.k_ic_setting_clipboard,
                SettingItem.Type.APP_CLIPBOARD));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_sectences),
                false, R.mipmap.k_ic_setting_sentence, R.mipmap.k_ic_setting_sentence,
                SettingItem.Type.APP_SENTENCES));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_note),
                false, R.mipmap.k_ic_setting_note, R.mipmap.k_ic_setting_note,
                SettingItem.Type.APP_NOTES));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_trans),
                false, R.mipmap.k_ic_setting_trans, R.mipmap.k_ic_setting_trans,
                SettingItem.Type.APP_TRANSLATE));
        boolean floatingTranslateEnabled = KeyboardPreferences.getInstance(getContext()).isFloatingTranslateEnabled();
        // Turn the floating translator off when the overlay permission is no longer granted.
        if (floatingTranslateEnabled && !FloatingServiceHelper.hasOverlayPermission(getContext())) {
            KeyboardPreferences.getInstance(getContext()).setFloatingTranslateEnabled(false);
            FloatingServiceHelper.stopOverlayService(getContext());
            floatingTranslateEnabled = false;
        }
        // The second icon is shown when the item is active; here activity reflects the preference
        // after the permission check above may have reset it.
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.floating_screen_translator),
                floatingTranslateEnabled,
                R.mipmap.k_ic_setting_float_trans, R.mipmap.k_ic_setting_float_trans_active,
                SettingItem.Type.FLOATING_TRANSLATE));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_skin),
                false, R.mipmap.k_ic_setting_theme, R.mipmap.k_ic_setting_theme,
                SettingItem.Type.APP_THEME));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_jianying),
                false, R.mipmap.k_ic_setting_capcut, R.mipmap.k_ic_setting_capcut,
                SettingItem.Type.APP_CAPCUT));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_font),
                false, R.mipmap.k_ic_setting_font, R.mipmap.k_ic_setting_font,
                SettingItem.Type.APP_FONT));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_widget),
                false, R.mipmap.k_ic_setting_widget, R.mipmap.k_ic_setting_widget,
                SettingItem.Type.WIDGET));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_board_height),
                false, R.mipmap.k_ic_setting_height, R.mipmap.k_ic_setting_height,
                SettingItem.Type.HEIGHT));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_word_state),
                false, R.mipmap.k_ic_setting_key_mode, R.mipmap.k_ic_setting_key_mode,
                SettingItem.Type.KEY_MODE));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_voice_state),
                false, R.mipmap.k_ic_setting_vibrate, R.mipmap.k_ic_setting_vibrate,
                SettingItem.Type.VIBRATE));
        // Toggle tiles take their active flag straight from KeyboardConfig at build time, so a
        // change shows only after refresh rebuilds the list.
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_cloud_state),
                KeyboardConfig.getInstance().isShowCloudRecommend,
                R.mipmap.k_ic_setting_cloud, R.mipmap.k_ic_setting_cloud_active,
                SettingItem.Type.CLOUD));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_candicate_state),
                KeyboardConfig.getInstance().isShowCandidates,
                R.mipmap.k_ic_setting_display_word, R.mipmap.k_ic_setting_display_word_active,
                SettingItem.Type.DISPLAY_WORD));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_candicate_size),
                false, R.mipmap.k_ic_setting_word_size, R.mipmap.k_ic_setting_word_size,
                SettingItem.Type.WORD_SIZE));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_word_size),
                false, R.mipmap.k_ic_setting_letter_size, R.mipmap.k_ic_setting_letter_size,
                SettingItem.Type.LETTER_SIZE));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_calculator),
                false, R.mipmap.k_ic_setting_calculator, R.mipmap.k_ic_setting_calculator,
                SettingItem.Type.CALCULATOR));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_quick_input),
                KeyboardConfig.getInstance().isQuickInputEnabled,
                R.mipmap.k_ic_setting_fast_input, R.mipmap.k_ic_setting_fast_input_active,
                SettingItem.Type.QUICK_INPUT));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_show_pinyin),
                KeyboardConfig.getInstance().isChineseRecommendUsePinyinFont,
                R.mipmap.k_ic_setting_pinyin, R.mipmap.k_ic_setting_pinyin_active,
                SettingItem.Type.PINYIN));
        // One-hand mode is offered only outside landscape; IS_ONE_HAND_MODE is treated as on for
        // any nonzero value.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_one_hand),
                    KeyboardConfig.getInstance().IS_ONE_HAND_MODE != 0,
                    R.mipmap.k_ic_setting_one_hand, R.mipmap.k_ic_setting_one_hand_active,
                    SettingItem.Type.ONE_HAND));
        }
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_voice_trans),
                false, R.mipmap.k_ic_setting_voice_trans, R.mipmap.k_ic_setting_voice_trans,
                SettingItem.Type.VOICE_TRANSLATE));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.web_trans_title),
                false, R.mipmap.k_ic_setting_web_trans, R.mipmap.k_ic_setting_web_trans,
                SettingItem.Type.WEB_TRANSLATE));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_photo_trans),
                false, R.mipmap.k_ic_setting_image_trans, R.mipmap.k_ic_setting_image_trans,
                SettingItem.Type.IMAGE_TRANSLATE));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_ocr),
                false, R.mipmap.k_ic_setting_scan_word, R.mipmap.k_ic_setting_scan_word,
                SettingItem.Type.SCAN_WORD));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_down_video),
                false, R.mipmap.k_ic_setting_video_down, R.mipmap.k_ic_setting_video_down,
                SettingItem.Type.VIDEO_DOWN));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_old_pep),
                KeyboardPreferences.getInstance(getContext()).isElderlyMode(),
                R.mipmap.k_ic_setting_elderly, R.mipmap.k_ic_setting_elderly_active,
                SettingItem.Type.ELDERLY_MODE));
        // The title depends on isNightMode(): a return of 0 selects keyboard_setting_dark_dark,
        // any other value selects keyboard_setting_dark_light.
        keyboardSettingsPanel.items.add(new SettingItem(KeyboardGlobalConfig.isNightMode() == 0 ? getResources().getString(R.string.keyboard_setting_dark_dark) : getResources().getString(R.string.keyboard_setting_dark_light),
                false, R.mipmap.k_ic_setting_dark_mode, R.mipmap.k_ic_setting_dark_mode,
                SettingItem.Type.NIGHT_MODE));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_share),
                false, R.mipmap.k_ic_setting_share, R.mipmap.k_ic_setting_share,
                SettingItem.Type.SHARE));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.me_list_contact),
                false, R.mipmap.k_ic_setting_contact, R.mipmap.k_ic_setting_contact,
                SettingItem.Type.CONTACT));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.setting_ui_header_icon),
                false, R.mipmap.k_ic_setting_app_icon, R.mipmap.k_ic_setting_app_icon,
                SettingItem.Type.APP_ICON));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_shift_first),
                KeyboardConfig.getInstance().isAutoCapitalizeEnabled,
                R.mipmap.k_ic_setting_shift, R.mipmap.k_ic_setting_shift_active,
                SettingItem.Type.SHIFT_MODE));
        keyboardSettingsPanel.items.add(new SettingItem(getResources().getString(R.string.keyboard_setting_more),
                false, R.mipmap.k_ic_setting_more, R.mipmap.k_ic_setting_more,
                SettingItem.Type.MORE));
    }

    /**
     * An empty or null name falls back to the login prompt text but keeps the main text color; an
     * empty avatar URL shows the default avatar instead of calling ImageLoader.
     */
    private void showUser(String name, String avatar) {
        TextView textView = this.loginText;
        if (textView != null) {
            textView.setText(TextUtils.isEmpty(name) ? getResources().getString(R.string.keyboard_setting_login) : name);
            this.loginText.setTextColor(getResources().getColor(R.color.text_color_main));
        }
        if (this.loginAvatar != null) {
            if (TextUtils.isEmpty(avatar)) {
                this.loginAvatar.setImageResource(R.mipmap.k_ic_login_user_avatar);
            } else {
                ImageLoader.loadWithDefaultOptions(context, avatar, this.loginAvatar);
            }
        }
    }

    /**
     * Resets both header views to the login prompt, its dedicated text color and the default
     * avatar.
     */
    private void showLoggedOut() {
        TextView textView = this.loginText;
        if (textView != null) {
            textView.setText(R.string.keyboard_setting_login);
            this.loginText.setTextColor(getResources().getColor(R.color.k_setting_login_text_color));
        }
        CircleImageView circleImageView = this.loginAvatar;
        if (circleImageView != null) {
            circleImageView.setImageResource(R.mipmap.k_ic_login_user_avatar);
        }
    }

    /**
     * Brings the panel up to date after preferences or session change: column count, tile list,
     * scroll position and header, each step guarded so it is skipped if its view is missing.
     */
    @Override
    public void refresh() {
        ensurePopup();
        if (this.layoutManager != null) {
            // Same 3-or-4 rule as initViews, so switching elderly mode changes the column count
            // without rebuilding the layout manager.
            this.layoutManager.setSpanCount(KeyboardPreferences.getInstance(getContext()).isElderlyMode() ? 3 : 4);
        }
        if (this.adapter != null) {
            // The list is rebuilt in place and notifyDataSetChanged redraws all tiles, since
            // active flags, titles and tile count may all differ.
            buildItems();
            this.adapter.notifyDataSetChanged();
        }
        if (this.recyclerView != null) {
            // Returns the grid to the first row so a reopened panel does not keep an old scroll
            // offset.
            this.recyclerView.scrollToPosition(0);
        }
        updateLoginState();
    }

    /**
     * Registering this listener in initViews makes the panel clickable, so taps on its empty area
     * are consumed here and do nothing.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Releases the feedback manager and clears the field; a later refresh or tap recreates it
     * through ensurePopup.
     */
    @Override
    protected void onDetachedFromWindow() {
        KeyFeedbackManager keyFeedbackManager = this.popup;
        if (keyFeedbackManager != null) {
            keyFeedbackManager.release();
            this.popup = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Replaces any earlier listener; passing null turns off all callbacks while taps still play
     * feedback.
     */
    public void setSettingItemCallback(SettingItemListener listener) {
        this.listener = listener;
    }

    /**
     * Handles every item that is not an app shortcut, drawing it with the regular layout and an
     * active or inactive text color and icon.
     */
    private class SettingItemDelegate implements AdapterDelegate {
        @Override
        public boolean accepts(Object item, int position) {
            return isItemVisible((SettingItem) item, position);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_settings_item;
        }

        @Override
        public void bind(ItemViewHolder holder, Object item, int position) {
            bindItem(holder, (SettingItem) item, position);
        }

        public void bindItem(ItemViewHolder holder, final SettingItem item, int position) {
            // Holders are recycled, so scale is reset to 1.0 before elderly mode may raise it to
            // 1.2; without the reset an old scale could carry over.
            holder.getItemView().setScaleX(1.0f);
            holder.getItemView().setScaleY(1.0f);
            if (KeyboardPreferences.getInstance(KeyboardSettingsPanel.this.getContext()).isElderlyMode()) {
                holder.getItemView().setScaleX(1.2f);
                holder.getItemView().setScaleY(1.2f);
            }
            holder.setText(R.id.settingItemText, item.getTitle());
            // Both branches set a color, so a recycled holder never keeps the previous tile's
            // color.
            holder.setTextColorRes(R.id.settingItemText, item.isActive() ? R.color.k_setting_item_color_active : R.color.k_setting_item_color);
            holder.setImageResource(R.id.settingItemIcon, item.isActive() ? item.getActiveIcon() : item.getIcon());
            // Captures the bound item, so each tap reports that item's type after CLOSE; the
            // closure is replaced on every bind.
            holder.getItemView().setOnClickListener(v -> {
                KeyboardSettingsPanel.this.dismissPopup();
                if (KeyboardSettingsPanel.this.listener != null) {
                    KeyboardSettingsPanel.this.notifyListenerClose();
                    outer().listener.onItemSelected(item.getType());
                }
            });
        }

        /**
         * Exact complement of TitleItemDelegate's test, so each item is accepted by exactly one of
         * the two delegates; position is unused.
         */
        public boolean isItemVisible(SettingItem item, int position) {
            return !KeyboardSettingsPanel.this.isAppItem(item);
        }

        /**
         * Gives the click lambda the enclosing panel so it reads the listener field at tap time,
         * not at bind time.
         */
        private KeyboardSettingsPanel outer() {
            return KeyboardSettingsPanel.this;
        }
    }

    /**
     * Handles the app-shortcut items flagged by isAppItem, drawing them with the title layout;
     * binding and clicks follow the same sequence as SettingItemDelegate.
     */
    private class TitleItemDelegate implements AdapterDelegate {
        @Override
        public boolean accepts(Object item, int position) {
            return isTitleVisible((SettingItem) item, position);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_settings_title_item;
        }

        @Override
        public void bind(ItemViewHolder holder, Object item, int position) {
            bindItem(holder, (SettingItem) item, position);
        }

        public void bindItem(ItemViewHolder holder, final SettingItem item, int position) {
            holder.getItemView().setScaleX(1.0f);
            holder.getItemView().setScaleY(1.0f);
            if (KeyboardPreferences.getInstance(KeyboardSettingsPanel.this.getContext()).isElderlyMode()) {
                holder.getItemView().setScaleX(1.2f);
                holder.getItemView().setScaleY(1.2f);
            }
            // This layout gets no text color call, so title tiles keep the color from their layout
            // whether active or not.
            holder.setText(R.id.settingItemText, item.getTitle());
            holder.setImageResource(R.id.settingItemIcon, item.isActive() ? item.getActiveIcon() : item.getIcon());
            holder.getItemView().setOnClickListener(v -> {
                KeyboardSettingsPanel.this.dismissPopup();
                if (KeyboardSettingsPanel.this.listener != null) {
                    KeyboardSettingsPanel.this.notifyListenerClose();
                    outer().listener.onItemSelected(item.getType());
                }
            });
        }

        /**
         * True only for the eight app shortcut types, including FLOATING_TRANSLATE; position is
         * ignored.
         */
        public boolean isTitleVisible(SettingItem item, int position) {
            return KeyboardSettingsPanel.this.isAppItem(item);
        }

        private KeyboardSettingsPanel outer() {
            return KeyboardSettingsPanel.this;
        }
    }
}
