package com.fenvidor.pinyinime;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.fenvidor.pinyinime.util.PrefHelper;
import com.ralvera.ime.R;

/**
 * Which keyboard is up. Each of Uyghur (the first mode), Kazakh (second) and Kirgiz (third) has
 * two letter pages: the main page ("pinyin") and the page of its other letters ("handwriting",
 * the _shift keyboard). English, the symbol pages and the phone pad have one page each.
 */
public class InputModeSwitcher {
    /**
     * Toggle states of the keys: shift (upper-case labels) and the alternate-letter hints of the
     * standard mode.
     */
    public static final int STATE_SHIFT = 1;
    public static final int STATE_HINTS = 2;

    private static final int MODE_UG = 0;
    private static final int MODE_UG_ALT = 1;
    private static final int MODE_KZ = 2;
    private static final int MODE_KZ_ALT = 3;
    private static final int MODE_KR = 4;
    private static final int MODE_KR_ALT = 5;
    private static final int MODE_EN = 6;
    private static final int MODE_SYM1 = 7;
    private static final int MODE_SYM2 = 8;
    private static final int MODE_PHONE = 9;

    private final ImeService imeService;
    private int mode = MODE_UG;
    /**
     * The letter mode to return to from the symbol pages.
     */
    private int textMode = MODE_UG;
    private boolean shift;

    /**
     * The states the keys are drawn with; filled by getToggleStates.
     */
    public static class ToggleStates {
        int[] ids = new int[0];
    }

    private final ToggleStates toggleStates = new ToggleStates();

    public InputModeSwitcher(ImeService imeService) {
        this.imeService = imeService;
        mode = textMode = modeOfInputMode(ImeService.inputMode);
    }

    private static int modeOfInputMode(int inputMode) {
        switch (inputMode) {
            case 1:
                return MODE_KZ;
            case 2:
                return MODE_KR;
            default:
                return MODE_UG;
        }
    }

    /**
     * Phone and number fields get the phone pad; others the last letter mode.
     */
    public void requestInput(EditorInfo editorInfo) {
        int inputClass = editorInfo.inputType & InputType.TYPE_MASK_CLASS;
        shift = false;
        if (inputClass == InputType.TYPE_CLASS_PHONE || inputClass == InputType.TYPE_CLASS_NUMBER) {
            mode = MODE_PHONE;
        } else {
            mode = textMode;
        }
    }

    public void selectUg() {
        setTextMode(MODE_UG);
    }

    public void selectKz() {
        setTextMode(MODE_KZ);
    }

    public void selectKr() {
        setTextMode(MODE_KR);
    }

    public void selectEn() {
        setTextMode(MODE_EN);
    }

    private void setTextMode(int newMode) {
        mode = textMode = newMode;
        shift = false;
    }

    /**
     * Back to the main page of a language ("ug", "kz" or "kr"), as after its standard flag
     * changed.
     */
    public void applyMode(String language) {
        switch (language) {
            case "kz":
                selectKz();
                break;
            case "kr":
                selectKr();
                break;
            case "en":
                selectEn();
                break;
            default:
                selectUg();
                break;
        }
    }

    public void showSymbols() {
        mode = MODE_SYM1;
    }

    public void nextSymbolPage() {
        mode = mode == MODE_SYM1 ? MODE_SYM2 : MODE_SYM1;
    }

    public void backToText() {
        mode = textMode;
    }

    /**
     * Letter pages toggle between their two pages; English toggles upper case.
     */
    public void toggleShift() {
        switch (mode) {
            case MODE_UG:
            case MODE_KZ:
            case MODE_KR:
                mode++;
                break;
            case MODE_UG_ALT:
            case MODE_KZ_ALT:
            case MODE_KR_ALT:
                mode--;
                break;
            case MODE_EN:
                shift = !shift;
                break;
        }
    }

    public boolean isUgPinyin() {
        return mode == MODE_UG;
    }

    public boolean isUgHandwriting() {
        return mode == MODE_UG_ALT;
    }

