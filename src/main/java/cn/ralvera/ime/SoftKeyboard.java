/*
 * Holds a keyboard's key list along with its text, colour and background settings, and answers
 * geometry queries on those keys. Day and night variants sit in two-slot arrays read at
 * Environment.nightMode. The background falls back from the layout's own drawable to the
 * template's, then to a plain colour. mapToKey resolves a touch point to a key, setSkbCoreSize
 * rescales key bounds to a new size, and setUserKeys and setToggled push state into every matching
 * key.
 */
package cn.ralvera.ime;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import cn.ralvera.ime.skin.Layout;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys of one keyboard with their shared text sizes, colours and backgrounds. Sizes are in
 * pixels; key bounds are relative to the keyboard's top left.
 */
public class SoftKeyboard {
    /**
     * Set only by the first constructor; the second sets the language pair instead, so each
     * keyboard has one or the other.
     */
    private int mSkbXmlId;
    private int mLanguage;
    private int mLanguageIndex;
    private SkbTemplate mSkbTemplate;
    private Layout mLayout;
    /**
     * Unknown until setLocale is called.
     */
    private NurIME.KeyboardLocale mLocale = NurIME.KeyboardLocale.Unknown;
    private List<SoftKey> mSoftKeys = new ArrayList<>();

    /**
     * Size that the key bounds currently fit; setSkbCoreSize scales from it.
     */
    private int mSkbCoreWidth;
    private int mSkbCoreHeight;
    private int mKeyXMargin;
    private int mKeyYMargin;

    private boolean mCacheFlag;
    private boolean mStickyFlag;
    private boolean mIsQwerty;
    private boolean mIsQwertyUpperCase;

    private float mKeyTextSize;
    private float mLabelTextSize;
    private float mAdditionalKeyTextSize;
    private int mAdditionalKeyTextColor;
    /**
     * Defaults: black text and no shadow.
     */
    private int mKeyTextColor = Color.BLACK;
    private float mKeyShadowRadius = 0f;
    private int mKeyShadowColor = Color.TRANSPARENT;

    /**
     * Two slots each, day and night, indexed by Environment.nightMode; the slots are null until a
     * setter replaces the array.
     */
    private Drawable[] mSkbBg = new Drawable[]{null, null};
    private int[] mSkbBgColor = {0, 0};
    private Drawable[] mSkbIcon = new Drawable[]{null, null};
    private Drawable[] mSkbToolbarIcon = new Drawable[]{null, null};
    private Drawable[] mSkbToolbarSelectedIcon = new Drawable[]{null, null};

    public SoftKeyboard(int skbXmlId, SkbTemplate skbTemplate, int skbWidth, int skbHeight) {
        mSkbXmlId = skbXmlId;
        mSkbTemplate = skbTemplate;
        mSkbCoreWidth = skbWidth;
        mSkbCoreHeight = skbHeight;
    }

    public SoftKeyboard(int language, int languageIndex, int skbWidth, int skbHeight) {
        mLanguage = language;
        mLanguageIndex = languageIndex;
        mSkbCoreWidth = skbWidth;
        mSkbCoreHeight = skbHeight;
    }

    public void setFlags(boolean cacheFlag, boolean stickyFlag, boolean isQwerty, boolean isQwertyUpperCase) {
        mCacheFlag = cacheFlag;
        mStickyFlag = stickyFlag;
        mIsQwerty = isQwerty;
        mIsQwertyUpperCase = isQwertyUpperCase;
    }

    public boolean getCacheFlag() {
        return mCacheFlag;
    }

    public boolean getStickyFlag() {
        return mStickyFlag;
    }

    public boolean isQwerty() {
        return mIsQwerty;
    }

    public boolean isQwertyUpperCase() {
        return mIsQwertyUpperCase;
    }

    public int getSkbXmlId() {
        return mSkbXmlId;
    }

    public int getLanguage() {
        return mLanguage;
    }

    public int getLanguageIndex() {
        return mLanguageIndex;
    }

    /**
     * Setters that return this can be chained while a keyboard is built.
     */
    public SoftKeyboard setLocale(NurIME.KeyboardLocale locale) {
        mLocale = locale;
        return this;
    }

    public NurIME.KeyboardLocale getLocale() {
        return mLocale;
    }

    public SoftKeyboard layout(Layout layout) {
        mLayout = layout;
        return this;
    }

    public Layout layout() {
        return mLayout;
    }

    public SoftKeyboard setKeyTextSize(float size) {
        mKeyTextSize = size;
        return this;
    }

    public float getKeyTextSize() {
        return mKeyTextSize;
    }

    public SoftKeyboard setLabelTextSize(float size) {
        mLabelTextSize = size;
        return this;
    }

    /**
     * Truncated to whole pixels: 14.7 gives 14.
     */
    public int getLabelTextSize() {
        return (int) mLabelTextSize;
    }

    public SoftKeyboard setAdditionalKeyTextColor(int color) {
        mAdditionalKeyTextColor = color;
        return this;
    }

    public int getAdditionalKeyTextColor() {
        return mAdditionalKeyTextColor;
    }

    public SoftKeyboard setAdditionalKetTextSize(float size) {
        mAdditionalKeyTextSize = size;
        return this;
    }

    public float getAdditionalKeyTextSize() {
        return mAdditionalKeyTextSize;
    }

    public int getKeyTextColor() {
        return mKeyTextColor;
    }

    public float getKeyShadowRadius() {
        return mKeyShadowRadius;
    }

    public int getKeyShadowColor() {
        return mKeyShadowColor;
    }

    public void setSkbBackground(Drawable[] backgrounds) {
        mSkbBg = backgrounds;
    }

