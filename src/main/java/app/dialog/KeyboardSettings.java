/*
 * Describes one keyboard key: its code, row and column positions, size units, margins, gaps, label
 * strings, icon resource, sticky flag and a set of two-element bound arrays. An instance is made
 * only through builder(): KeyboardSettingsBuilder's withX methods forward to package-private
 * static setters on the one instance it owns, and build() returns it. Width, height and padding
 * units are stored unscaled; each getScaled getter multiplies them by a factor read from the
 * KeyScaleSettings singleton at call time. Label text is stored as one string and broken into a
 * list on demand by getLabelList.
 */
package app.dialog;

import com.ralvera.ime.ime.keyboard.manager.KeyScaleSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘按键设置类，通过 builder() 创建
 */
public class KeyboardSettings {
    /**
     * Three sticky states; the stickyMode field starts at OFF.
     */
    public enum StickyMode {
        OFF, SINGLE, LOCKED
    }

    public String getLabels() {
        return labels;
    }

    public String getSubLabel() {
        return subLabel;
    }

    public String getDefaultLabel() {
        return defaultLabel;
    }

    /**
     * Multiplies heightUnitAlt by KeyScaleSettings' getScaleX() value and casts the product to
     * int, dropping any fraction. For example, 40 with a factor of 1.5 gives 60, and 41 gives 61
     * because 61.5 is truncated.
     */
    public int getScaledHeightUnitAlt() {
        return (int) (heightUnitAlt * KeyScaleSettings.getInstance().getScaleX());
    }
    /**
     * Two-element arrays start as {0, 0} and indices starts as an empty array. The ints start at
     * 0, the strings at null and sticky at false.
     */
    private short keyCode;
    private int rowIndex;
    private int colIndex;
    private int[] hintArea = {0, 0};
    private int[] popupOffsets = {0, 0};
    private int[] touchArea = {0, 0};
    private int gapX;
    private int widthUnit;
    private int heightUnit;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int[] indices = {};
    private int keyTextSize;
    private int paddingUnit;
    private int[] hitArea = {0, 0};
    private int rowCount;
    private int[] pressedBounds = {0, 0};
    private int[] keyBounds = {0, 0};
    private int[] stickyBounds = {0, 0};
    private int[] iconBounds = {0, 0};
    private int[] lockedBounds = {0, 0};
    private int labelSize;
    /**
     * Raw label text. getLabelList splits it into a list, and hasLabels tests only whether it is
     * non-empty.
     */
    private String labels;
    private String subLabel;
    private int scale;
    private int popupWidth;
    private int marginEnd;
    /**
     * getLabelList appends this when none of the split label pieces already equals it.
     */
    private String defaultLabel;
    private int spacingTop;
    private int iconRes;
    private boolean sticky;
    private int columnIndex;
    private int gapY;
    private int heightUnitAlt;
    private int popupHeight;
    private int[] shadowBounds = {0, 0};
    private StickyMode stickyMode = StickyMode.OFF;

    /**
     * Package-private static setters, one per field, store the argument as given: arrays by
     * reference, with no range or null checks.
     */
    static void setPopupWidth(KeyboardSettings settings, int popupWidth) {
        settings.popupWidth = popupWidth;
    }

    static void setHeightUnitAlt(KeyboardSettings settings, int heightUnitAlt) {
        settings.heightUnitAlt = heightUnitAlt;
    }

    static void setWidthUnit(KeyboardSettings settings, int widthUnit) {
        settings.widthUnit = widthUnit;
    }

    static void setHeightUnit(KeyboardSettings settings, int heightUnit) {
        settings.heightUnit = heightUnit;
    }

    static void setIconBounds(KeyboardSettings settings, int[] iconBounds) {
        settings.iconBounds = iconBounds;
    }

    static void setMarginLeft(KeyboardSettings settings, int marginLeft) {
        settings.marginLeft = marginLeft;
    }

    static void setGapX(KeyboardSettings settings, int gapX) {
        settings.gapX = gapX;
    }

    static void setGapY(KeyboardSettings settings, int gapY) {
        settings.gapY = gapY;
    }

    static void setMarginTop(KeyboardSettings settings, int marginTop) {
        settings.marginTop = marginTop;
    }

    static void setMarginBottom(KeyboardSettings settings, int marginBottom) {
        settings.marginBottom = marginBottom;
    }

    public static KeyboardSettingsBuilder builder() {
        return new KeyboardSettingsBuilder();
    }

