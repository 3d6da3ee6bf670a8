/*
 * Process-wide singleton holding keyboard state: the active Skin, the current and previous layout
 * indexes, shift state, current language, default RTL language, a map from language code to
 * remembered layout, and public flags other classes read and write directly. A layout is keyed by
 * three KeyLabelSpec fields: getFontSize as the language code, getGravity as its index within that
 * language, and getAlpha, where 0 marks a main layout that may be remembered. setSkin rebuilds the
 * language map, and both preference methods return early without a skin, so they only take effect
 * after it. Each switch records the layout being left as the previous one unless it is a symbol or
 * number layout, then updates the current language.
 */
package com.ralvera.ime.ime.keyboard.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseIntArray;

import app.helper.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

import app.dialog.KeyLabelSpec;
import app.dialog.KeyboardSettings;
import app.dialog.Skin;
import app.dialog.ToolbarKey;

public class KeyboardConfig {
    // 初始应用语言 RTL 布局标记使用的 SharedPreferences 文件名。
    private static final String KEYBOARD_PREFERENCES_NAME = "keyboard_preferences";

    // 首次 Skin 初始化后只应用一次初始 app 语言 RTL layout。
    private static final String KEY_INITIAL_APP_LANGUAGE_LAYOUT_APPLIED =
            "initial_app_language_layout_applied";

    public int IS_ONE_HAND_MODE = 0; // 0 正常模式, 1 左手模式, 2 右手模式

    public enum TranslatorMode {
        TRANSLATE, // 翻译模式
        JIANYING   // 剪映模式
    }
    /**
     * Index into skin.getLayouts(). Most getters use it without bounds checks, and only
     * initLanguageState resets it to 0 when it falls outside a new skin's list.
     */
    private int currentLayoutIndex = 0;

    /**
     * Starts at 0 and is only stored here; nothing in this class reads it.
     */
    public float KEYBOARD_HEIGHT_SCALE = 0;
    public final float TOOLBAR_LANDSCAPE_SCALE = 0.8f;
    public final float KEYBOARD_LANDSCAPE_SCALE = 0.54f;

    private KeyboardSettings.StickyMode currentShiftState = KeyboardSettings.StickyMode.OFF;
    private int keyboardHeight;

    private int oldLayoutIndex = 0; // 上一个布局索引

    /**
     * Language code of the latest main layout made current; reset to 101 when a skin has no
     * layouts.
     */
    private short currentLanguage = 101;
    // RTL 默认语言编码（103、104、105 之一），默认 103。
    private short rtlLanguage = 103;

    private Skin skin;
    /**
     * Maps a language code to the gravity value of its remembered main layout; rebuilt on every
     * setSkin.
     */
    private final SparseIntArray languageIndexMap = new SparseIntArray();

    public boolean isTranslatorActive = false;
    public TranslatorMode translatorMode = TranslatorMode.TRANSLATE;
    public boolean isKeyboardLayoutPanelVisible = false;
    public boolean isShowCandidates = true;
    public boolean isShowCloudRecommend = false;
    public boolean isChineseRecommendUsePinyinFont = true;
    public boolean isQuickInputEnabled = false;
    public boolean isQuickInputContextActive=false;

    public boolean isSoundEnabled = true; // 按键音开关，默认开启
    public boolean isVibrationEnabled = false; // 振动反馈开关, 默认关闭
    public boolean isKeyPopupEnabled = true; // 按键弹窗开关, 默认开启
    public boolean keyMinimalMode = false; // 按键极简模式, 默认关闭

    public int vibrateDuration = 10; // 振动反馈持续时间，默认 10
    public float soundVolume = 0.5f; // 按键音音量，默认 0.5f
    public boolean isAutoCapitalizeEnabled = true; // 自动首字母大写, 默认开启
    private static KeyboardConfig instance;

    private KeyboardConfig() {
    }