    public void setSkbBackgroundColor(int[] colors) {
        mSkbBgColor = colors;
    }

    /**
     * The layout's own background, else the template's, else the layout's background colour.
     */
    public Drawable getSkbBackground() {
        Drawable bg = mSkbBg[Environment.nightMode];
        if (bg != null) {
            return bg;
        }
        // The template's background is used only when the current slot of the layout's own array
        // is null.
        if (mSkbTemplate != null && mSkbTemplate.getSkbBackground() != null) {
            return mSkbTemplate.getSkbBackground();
        }
        // A new drawable is made on each call; a stored colour of 0 is fully transparent and draws
        // nothing.
        return new ColorDrawable(mSkbBgColor[Environment.nightMode]);
    }

    public void setSkbIcon(Drawable[] icons) {
        mSkbIcon = icons;
    }

    public Drawable getSkbIcon() {
        return mSkbIcon[Environment.nightMode];
    }

    public void setSkbToolbarIcon(Drawable[] icons) {
        mSkbToolbarIcon = icons;
    }

    public void setSkbToolbarSeletedIcon(Drawable[] icons) {
        mSkbToolbarSelectedIcon = icons;
    }

    public Drawable getSkbToolbarIcon(boolean selected) {
        // Picks the selected or plain array first, then the day or night slot.
        return (selected ? mSkbToolbarSelectedIcon : mSkbToolbarIcon)[Environment.nightMode];
    }

    public void setKeyMargins(int xMargin, int yMargin) {
        mKeyXMargin = xMargin;
        mKeyYMargin = yMargin;
    }

    public int getKeyXMargin() {
        return mKeyXMargin;
    }

    public int getKeyYMargin() {
        return mKeyYMargin;
    }

    public void addSoftKey(SoftKey softKey) {
        mSoftKeys.add(softKey);
    }

    public List<SoftKey> getSoftKeys() {
        return mSoftKeys;
    }

    public int getKeyNum() {
        return mSoftKeys.size();
    }

    public int getSkbCoreWidth() {
        return mSkbCoreWidth;
    }

    public int getSkbCoreHeight() {
        return mSkbCoreHeight;
    }

    /**
     * Keys were laid out for the old size; they are scaled to the new one.
     */
    public void setSkbCoreSize(int width, int height) {
        // An unchanged size returns early, so key bounds are not truncated again for nothing.
        if (width == mSkbCoreWidth && height == mSkbCoreHeight) {
            return;
        }
        // Ratio of new size to old; an old size of 0 gives 1, leaving keys unchanged while the new
        // size is still stored. Going from 1080 to 720 wide gives about 0.667, moving a left edge
        // from 540 to 360.
        float xScale = mSkbCoreWidth > 0 ? width * 1f / mSkbCoreWidth : 1f;
        float yScale = mSkbCoreHeight > 0 ? height * 1f / mSkbCoreHeight : 1f;
        for (SoftKey key : mSoftKeys) {
            // Scales the current pixel bounds, not the skin bounds, so each resize starts from the
            // previous result along with its truncation.
            key.mLeft = (int) (key.mLeft * xScale);
            key.mRight = (int) (key.mRight * xScale);
            key.mTop = (int) (key.mTop * yScale);
            key.mBottom = (int) (key.mBottom * yScale);
        }
        // Stored last so the next resize measures from this size.
        mSkbCoreWidth = width;
        mSkbCoreHeight = height;
    }

    /**
     * The key under the point, or the nearest key when the point falls between keys.
     */
    public SoftKey mapToKey(int x, int y) {
        SoftKey nearest = null;
        long nearestDistance = Long.MAX_VALUE;
        for (SoftKey key : mSoftKeys) {
            // The first key in list order that contains the point wins outright.
            if (key.moveWithinKey(x, y)) {
                return key;
            }
            // Gap from the point to the key's nearest edge on each axis, zero inside its span;
            // right and bottom are exclusive, so x 205 against a right edge of 200 gives 6.
            long dx = x < key.mLeft ? key.mLeft - x : (x >= key.mRight ? x - key.mRight + 1 : 0);
            long dy = y < key.mTop ? key.mTop - y : (y >= key.mBottom ? y - key.mBottom + 1 : 0);
            // The squared distance is enough for comparison, and longs keep it from overflowing.
            long distance = dx * dx + dy * dy;
            // The strict comparison keeps the earlier key on a tie.
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = key;
            }
        }
        // Null only when the keyboard has no keys.
        return nearest;
    }

    public SoftKey getKeyByCode(int keyCode) {
        // Returns the first key with the code, or null.
        for (SoftKey key : mSoftKeys) {
            if (key.mKeyCode == keyCode) {
                return key;
            }
        }
        return null;
    }

    public SoftKey getHandWriteKey() {
        for (SoftKey key : mSoftKeys) {
            // Type 4 marks the handwriting area; the first such key found is returned.
            if (key.keyType == 4) {
                return key;
            }
        }
        return null;
    }

    public boolean isHandWrite() {
        return getHandWriteKey() != null;
    }

    /**
     * Replaces the rows of the keyboard's group keys, or gives them back their own rows with null.
     */
    public void setUserKeys(String[] userKeys) {
        for (SoftKey key : mSoftKeys) {
            if (key.keyType == 3) {
                // Every group key gets the same array, and its scroll goes back to the first row.
                key.userkeys = userKeys;
                key.scrollY = 0;
            }
        }
    }

    public void setToggled(int keyCode, boolean toggled) {
        for (SoftKey key : mSoftKeys) {
            // All keys with the code change, so duplicates stay in step.
            if (key.mKeyCode == keyCode) {
                key.setToggled(toggled);
            }
        }
    }
}