    static void setShadowBounds(KeyboardSettings settings, int[] shadowBounds) {
        settings.shadowBounds = shadowBounds;
    }

    static void setMarginRight(KeyboardSettings settings, int marginRight) {
        settings.marginRight = marginRight;
    }

    static void setRowCount(KeyboardSettings settings, int rowCount) {
        settings.rowCount = rowCount;
    }

    static void setColumnIndex(KeyboardSettings settings, int columnIndex) {
        settings.columnIndex = columnIndex;
    }

    static void setTouchArea(KeyboardSettings settings, int[] touchArea) {
        settings.touchArea = touchArea;
    }

    static void setPaddingUnit(KeyboardSettings settings, int paddingUnit) {
        settings.paddingUnit = paddingUnit;
    }

    static void setKeyTextSize(KeyboardSettings settings, int keyTextSize) {
        settings.keyTextSize = keyTextSize;
    }

    static void setKeyBounds(KeyboardSettings settings, int[] keyBounds) {
        settings.keyBounds = keyBounds;
    }

    static void setScale(KeyboardSettings settings, int scale) {
        settings.scale = scale;
    }

    static void setSticky(KeyboardSettings settings, boolean sticky) {
        settings.sticky = sticky;
    }

    static void setKeyCode(KeyboardSettings settings, short keyCode) {
        settings.keyCode = keyCode;
    }

    static void setLockedBounds(KeyboardSettings settings, int[] lockedBounds) {
        settings.lockedBounds = lockedBounds;
    }

    static void setLabelSize(KeyboardSettings settings, int labelSize) {
        settings.labelSize = labelSize;
    }

    static void setLabels(KeyboardSettings settings, String labels) {
        settings.labels = labels;
    }

    static void setHintArea(KeyboardSettings settings, int[] hintArea) {
        settings.hintArea = hintArea;
    }

    static void setRowIndex(KeyboardSettings settings, int rowIndex) {
        settings.rowIndex = rowIndex;
    }

    static void setColIndex(KeyboardSettings settings, int colIndex) {
        settings.colIndex = colIndex;
    }

    static void setSpacingTop(KeyboardSettings settings, int spacingTop) {
        settings.spacingTop = spacingTop;
    }

    static void setHitArea(KeyboardSettings settings, int[] hitArea) {
        settings.hitArea = hitArea;
    }

    static void setIndices(KeyboardSettings settings, int[] indices) {
        settings.indices = indices;
    }

    static void setPressedBounds(KeyboardSettings settings, int[] pressedBounds) {
        settings.pressedBounds = pressedBounds;
    }

    static void setPopupHeight(KeyboardSettings settings, int popupHeight) {
        settings.popupHeight = popupHeight;
    }

    static void setStickyBounds(KeyboardSettings settings, int[] stickyBounds) {
        settings.stickyBounds = stickyBounds;
    }

    static void setSubLabel(KeyboardSettings settings, String subLabel) {
        settings.subLabel = subLabel;
    }

    static void setDefaultLabel(KeyboardSettings settings, String defaultLabel) {
        settings.defaultLabel = defaultLabel;
    }

    static void setPopupOffsets(KeyboardSettings settings, int[] popupOffsets) {
        settings.popupOffsets = popupOffsets;
    }

    static void setMarginEnd(KeyboardSettings settings, int marginEnd) {
        settings.marginEnd = marginEnd;
    }