    public boolean isKzPinyin() {
        return mode == MODE_KZ;
    }

    public boolean isKzHandwriting() {
        return mode == MODE_KZ_ALT;
    }

    public boolean isKrPinyin() {
        return mode == MODE_KR;
    }

    public boolean isKrHandwriting() {
        return mode == MODE_KR_ALT;
    }

    public boolean isEnglish() {
        return mode == MODE_EN;
    }

    public boolean isFirstMode() {
        return mode == MODE_UG;
    }

    public boolean isFirstModeAlt() {
        return mode == MODE_UG_ALT;
    }

    public boolean isSecondMode() {
        return mode == MODE_KZ;
    }

    public boolean isSecondModeAlt() {
        return mode == MODE_KZ_ALT;
    }

    public boolean isThirdMode() {
        return mode == MODE_KR;
    }

    public boolean isThirdModeAlt() {
        return mode == MODE_KR_ALT;
    }

    /**
     * The language key of the mode, as stored with its standard flag.
     */
    public String languageKey() {
        if (mode == MODE_KZ || mode == MODE_KZ_ALT) {
            return "kz";
        } else if (mode == MODE_KR || mode == MODE_KR_ALT) {
            return "kr";
        } else if (mode == MODE_EN) {
            return "en";
        }
        return "ug";
    }

    /**
     * The XML keyboard of the mode.
     */
    public int getSkbLayout() {
        switch (mode) {
            case MODE_UG_ALT:
                return R.xml.skb_uyghur_shift;
            case MODE_KZ:
                return R.xml.skb_kazak;
            case MODE_KZ_ALT:
                return R.xml.skb_kazak_shift;
            case MODE_KR:
                return R.xml.skb_kirgiz;
            case MODE_KR_ALT:
                return R.xml.skb_kirgiz_shift;
            case MODE_EN:
                return R.xml.skb_qwerty;
            case MODE_SYM1:
                return R.xml.skb_sym1;
            case MODE_SYM2:
                return R.xml.skb_sym2;
            case MODE_PHONE:
                return R.xml.skb_phone;
            default:
                return R.xml.skb_uyghur;
        }
    }

    /**
     * The hints of the standard mode exist only on the letter pages of the three languages.
     */
    public boolean isToggleEnabled() {
        return mode <= MODE_KR_ALT;
    }

    public int getToggleStateId() {
        return STATE_HINTS;
    }

    public ToggleStates getToggleStates() {
        int count = 0;
        int[] ids = new int[2];
        if (shift) {
            ids[count++] = STATE_SHIFT;
        }
        if (isToggleEnabled() && PrefHelper.getBoolean(imeService, languageKey() + "Standard")) {
            ids[count++] = STATE_HINTS;
        }
        toggleStates.ids = java.util.Arrays.copyOf(ids, count);
        return toggleStates;
    }

    /**
     * The character a long press types for the mode; the code itself when there is none.
     */
    public int alternateOf(int keyCode) {
        if (isFirstMode() || isFirstModeAlt()) {
            return KeyCodes.toFirstAlternate(keyCode);
        } else if (isSecondMode() || isSecondModeAlt()) {
            return KeyCodes.toSecondAlternate(keyCode);
        } else if (isThirdMode() || isThirdModeAlt()) {
            return KeyCodes.toThirdAlternate(keyCode);
        }
        return keyCode;
    }

    /**
     * A long press on the shift key swaps the language's letter pages.
     */
    public boolean tryLongPressModeSwitch(int keyCode) {
        if (keyCode != KeyCodes.SHIFT || mode > MODE_KR_ALT) {
            return false;
        }
        toggleShift();
        imeService.updateKeyboardState();
        return true;
    }

    /**
     * A long press on the language key goes to the next of Uyghur, Kazakh and Kirgiz.
     */
    public boolean tryLongPressSwitch(int keyCode) {
        if (keyCode != KeyCodes.LANGUAGE) {
            return false;
        }
        int inputMode = (ImeService.inputMode + 1) % 3;
        imeService.setInputMode(inputMode);
        return true;
    }
}