    private short resolveSavedLanguageIndex(short langValue, short layoutIndex,
                                            SparseIntArray savedMap, List<KeyLabelSpec> layouts) {
        // With no old map the default is kept as is. Otherwise the old entry is read with the
        // default as fallback and kept only if the new layouts still hold that main layout.
        // Example: old map {101→2}, but the new skin's only main layout for 101 has gravity 0, so
        // 0 is returned.
        short savedIndex = (short) (savedMap != null ? savedMap.get(langValue, layoutIndex) : layoutIndex);
        // 保存的语言/布局组合必须对应主布局；否则回退到默认组合。
        return hasMainLayout(layouts, langValue, savedIndex) ? savedIndex : layoutIndex;
    }

    private SparseIntArray copyLanguageIndexMap(SparseIntArray source) {
        // 语言映射会被清空重建，所以需要保存一份旧映射供本轮解析读取。
        SparseIntArray copy = new SparseIntArray();
        // A null source yields an empty copy, so every language then falls back to its default
        // layout.
        if (source != null) {
            for (int i = 0; i < source.size(); i++) {
                copy.put(source.keyAt(i), source.valueAt(i));
            }
        }
        return copy;
    }

    private short resolveInitialRtlLanguageFromAppLanguage(String appLanguageCode) {
        // kz 对应 104，kg 对应 105，其它情况回退到 103。
        if ("kz".equals(appLanguageCode)) {
            return 104;
        }
        if ("kg".equals(appLanguageCode)) {
            return 105;
        }
        // A null code also lands on 103.
        return 103;
    }

    private void ensureRtlLanguageValid() {
        // rtlLanguage 必须是 103/104/105 之一，且存在于当前 Skin 的语言映射中。
        // 否则依次尝试 103、104、105，最后回退到 103。
        if (isRtlLanguage(rtlLanguage) && languageIndexMap.indexOfKey(rtlLanguage) >= 0) {
            return;
        }

        short[] fallbackRtlLanguages = {
                103,
                104,
                105
        };
        // Order matters: a skin mapping only 104 and 105 picks 104.
        for (short fallbackRtlLanguage : fallbackRtlLanguages) {
            if (languageIndexMap.indexOfKey(fallbackRtlLanguage) >= 0) {
                rtlLanguage = fallbackRtlLanguage;
                return;
            }
        }
        // This last fallback is set even when 103 itself is not in the map.
        rtlLanguage = 103;
    }