    static void setIconRes(KeyboardSettings settings, int iconRes) {
        settings.iconRes = iconRes;
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * Returns touchArea, the array stored through withTouchArea.
     */
    public int[] getDefaultLabelColors() {
        return touchArea;
    }
    
    /**
     * Scales paddingUnit by getScaleY() and casts the result to int. A paddingUnit of 6 gives 9 at
     * a factor of 1.5, and 7 at 1.25 because 7.5 is truncated toward zero.
     */
    public int getScaledPadding() {
        return (int) (paddingUnit * KeyScaleSettings.getInstance().getScaleY());
    }

    public int[] getKeyBounds() {
        return keyBounds;
    }

    public int getScale() {
        return scale;
    }

    public short getKeyCode() {
        return keyCode;
    }

    public int[] getLockedBounds() {
        return lockedBounds;
    }

    /**
     * Returns keyTextSize, as stored by withKeyTextSize.
     */
    public int getLayoutTag() {
        return keyTextSize;
    }

    public int getLabelSize() {
        return labelSize;
    }
    
    public int[] getHintArea() {
        return hintArea;
    }

    /**
     * Unscaled value; getScaledPadding applies the vertical factor.
     */
    public int getPaddingUnit() {
        return paddingUnit;
    }

    /**
     * Unscaled value; getScaledHeightUnitAlt applies the factor.
     */
    public int getHeightUnitAlt() {
        return heightUnitAlt;
    }

    public int[] getHitArea() {
        return hitArea;
    }

    /**
     * Builds a new list on each call. A null or blank labels string yields an empty list, and
     * defaultLabel is not added in that case. Otherwise the trimmed string is split, each piece is
     * trimmed, blank pieces are dropped and repeated pieces are kept. defaultLabel is appended at
     * the end only if no piece equals it; a null defaultLabel is appended as null.
     */
    public List<String> getLabelList() {
        List<String> labels = new ArrayList<>();
        // The null test comes first, so trim() is never called on a null labels string.
        if (this.labels != null && !this.labels.trim().isEmpty()) {
            String[] splitLabels = this.labels.trim().split("");
            for (String label : splitLabels) {
                String trimmedLabel = label.trim();
                if (!trimmedLabel.isEmpty()) {
                    labels.add(trimmedLabel);
                }
            }
            // contains compares with equals, so the match is exact and case-sensitive. The pieces
            // are trimmed but defaultLabel is not, so a default with surrounding spaces never
            // matches a piece.
            if (!labels.contains(defaultLabel)) {
                labels.add(defaultLabel);
            }
        }
        return labels;
    }

    /**
     * Returns pressedBounds, stored through withPressedBounds; lockedBounds has its own getter,
     * getLockedBounds.
     */
    public int[] getLockedBoundsColors() {
        return pressedBounds;
    }

    public int[] getPopupOffsets() {
        return popupOffsets;
    }

    /**
     * widthUnit multiplied by getScaleX() and cast to int; for example, 30 at a factor of 1.25
     * gives 37 because 37.5 is truncated.
     */
    public int getScaledWidthUnit() {
        return (int) (widthUnit * KeyScaleSettings.getInstance().getScaleX());
    }

    /**
     * heightUnit multiplied by getScaleY() and cast to int. The factor is read from the singleton
     * on each call, so the result follows any change to it without rebuilding the key.
     */
    public int getScaledHeightUnit() {
        return (int) (heightUnit * KeyScaleSettings.getInstance().getScaleY());
    }

    public int[] getIconBounds() {
        return iconBounds;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int[] getShadowBounds(){
        return shadowBounds;
    }

    public int getMarginRight() {
        return marginRight;
    }
    
    /**
     * Returns true when labels is non-null and has at least one character. A null labels makes
     * isEmpty throw NullPointerException, which the catch turns into false. A string of only
     * spaces counts as having labels here, although getLabelList returns an empty list for it.
     */
    public boolean hasLabels() {
        try {
            return !labels.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Private, so keys are created only by KeyboardSettingsBuilder.
     */
    private KeyboardSettings() {}
    
    /**
     * Owns one KeyboardSettings. build() returns that object, not a copy, and with-calls after
     * build() still change it.
     */
    public static class KeyboardSettingsBuilder {
        private KeyboardSettings settings = new KeyboardSettings();
        
        public KeyboardSettings build() {
            return settings;
        }

        public KeyboardSettingsBuilder withRowCount(int rowCount){
            setRowCount(settings, rowCount);
            return this;
        }
        public KeyboardSettingsBuilder withColumnIndex(int columnIndex) {
            setColumnIndex(settings, columnIndex);
            return this;
        }
        
        public KeyboardSettingsBuilder withTouchArea(int[] touchArea) {
            setTouchArea(settings, touchArea);
            return this;
        }
        
        public KeyboardSettingsBuilder withPaddingUnit(int paddingUnit) {
            setPaddingUnit(settings, paddingUnit);
            return this;
        }

        public KeyboardSettingsBuilder withKeyTextSize(int keyTextSize) {
            setKeyTextSize(settings, keyTextSize);
            return this;
        }
        
        public KeyboardSettingsBuilder withKeyBounds(int[] keyBounds) {
            setKeyBounds(settings, keyBounds);
            return this;
        }

        public KeyboardSettingsBuilder withScale(int scale) {
            setScale(settings, scale);
            return this;
        }

        public KeyboardSettingsBuilder withSticky(boolean sticky) {
            setSticky(settings, sticky);
            return this;
        }

        public KeyboardSettingsBuilder withKeyCode(short keyCode) {
            setKeyCode(settings, keyCode);
            return this;
        }
        
        public KeyboardSettingsBuilder withLockedBounds(int[] lockedBounds) {
            setLockedBounds(settings, lockedBounds);
            return this;
        }
        
        public KeyboardSettingsBuilder withLabelSize(int labelSize) {
            setLabelSize(settings, labelSize);
            return this;
        }
        
        /**
         * The string is kept whole here; splitting happens only when getLabelList is called.
         */
        public KeyboardSettingsBuilder withLabels(String labels) {
            setLabels(settings, labels);
            return this;
        }

        public KeyboardSettingsBuilder withHintArea(int[] hintArea) {
            setHintArea(settings, hintArea);
            return this;
        }
        
        public KeyboardSettingsBuilder withRowIndex(int rowIndex) {
            setRowIndex(settings, rowIndex);
            return this;
        }
        
        public KeyboardSettingsBuilder withColIndex(int colIndex) {
            setColIndex(settings, colIndex);
            return this;
        }
        
        public KeyboardSettingsBuilder withGapX(int gapX) {
            setGapX(settings, gapX);
            return this;
        }
        
        public KeyboardSettingsBuilder withGapY(int gapY) {
            setGapY(settings, gapY);
            return this;
        }
        
        public KeyboardSettingsBuilder withSpacingTop(int spacingTop) {
            setSpacingTop(settings, spacingTop);
            return this;
        }
        
        public KeyboardSettingsBuilder withHitArea(int[] hitArea) {
            setHitArea(settings, hitArea);
            return this;
        }
        
        public KeyboardSettingsBuilder withIndices(int[] indices) {
            setIndices(settings, indices);
            return this;
        }
        
        public KeyboardSettingsBuilder withPressedBounds(int[] pressedBounds) {
            setPressedBounds(settings, pressedBounds);
            return this;
        }
        
        public KeyboardSettingsBuilder withPopupHeight(int popupHeight) {
            setPopupHeight(settings, popupHeight);
            return this;
        }
        
        public KeyboardSettingsBuilder withStickyBounds(int[] stickyBounds) {
            setStickyBounds(settings, stickyBounds);
            return this;
        }

        
        public KeyboardSettingsBuilder withSubLabel(String subLabel) {
            setSubLabel(settings, subLabel);
            return this;
        }
        
        public KeyboardSettingsBuilder withDefaultLabel(String defaultLabel) {
            setDefaultLabel(settings, defaultLabel);
            return this;
        }
        
        public KeyboardSettingsBuilder withPopupOffsets(int[] popupOffsets) {
            setPopupOffsets(settings, popupOffsets);
            return this;
        }
        
        public KeyboardSettingsBuilder withMarginLeft(int marginLeft) {
            setMarginLeft(settings, marginLeft);
            return this;
        }
        
        public KeyboardSettingsBuilder withMarginTop(int marginTop) {
            setMarginTop(settings, marginTop);
            return this;
        }

        public KeyboardSettingsBuilder withMarginBottom(int marginBottom) {
            setMarginBottom(settings, marginBottom);
            return this;
        }

        public KeyboardSettingsBuilder withMarginRight(int marginRight) {
            setMarginRight(settings, marginRight);
            return this;
        }
        
        public KeyboardSettingsBuilder withMarginEnd(int marginEnd) {
            setMarginEnd(settings, marginEnd);
            return this;
        }
        
        public KeyboardSettingsBuilder withIconRes(int iconRes) {
            setIconRes(settings, iconRes);
            return this;
        }

        public KeyboardSettingsBuilder withPopupWidth(int popupWidth) {
            setPopupWidth(settings, popupWidth);
            return this;
        }

        /**
         * Pass unscaled units; the getScaled getters apply the KeyScaleSettings factors when the
         * value is read.
         */
        public KeyboardSettingsBuilder withHeightUnitAlt(int heightUnitAlt) {
            setHeightUnitAlt(settings, heightUnitAlt);
            return this;
        }

        public KeyboardSettingsBuilder withWidthUnit(int widthUnit) {
            setWidthUnit(settings, widthUnit);
            return this;
        }

        public KeyboardSettingsBuilder withHeightUnit(int heightUnit) {
            setHeightUnit(settings, heightUnit);
            return this;
        }

        public KeyboardSettingsBuilder withIconBounds(int[] iconBounds) {
            setIconBounds(settings, iconBounds);
            return this;
        }

        public KeyboardSettingsBuilder withShadowBounds(int[] shadowBounds) {
            setShadowBounds(settings, shadowBounds);
            return this;
        }
    }
}
