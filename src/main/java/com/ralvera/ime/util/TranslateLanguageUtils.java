/*
 * Shows a bottom sheet for choosing the translation language, Uyghur or Kazakh, and reports the
 * choice to a listener the caller supplies. showLanguageDialog builds the sheet. Its binding
 * callback fills both options from the static language table, marks the current one and wires the
 * taps. Tapping the language that is not current restyles both tabs, passes its code to the
 * listener and dismisses the sheet. The listener and the dialog are kept in fields so the click
 * handlers can reach them.
 */
package com.ralvera.ime.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.hjq.shape.view.ShapeTextView;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.DialogTranslateLanguageChangeBinding;

import app.helper.LocaleHelper;

import java.util.HashMap;
import java.util.Map;

import app.util2.DialogUtils;

import app.media.DimenUtils;

import compat.ColorUtils;

/**
 * 翻译语言选择对话框
 */
public class TranslateLanguageUtils {

    private Context context;
    private LanguageSelectListener listener;
    private BottomDialog dialog;

    // 支持的语言配置
    private static final Map<String, LanguageInfo> languages = new HashMap<>();

    static {
        // Keyed by language code. The dialog reads only "ug" and "kz", so "zh" counts only through
        // isSupportedLanguage.
        languages.put("ug", new LanguageInfo("ئۇ", "ئۇيغۇرچە", "Uyghur"));
        languages.put("kz", new LanguageInfo("ق", "قازاقشا", "Kazakh"));
        languages.put("zh", new LanguageInfo("中", "中文", "Chinese"));
    }

    public interface LanguageSelectListener {
        void onLanguageSelected(String langCode);
    }

    public TranslateLanguageUtils(Context context) {
        this.context = context;
    }

    /**
     * True for "ug", "kz" and "zh", the three keys put in the static block. Any other code, null
     * included, gives false.
     */
    public static boolean isSupportedLanguage(String lang) {
        return languages.containsKey(lang);
    }

    /**
     * Each call replaces the stored listener and dialog references before building a new sheet.
     */
    public void showLanguageDialog(String currentLang, LanguageSelectListener listener) {
        this.listener = listener;
        dialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogTranslateLanguageChangeBinding>() {
            @Override
            public void onBind(BottomDialog dialog, View v, DialogTranslateLanguageChangeBinding binding) {
                DialogUtils.removeDialogPadding(dialog);
                populateViews(binding, currentLang);
                bindClickListeners(binding, currentLang);
            }
        }).setAllowInterceptTouch(false)
                .setRadius(DimenUtils.getDimension(context, com.ralvera.lib_common.R.dimen.dp_32, 32))
                .setMaskColor(Color.parseColor("#99000000"))
                .setBackgroundColor(ColorUtils.getColor(context, R.color.bottom_dialog_bg))
                .show();
    }

    private void populateViews(DialogTranslateLanguageChangeBinding binding, String currentLang) {
        // 设置语言1 (Uyghur)
        LanguageInfo info1 = languages.get("ug");
        binding.tvlan1.setText(info1.shortName);
        binding.radioLan1.setText(info1.nativeName);
        // This checked state is set again by updateCheckedState at the end of this method, which
        // also colours the tabs.
        binding.radioLan1.setChecked("ug".equals(currentLang));

        // 设置语言2 (Kazakh)
        LanguageInfo info2 = languages.get("kz");
        binding.tvlan2.setText(info2.shortName);
        binding.radioLan2.setText(info2.nativeName);
        binding.radioLan2.setChecked("kz".equals(currentLang));

        // 非特殊语言环境下显示中文
        if (!LocaleHelper.isSpecialLanguage(LocaleHelper.getSavedLanguage(context))) {
            // When the saved app language is not a special one, these Chinese labels replace the
            // native names set above. The short tab labels stay as they were.
            binding.radioLan1.setText("维吾尔语");
            binding.radioLan2.setText("哈萨克语");
        }

        // For a currentLang such as "zh", neither radio is checked and both tabs get the inactive
        // style.
        updateCheckedState(binding, currentLang);
    }

    private void bindClickListeners(DialogTranslateLanguageChangeBinding binding, String currentLang) {
        binding.radioLan1.setOnClickListener(v -> {
            // currentLang is the value captured when the sheet was shown. Tapping the language
            // already in use does nothing: the sheet stays open and no callback fires.
            if (!"ug".equals(currentLang)) {
                updateCheckedState(binding, "ug");
                notifySelected("ug");
            }
        });

        binding.radioLan2.setOnClickListener(v -> {
            if (!"kz".equals(currentLang)) {
                updateCheckedState(binding, "kz");
                notifySelected("kz");
            }
        });

        binding.dismiss.setOnClickListener(v -> {
            if (dialog != null) dialog.dismiss();
        });
    }

    /**
     * Active tabs get the active text and fill colours. Inactive tabs fall back to the main text
     * colour and the plain tab fill.
     */
    private void styleLanguageTab(ShapeTextView tab, boolean active) {
        if (active) {
            tab.getTextColorBuilder().setTextColor(ColorUtils.getColor(context, R.color.trans_language_change_icon_title_text_color_active)).intoTextColor();
            tab.getShapeDrawableBuilder().setSolidColor(ColorUtils.getColor(context, R.color.trans_language_change_icon_title_bg_active)).intoBackground();
        } else {
            tab.getTextColorBuilder().setTextColor(ColorUtils.getColor(context, R.color.text_color_main)).intoTextColor();
            tab.getShapeDrawableBuilder().setSolidColor(ColorUtils.getColor(context, R.color.trans_language_change_icon_title_bg)).intoBackground();
        }
    }

    /**
     * At most one of the two flags can be true, so at most one option is checked and highlighted.
     * An unknown code clears both.
     */
    private void updateCheckedState(DialogTranslateLanguageChangeBinding binding, String selectedLang) {
        boolean isLan1 = "ug".equals(selectedLang);
        boolean isLan2 = "kz".equals(selectedLang);

        styleLanguageTab(binding.tvlan1, isLan1);
        binding.radioLan1.setChecked(isLan1);

        styleLanguageTab(binding.tvlan2, isLan2);
        binding.radioLan2.setChecked(isLan2);
    }

    /**
     * The listener runs before the sheet is dismissed. With a null listener the sheet still
     * closes.
     */
    private void notifySelected(String langCode) {
        if (listener != null) {
            listener.onLanguageSelected(langCode);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // ===== 内部类 =====

    private static class LanguageInfo {
        /**
         * Short label shown in the tab beside each option. nativeName becomes the option's text.
         */
        final String shortName;
        final String nativeName;
        final String englishName;

        LanguageInfo(String shortName, String nativeName, String englishName) {
            this.shortName = shortName;
            this.nativeName = nativeName;
            this.englishName = englishName;
        }
    }
}