    public static KeyboardConfig getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists.
        if (instance == null) {
            synchronized (KeyboardConfig.class) {
                if (instance == null) {
                    instance = new KeyboardConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 根据索引获取布局名称
     */
    private String getLayoutNameByIndex(int layoutIndex) {
        // Needs a non-null skin; an out-of-range index gives an empty name instead of throwing.
        if (layoutIndex >= 0 && layoutIndex < skin.getLayouts().size()) {
            KeyLabelSpec layout = skin.getLayouts().get(layoutIndex);
            return layout.getLabel();
        }
        return "";
    }

    /**
     * 检查列表中是否存在指定语言和布局索引的 alpha=0 主布局。
     */
    private boolean hasMainLayout(List<KeyLabelSpec> layouts, short langValue, short layoutIndex) {
        if (layouts == null) {
            return false;
        }
        // Null entries are skipped, and the scan stops at the first layout matching all three
        // fields.
        for (KeyLabelSpec layout : layouts) {
            if (layout != null
                    && layout.getAlpha() == 0
                    && layout.getFontSize() == langValue
                    && layout.getGravity() == layoutIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * 重建语言映射，优先沿用已有的语言/布局组合。
     */
    private void initLanguageState() {
        // The copy must be taken before clear, because resolving each language's saved layout
        // below reads the old entries.
        SparseIntArray previousLanguageIndexMap = copyLanguageIndexMap(languageIndexMap);
        languageIndexMap.clear();

        // With no usable layouts the map stays empty and the current layout index is left as it
        // was.
        if (skin == null || skin.getLayouts() == null || skin.getLayouts().isEmpty()) {
            currentLanguage = 101;
            return;
        }

        List<KeyLabelSpec> layouts = skin.getLayouts();
        if (currentLayoutIndex < 0 || currentLayoutIndex >= layouts.size()) {
            currentLayoutIndex = 0;
        }
        // 当前语言来自当前索引的布局，但只有 alpha=0 的主布局能记忆为语言默认布局。
        updateCurrentLanguageState(layouts.get(currentLayoutIndex), true);

        // The map was empty, so the call above already stored the current main layout's language
        // with its own gravity. The loop then skips that language, letting the current layout beat
        // an older memory. If the current layout is not main, currentLanguage keeps its old value.
        for (KeyLabelSpec layout : layouts) {
            if (layout == null) {
                continue;
            }
            // 语言选择只记忆 alpha=0 的主布局。
            if (layout.getAlpha() != 0) {
                continue;
            }
            short langValue = layout.getFontSize();
            // The first main layout seen for a language supplies the default. Example: main
            // layouts (101, gravity 0) then (101, gravity 1) with old map {101→1}. The first gives
            // default 0, the old 1 is still valid and is stored, and the second is skipped as
            // already present.
            if (languageIndexMap.indexOfKey(langValue) < 0) {
                short defaultIndex = layout.getGravity();
                // 如果新 Skin 中不存在旧布局索引，回退到同语言新 Skin 的默认布局。
                short savedIndex = resolveSavedLanguageIndex(langValue, defaultIndex, previousLanguageIndexMap, layouts);
                languageIndexMap.put(langValue, savedIndex);
            }
        }

        // Skin 可能只包含部分 RTL 语言，最终恢复值必须在当前 Skin 中可映射。
        ensureRtlLanguageValid();
    }

    private void saveOldLayoutIndex() {
        // Called before currentLayoutIndex changes, so it captures the layout being left. The
        // stored value is always the last layout that was neither symbol nor number.
        String layoutType = getLayoutTypeByIndex(currentLayoutIndex);
        String layoutName = getLayoutNameByIndex(currentLayoutIndex);

        // 符号布局和数字布局不记为上一个布局。
        boolean isSymbol = "Symbol".equals(layoutType);
        boolean isNumber = KeyboardTagCategory.isNumberKeyboard(layoutType, layoutName);

        if (!isSymbol && !isNumber) {
            oldLayoutIndex = currentLayoutIndex;
        }
    }

    private void updateCurrentLanguageState(KeyLabelSpec layout) {
        // 总是写入语言映射。
        updateCurrentLanguageState(layout, false);
    }

    private void updateCurrentLanguageState(KeyLabelSpec layout, boolean onlyIfMissing) {
        // Non-main layouts leave both currentLanguage and the map untouched; with onlyIfMissing
        // true, an existing memory for the language is kept.
        if (layout == null || layout.getAlpha() != 0) {
            return;
        }

        short langValue = layout.getFontSize();
        currentLanguage = langValue;
        if (!onlyIfMissing || languageIndexMap.indexOfKey(langValue) < 0) {
            setSavedLanguageIndex(layout.getFontSize(), layout.getGravity());
        }
    }

    public int getLayoutCount() {
        return skin.getLayouts().size();
    }

    public int getOldLayoutIndex() {
        return oldLayoutIndex;
    }

    public int getCurrentLayoutIndex() {
        return currentLayoutIndex;
    }

    public String getLayoutTypeByIndex(int layoutIndex) {
        if (layoutIndex >= 0 && layoutIndex < skin.getLayouts().size()) {
            KeyLabelSpec layout = skin.getLayouts().get(layoutIndex);
            return layout.getHint();
        }
        return "";
    }

    public String getCurrentLayoutTag() {
        // No null or bounds checks, unlike getSafeCurrentLayoutTag, so an invalid index throws.
        KeyLabelSpec layout = skin.getLayouts().get(currentLayoutIndex);
        return layout.getHint();
    }

    public void setCurrentShiftState(KeyboardSettings.StickyMode currentShiftState) {
        this.currentShiftState = currentShiftState;
    }

    public KeyboardSettings.StickyMode getCurrentShiftState() {
        return currentShiftState;
    }

    public void switchToLayout(int newLayoutIndex) {
        // An out-of-range index is ignored, leaving both the current and previous index as they
        // were.
        if (newLayoutIndex >= 0 && newLayoutIndex < skin.getLayouts().size()) {
            saveOldLayoutIndex();
            currentLayoutIndex = newLayoutIndex;
            KeyLabelSpec layout = skin.getLayouts().get(currentLayoutIndex);
            updateCurrentLanguageState(layout);
        }
    }

    public int findLayoutIndex(short langValue, short defaultIndex, short alpha) {
        if (skin == null || skin.getLayouts() == null) {
            return -1;
        }
        List<KeyLabelSpec> layouts = skin.getLayouts();
        // The first layout matching language, index and alpha wins; -1 means no match or no skin.
        for (int i = 0; i < layouts.size(); i++) {
            KeyLabelSpec layout = layouts.get(i);
            if (layout.getFontSize() == langValue
                    && layout.getGravity() == defaultIndex
                    && layout.getAlpha() == alpha) {
                return i;
            }
        }
        return -1;
    }

    public boolean switchToLayout(short langValue, short defaultIndex, short alpha) {
        int index = findLayoutIndex(langValue, defaultIndex, alpha);
        if (index >= 0) {
            switchToLayout(index);
            return true;
        }
        return false;
    }

    private boolean isTargetLayout(KeyLabelSpec layout, String layoutTag) {
        if (layout == null || layoutTag == null) {
            return false;
        }

        String layoutTypeName = layout.getHint();
        // An exact hint match is enough. Otherwise a request for the fixed number-keyboard tag
        // below accepts any layout that KeyboardTagCategory classifies as a number keyboard,
        // whatever its hint.
        if (layoutTag.equals(layoutTypeName)) {
            return true;
        }

        // 数字键盘 Tag 还按布局类型和布局名称识别。
        return KeyboardTagCategory.matchesTag(layoutTag, "\u0633\u0627\u0646\u0644\u0649\u0642 \u062a\u0627\u062e\u062a\u0627")
                && KeyboardTagCategory.isNumberKeyboard(layoutTypeName, layout.getLabel());
    }

    public void switchToLayout(String layoutTag) {
        // Runs before the search, so the previous index is recorded even when no layout matches
        // and the current index stays unchanged; the first match wins.
        saveOldLayoutIndex();

        for (int i = 0; i < skin.getLayouts().size(); i++) {
            KeyLabelSpec layout = skin.getLayouts().get(i);
            if (isTargetLayout(layout, layoutTag)) {
                currentLayoutIndex = i;
                updateCurrentLanguageState(layout);
                return;
            }
        }
    }

    public short getSavedLanguageIndex(short language) {
        // A language with no memory reads as layout 0.
        return (short) languageIndexMap.get(language, 0);
    }

    public List<KeyboardSettings> getCurrentKeys() {
        KeyLabelSpec layout = skin.getLayouts().get(currentLayoutIndex);
        // Throws like getCurrentLayoutTag when the skin or index is invalid.
        return layout.getPopupKeys();
    }

    public boolean hasLanguage(short language) {
        return languageIndexMap.indexOfKey(language) >= 0;
    }

    private boolean isToolbarLanguageKey(short type) {
        // 工具栏语言项的 type 为 101~105。
        return type >= 101 && type <= 105;
    }

    public List<Short> getToolbarLanguageKeyOrder() {
        // 按工具栏 keys 的顺序提取语言 type。
        List<Short> order = new ArrayList<>();
        if (skin == null || skin.getToolbar() == null || skin.getToolbar().getKeys() == null) {
            return order;
        }
        for (ToolbarKey toolbarKey : skin.getToolbar().getKeys()) {
            if (toolbarKey == null) {
                continue;
            }
            short keyType = toolbarKey.getType();
            // Null keys are skipped and duplicates are kept, so the list follows the toolbar order
            // exactly.
            if (isToolbarLanguageKey(keyType)) {
                order.add(keyType);
            }
        }
        return order;
    }

    public boolean isRtlLanguage(short language) {
        // 103、104、105 为 RTL 语言。
        return language == 103
                || language == 104
                || language == 105;
    }

    public short getRtlLanguage() {
        return rtlLanguage;
    }

    public void setRtlLanguage(short rtlLanguage) {
        // 只接受 RTL 语言编码。
        if (isRtlLanguage(rtlLanguage)) {
            this.rtlLanguage = rtlLanguage;
        }
    }

    public void setRtlLanguage(Context context, short rtlLanguage) {
        // 同步内存值，并持久化到 KeyboardPreferences。
        setRtlLanguage(rtlLanguage);
        // An invalid code is dropped both in memory and in preferences; a null context still
        // updates memory.
        if (context != null && isRtlLanguage(rtlLanguage)) {
            KeyboardPreferences.getInstance(context).setRtlLanguage(rtlLanguage);
        }
    }

    public boolean isRtlShiftModeActive() {
        return isRtlLanguage(currentLanguage) && currentShiftState != KeyboardSettings.StickyMode.OFF;
    }

    public void switchCurrentLanguageToSavedMainLayout() {
        // 按主布局组合 (currentLanguage, savedLayoutIndex, alpha=0) 切回当前语言记忆的主布局。
        if (skin == null || skin.getLayouts() == null || skin.getLayouts().isEmpty()) {
            return;
        }

        // getSavedLanguageIndex yields a layout index, 0 when none is remembered. Example:
        // currentLanguage 103 with memory 2 selects the layout (103, 2, alpha 0); if that layout
        // is missing, nothing changes. Unlike the switch methods, this does not update
        // oldLayoutIndex.
        short langValue = getSavedLanguageIndex(currentLanguage);
        int index = findLayoutIndex(currentLanguage, langValue, (short) 0);
        if (index >= 0 && index < skin.getLayouts().size()) {
            currentLayoutIndex = index;
            updateCurrentLanguageState(skin.getLayouts().get(index), true);
        }
    }

    public String getCurrentLayoutName() {
        KeyLabelSpec layout = skin.getLayouts().get(currentLayoutIndex);
        return layout.getLabel();
    }

    public String getSafeCurrentLayoutName() {
        if (skin == null
                || skin.getLayouts() == null
                || skin.getLayouts().isEmpty()) {
            return "";
        }
        // The fallback to 0 is local and does not correct currentLayoutIndex itself.
        // getSafeCurrentLayoutTag below works the same way.
        int safeIndex = currentLayoutIndex;
        if (safeIndex < 0 || safeIndex >= skin.getLayouts().size()) {
            safeIndex = 0;
        }
        KeyLabelSpec layout = skin.getLayouts().get(safeIndex);
        return layout.getLabel();
    }

    public String getSafeCurrentLayoutTag() {
        if (skin == null
                || skin.getLayouts() == null
                || skin.getLayouts().isEmpty()) {
            return "";
        }
        int safeIndex = currentLayoutIndex;
        if (safeIndex < 0 || safeIndex >= skin.getLayouts().size()) {
            safeIndex = 0;
        }
        KeyLabelSpec layout = skin.getLayouts().get(safeIndex);
        return layout.getHint();
    }

    public boolean isCurrentNumberKeyboard() {
        // These checks read the current tag without bounds checks, so they expect a valid skin and
        // index.
        return KeyboardTagCategory.isNumberKeyboard(getCurrentLayoutTag(), getCurrentLayoutName());
    }

    public boolean isCurrentLayoutTag(String tag) {
        if (tag == null) {
            return false;
        }
        return KeyboardTagCategory.matchesTag(getCurrentLayoutTag(), tag);
    }

    public boolean isCurrentUyghurKeyboard() {
        return KeyboardTagCategory.isUyghurKeyboard(getCurrentLayoutTag());
    }

    public boolean isCurrentPinyin9Keyboard() {
        return KeyboardTagCategory.isChineseNineGrid(getCurrentLayoutTag());
    }

    public short getCurrentLanguage() {
        return currentLanguage;
    }

    public void setSavedLanguageIndex(short language, short lang) {
        // No validation here, unlike restoreLanguageIndexIfAvailable, and an existing memory is
        // overwritten.
        languageIndexMap.put(language, lang);
    }

    public float getDesignHeight() {
        return skin.getHeight();
    }

    public float getDesignWidth() {
        return skin.getWidth();
    }

    public int getToolBarHeight() {
        return skin.getToolbar().getHeight();
    }

    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void setSkin(Skin skin) {
        // Assign first, because initLanguageState reads the new skin; a null skin clears the map
        // and resets currentLanguage to 101.
        this.skin = skin;
        initLanguageState();
    }

    public boolean hasInitializedSkin() {
        return skin != null
                && skin.getLayouts() != null
                && !skin.getLayouts().isEmpty();
    }

    /**
     * 首次加载 Skin 后，按 app 语言设置一次默认 RTL 语言。
     * 无论是否设置成功都会写入标记，之后不再执行。
     *
     * @param context 用于读取 app 语言和访问 SharedPreferences
     */
    public void applyInitialAppLanguageRtlLayoutIfNeeded(Context context) {
        if (context == null || !hasInitializedSkin()) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(
                KEYBOARD_PREFERENCES_NAME,
                Context.MODE_PRIVATE
        );
        if (sp.getBoolean(KEY_INITIAL_APP_LANGUAGE_LAYOUT_APPLIED, false)) {
            return;
        }

        short appRtlLanguage = resolveInitialRtlLanguageFromAppLanguage(LocaleHelper.getSavedLanguage(context));
        // Example: app language "kg" gives 105, which is applied only if the current map holds
        // 105. Otherwise nothing changes, but the flag below is still set. currentLayoutIndex is
        // not changed here.
        if (isRtlLanguage(appRtlLanguage) && hasLanguage(appRtlLanguage)) {
            currentLanguage = appRtlLanguage;
            setRtlLanguage(context, appRtlLanguage);
        }

        // 无论本次是否真的写入了 appRtlLanguage，都写入标记，保证只执行一次。
        sp.edit().putBoolean(KEY_INITIAL_APP_LANGUAGE_LAYOUT_APPLIED, true).apply();
    }

    /**
     * 从本地恢复保存的语言布局记忆和默认 RTL 语言。
     */
    public void restoreLanguageIndexesFromPreferences(Context context) {
        if (context == null || skin == null || skin.getLayouts() == null) {
            return;
        }
        KeyboardPreferences preferences = KeyboardPreferences.getInstance(context);
        // Each language from 101 to 105 is restored only if the skin has a main layout at the
        // saved index; other entries keep what initLanguageState built.
        restoreLanguageIndexIfAvailable((short) 101,
                (short) preferences.getLanguageLayoutIndex((short) 101));
        restoreLanguageIndexIfAvailable((short) 102,
                (short) preferences.getLanguageLayoutIndex((short) 102));
        restoreLanguageIndexIfAvailable((short) 103,
                (short) preferences.getLanguageLayoutIndex((short) 103));
        restoreLanguageIndexIfAvailable((short) 104,
                (short) preferences.getLanguageLayoutIndex((short) 104));
        restoreLanguageIndexIfAvailable((short) 105,
                (short) preferences.getLanguageLayoutIndex((short) 105));
        // 恢复默认 RTL 语言；当前语言为 RTL 时切到该默认值。
        rtlLanguage = preferences.getRtlLanguage();
        // Validation runs before the swap, so the current language only becomes an RTL code
        // present in the map, or 103 in the final fallback. Example: current 104 with saved RTL
        // 105 present becomes 105.
        ensureRtlLanguageValid();
        if (isRtlLanguage(currentLanguage)) {
            currentLanguage = rtlLanguage;
        }
    }

    /**
     * Expects a non-null skin; restoreLanguageIndexesFromPreferences checks it before calling.
     */
    private void restoreLanguageIndexIfAvailable(short language, short savedIndex) {
        // 只恢复存在对应 alpha=0 主布局的记录。
        if (hasMainLayout(skin.getLayouts(), language, savedIndex)) {
            languageIndexMap.put(language, savedIndex);
        }
    }

}
