package cn.ralvera.ime;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import cn.ralvera.ime.tools.AppConfig;
import cn.ralvera.ime.tools.SPKeys;

/**
 * Which keyboard is up: the text language, or the symbol keyboard shown over it, and the shift
 * state. Keyboards are picked from the skin by language value and layout index; the symbol
 * keyboards are language 0.
 */
public class InputModeSwitcher {
    /**
     * Keyboard actions of the symbol keypads and skins that have no KeyEvent code.
     */
    public static final int USERDEF_KEYCODE_SYMBOL = -303;
    public static final int USERDEF_KEYCODE_BACK_TO_TEXT = -315;

    private static final int SHIFT_OFF = 0;
    private static final int SHIFT_ON = 1;
    private static final int SHIFT_LOCKED = 2;

    private NurIME mImeService;
    private NurIME.KeyboardLocale mCurrentLanguage;
    private boolean mSymbolMode;
    private int mSymbolIndex;
    private int mShiftState = SHIFT_OFF;
    private EditorInfo mEditorInfo;

    public InputModeSwitcher(NurIME imeService) {
        mImeService = imeService;
        mCurrentLanguage = AppConfig.getLocale(SPKeys.localLastLanguage);
    }

    public NurIME getImeService() {
        return mImeService;
    }

    public NurIME.KeyboardLocale getCurrentLanguage() {
        return mCurrentLanguage;
    }

    /**
     * Number, phone and date fields start on the symbol keyboard; other fields in the last used
     * language.
     */
    public void requestInputWithSkb(EditorInfo editorInfo) {
        mEditorInfo = editorInfo;
        mShiftState = SHIFT_OFF;
        int inputClass = editorInfo.inputType & InputType.TYPE_MASK_CLASS;
        switch (inputClass) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_PHONE:
            case InputType.TYPE_CLASS_DATETIME:
                mSymbolMode = true;
                mSymbolIndex = 0;
                break;
            default:
                mSymbolMode = false;
                mCurrentLanguage = AppConfig.getLocale(SPKeys.localLastLanguage);
                break;
        }
    }

    /**
     * Leaves the symbol keyboard and stores the language as the last used one; Uyghur, Kazak and
     * Kirgiz are also the last "more" language.
     */
    public void switchLanguage(NurIME.KeyboardLocale locale) {
        mCurrentLanguage = locale;
        mSymbolMode = false;
        mShiftState = SHIFT_OFF;
        AppConfig.saveLocale(SPKeys.localLastLanguage, locale);
        if (locale.getLocaleValue() > NurIME.KeyboardLocale.English.getLocaleValue()) {
            AppConfig.saveLocale(SPKeys.localLastMoreLanguage, locale);
        }
        Environment.getInstance().currentLang = locale;
        mImeService.onInputModeChanged();
    }

    public void showSymbols(int index) {
        mSymbolMode = true;
        mSymbolIndex = index;
        mShiftState = SHIFT_OFF;
        mImeService.onInputModeChanged();
    }

    public void backToText() {
        mSymbolMode = false;
        mImeService.onInputModeChanged();
    }

    public boolean isSymbolWithSkb() {
        return mSymbolMode;
    }

    public boolean isChineseText() {
        return !mSymbolMode && mCurrentLanguage == NurIME.KeyboardLocale.Chinese;
    }

    public boolean isChineseTextWithSkb() {
        return isChineseText();
    }

    public boolean isEnglish() {
        return !mSymbolMode && mCurrentLanguage == NurIME.KeyboardLocale.English;
    }

    /**
     * Language value and layout index of the keyboard to show.
     */
    public int getSkbLanguage() {
        return mSymbolMode ? 0 : mCurrentLanguage.getLocaleValue();
    }

    public int getSkbLanguageIndex() {
        if (mSymbolMode) {
            return mSymbolIndex;
        }
        int value = mCurrentLanguage.getLocaleValue();
        if (value < 101 || value - 101 >= AppConfig.languageIndex.length) {
            return 0;
        }
        return AppConfig.getLanguageIndex(value);
    }

    public boolean isShiftPressed() {
        return mShiftState != SHIFT_OFF;
    }

    /**
     * Off, on for one letter, locked, off again.
     */
    public void toggleShift() {
        mShiftState = (mShiftState + 1) % 3;
    }

    public boolean isShiftLocked() {
        return mShiftState == SHIFT_LOCKED;
    }

    /**
     * A one-letter shift ends after a letter was typed.
     */
    public boolean releaseShiftAfterInput() {
        if (mShiftState == SHIFT_ON) {
            mShiftState = SHIFT_OFF;
            return true;
        }
        return false;
    }

    /**
     * The editor action Enter performs, or IME_ACTION_NONE when Enter is a line break.
     */
    public int getEnterAction() {
        if (mEditorInfo == null || (mEditorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            return EditorInfo.IME_ACTION_NONE;
        }
        if ((mEditorInfo.inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0) {
            return EditorInfo.IME_ACTION_NONE;
        }
        return mEditorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
    }
}
