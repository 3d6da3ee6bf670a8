/*
 * Draws keyboard keys onto a Canvas in layers: a background drawable, then for key code 2 an
 * optional icon, otherwise a centred main label plus a small hint label. Skin drawables are chosen
 * from per-key resource id arrays, indexed by KeyboardGlobalConfig.isNightMode(), and cached by id
 * until SkinManager reports a different skin. Pixel sizes are computed in refreshSizes from
 * preferences and KeyMetrics defaults, and the label typeface is set in refreshTypeface. Both of
 * these notify the WordListScroller, which also draws keys with code 3 itself.
 */
package belteren;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.TypedValue;

import app.dialog.DrawableLoader;
import app.dialog.KeyboardSettings;
import app.dialog.Skin;
import app.dialog.SkinManager;
import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.config.KeyboardTagCategory;
import com.ralvera.ime.ime.keyboard.manager.KeyScaleSettings;
import com.ralvera.ime.ime.keyboard.manager.WordListScroller;
import com.ralvera.ime.util.FontCache;
import compat.ColorUtils;
import logging.Logger;

import java.util.List;

/**
 * 钥匙绘制器
 */
public class KeyDrawer {
    private Context context;
    private WordListScroller manager;
    private Typeface typeface;
    private Paint textPaint;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawables keyed by resource id. Entries belong to currentSkin only; loadDrawable empties the
     * cache when the skin instance changes.
     */
    private final SparseArray drawableCache = new SparseArray();
    private Skin currentSkin;
    private final KeyMetrics metrics;
    /**
     * Pixel sizes below are derived in refreshSizes and stay unchanged until it runs again.
     */
    private float baseTextSize;
    private float symbolTextSize;
    private float hintTextSize;
    private float chineseTextSize;
    private float topOffset;
    private float hintOffset;
    private float dotRadius;
    private float dotOffset;
    /**
     * Lazily loaded by getDotDrawable and kept for the drawer's lifetime; unlike drawableCache it
     * is not reset on a skin change.
     */
    private Drawable dotDrawable;

    /**
     * initPaint must run before refreshTypeface, which dereferences textPaint. manager must be
     * non-null, since refreshSizes and refreshTypeface both call into it.
     */
    public KeyDrawer(Context context, WordListScroller manager) {
        this.context = context;
        this.manager = manager;
        this.metrics = KeyMetrics.getDefault();
        initPaint();
        refreshSizes();
        refreshTypeface();
    }

    /**
     * Font id "0" selects the built-in key typeface; any other id loads a stored font. On non-RTL
     * layouts the label paint prefers Poppins Medium and falls back to the selected typeface if it
     * is unavailable.
     */
    public void refreshTypeface() {
        String fontId = KeyboardPreferences.getInstance(context).getCurrentFontFaceId();
        Logger.d("fontId=" + fontId);
        if ("0".equals(fontId)) {
            typeface = FontCache.getKeyTypeface(context);
        } else {
            typeface = FontCache.getStorageTypeface(context, fontId);
        }
        if (!KeyboardTagCategory.isRtlKeyboard(KeyboardConfig.getInstance().getSafeCurrentLayoutTag())) {
            Typeface poppinsMedium = FontCache.getPoppinsMediumTypeface(context);
            textPaint.setTypeface(poppinsMedium != null ? poppinsMedium : typeface);
        } else {
            textPaint.setTypeface(typeface);
        }
        manager.updateTypeface();
    }

    /**
     * Draws one key in fit mode (drawMode 2).
     */
    public void drawKey(Canvas canvas, KeyboardSettings key, boolean pressed, KeyboardSettings.StickyMode stickyMode) {
        drawKeyContent(canvas, key, pressed, stickyMode, 2);
    }

    /**
     * Null entries and code 3 keys are skipped, and every key is drawn unpressed.
     */
    public void drawKeys(Canvas canvas, List<KeyboardSettings> keys, KeyboardSettings.StickyMode stickyMode) {
        for (KeyboardSettings key : keys) {
            if (key != null && key.getKeyCode() != 3) {
                drawKeyContent(canvas, key, false, stickyMode, 2);
            }
        }
    }

    /**
     * Draws the background, then the icon of a code 2 key. A key that gets an icon stops there;
     * any other key continues to the main label and hint.
     */
    private void drawKeyContent(Canvas canvas, KeyboardSettings key, boolean pressed, KeyboardSettings.StickyMode stickyMode, int drawMode) {
        // Entries of getDefaultLabelColors are treated as drawable resource ids, and the
        // night-mode flag picks the index.
        Drawable backgroundDrawable = loadDrawable(key.getDefaultLabelColors()[KeyboardGlobalConfig.isNightMode()]);
        if (pressed) {
            key.getKeyCode();
        }

        // For the letter switch key (code 2, row 301), SINGLE and LOCKED swap to the getHitArea
        // background, while OFF keeps the default.
        if (isLetterSwitchKey(key)) {
            switch (stickyMode) {
                case OFF:
                    backgroundDrawable = loadDrawable(key.getDefaultLabelColors()[KeyboardGlobalConfig.isNightMode()]);
                    break;
                case SINGLE:
                case LOCKED:
                    backgroundDrawable = loadDrawable(key.getHitArea()[KeyboardGlobalConfig.isNightMode()]);
                    break;
                default:
                    break;
            }
        }

        // Code 2 keys in row 305 always use the hit-area background, whatever the sticky mode.
        if (key.getKeyCode() == 2 && key.getRowCount() == 305) {
            backgroundDrawable = loadDrawable(key.getHitArea()[KeyboardGlobalConfig.isNightMode()]);
        }

        // Key rectangle used throughout: left getScaledWidthUnit, top getScaledHeightUnit, width
        // getScaledHeightUnitAlt, height getScaledPadding. For example, 10, 20, 50, 60 gives
        // bounds (10, 20, 60, 80).
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(
                    key.getScaledWidthUnit(),
                    key.getScaledHeightUnit(),
                    key.getScaledWidthUnit() + key.getScaledHeightUnitAlt(),
                    key.getScaledHeightUnit() + key.getScaledPadding()
            );
            backgroundDrawable.draw(canvas);
        }

        // The icon comes from getKeyBounds. It is replaced by getLockedBoundsColors for row 305,
        // and for row 301 when the sticky mode is SINGLE or LOCKED.
        if (key.getKeyCode() == 2) {
            Drawable iconDrawable = loadDrawable(key.getKeyBounds()[KeyboardGlobalConfig.isNightMode()]);
            if (key.getKeyCode() == 2 && key.getRowCount() == 305) {
                boolean ignored = KeyboardConfig.getInstance().isTranslatorActive;
                iconDrawable = loadDrawable(key.getLockedBoundsColors()[KeyboardGlobalConfig.isNightMode()]);
            }

            if (key.getRowCount() == 301) {
                switch (stickyMode) {
                    case OFF:
                        iconDrawable = loadDrawable(key.getKeyBounds()[KeyboardGlobalConfig.isNightMode()]);
                        break;
                    case SINGLE:
                    case LOCKED:
                        iconDrawable = loadDrawable(key.getLockedBoundsColors()[KeyboardGlobalConfig.isNightMode()]);
                        break;
                    default:
                        break;
                }
            }

            // Mode 1 centres the icon at its intrinsic size, mode 2 fits it using the scale
            // settings, and any other mode scales it to 75% of the key height. Both public callers
            // pass 2.
            if (iconDrawable != null) {
                if (drawMode == 1) {
                    drawCenteredDrawable(canvas, key, iconDrawable);
                } else if (drawMode == 2) {
                    drawFitDrawable(canvas, key, iconDrawable);
                } else {
                    drawScaledDrawable(canvas, key, iconDrawable);
                }
            }

            // The lock dot is drawn after the icon so it lies on top, and only in LOCKED mode, not
            // SINGLE.
            if (isLetterSwitchKey(key) && stickyMode == KeyboardSettings.StickyMode.LOCKED) {
                drawPressIndicator(canvas, key);
            }

            // If the icon resource id is 0 or loading fails, the key falls through to text
            // drawing.
            if (iconDrawable != null) {
                return;
            }
        }

        String layoutTag = KeyboardConfig.getInstance().getSafeCurrentLayoutTag();
        boolean chineseNineGrid = key.getKeyCode() == 1 && KeyboardTagCategory.isChineseNineGrid(layoutTag);
        // getPopupOffsets supplies the label colour for the current night index.
        textPaint.setColor(key.getPopupOffsets()[KeyboardGlobalConfig.isNightMode()]);
        textPaint.setTextSize(getTextSize(key, chineseNineGrid));

        // textPaint is centre-aligned, so x is the key's horizontal centre. The baseline centres
        // the ascent-to-descent box: with top 20, height 60, ascent -30 and descent 10, it is 20 +
        // 30 - 20 + 30 = 60.
        float centerX = key.getScaledWidthUnit() + key.getScaledHeightUnitAlt() / 2.0f;
        Paint.FontMetrics centerMetrics = textPaint.getFontMetrics();
        float metricsHeight = centerMetrics.descent - centerMetrics.ascent;
        float textTopY = key.getScaledHeightUnit() + key.getScaledPadding() / 2.0f - metricsHeight / 2.0f - centerMetrics.ascent;
        // Nine-grid labels are moved down by topOffset.
        if (chineseNineGrid) {
            textTopY += topOffset;
        }

        boolean rtlShiftActive = isRtlShiftActive(key);
        String label;
        // Code 2 keys in row 306 get no main label, but the hint step below still runs for them.
        if (!(key.getKeyCode() == 2 && key.getRowCount() == 306)) {
            // Code 3 keys are drawn by the manager after it has been loaded from this key.
            if (key.getKeyCode() == 3) {
                manager.updateFromKey(key);
                manager.draw(canvas);
            } else {
                label = key.getDefaultLabel() == null ? "" : key.getDefaultLabel();
                // On the nine-grid layout a "0" label is blanked.
                if (chineseNineGrid && "0".equals(label)) {
                    label = "";
                }
                // In RTL shift mode the first alternative label replaces the main label. Otherwise
                // any sticky mode other than OFF uppercases the label for every key, not just
                // letters.
                if (rtlShiftActive) {
                    label = getLabel(key);
                } else if (stickyMode != KeyboardSettings.StickyMode.OFF) {
                    label = label.toUpperCase();
                }

                if (KeyboardConfig.getInstance().isTranslatorActive && key.getKeyCode() == 2) {
                    key.getRowCount();
                }

                String drawLabel = prefixLetter(label);
                // On Chinese standard layouts the "=#" label is drawn lower, with a dot marker
                // above it.
                if (isChineseSpecialKey(layoutTag, drawLabel)) {
                    drawLabelWithMarker(canvas, key, drawLabel, centerX);
                } else {
                    canvas.drawText(drawLabel, centerX, textTopY, textPaint);
                }
            }
        }

        // Tested on the raw default label, not the possibly uppercased one.
        boolean chineseSpecial = isChineseSpecialKey(layoutTag, key.getDefaultLabel());
        boolean minimalMode;
        // Layouts excluded from global control always show hints, even when minimal mode is on.
        if (KeyboardTagCategory.isKeyMinimalModeExcludedFromGlobalControl(layoutTag)) {
            minimalMode = false;
        } else {
            minimalMode = KeyboardConfig.getInstance().keyMinimalMode;
        }

        if (!KeyboardTagCategory.isUyghurIos(layoutTag) && !minimalMode) {
            // The hint is skipped in RTL shift mode because the first alternative label is already
            // the main label there; it is also skipped for the Chinese "=#" key and on the
            // "Symbol" layout.
            if (key.hasLabels() && !rtlShiftActive && !chineseSpecial && !"Symbol".equals(KeyboardConfig.getInstance().getCurrentLayoutTag())) {
                // These paint changes persist, and the next key resets size and colour before
                // drawing its own label.
                textPaint.setTextSize(hintTextSize);
                textPaint.setColor(key.getHintArea()[KeyboardGlobalConfig.isNightMode()]);
                String hintLabel = (String) key.getLabelList().get(0);
                if (stickyMode != KeyboardSettings.StickyMode.OFF) {
                    hintLabel = hintLabel.toUpperCase();
                }

                hintLabel = prefixLetter(hintLabel);
                // Positions come from the smaller of key width and height. With width 50 and
                // height 60 the base is 50, so the hint is centred 10 px from the left edge with
                // its baseline 17 px below the top.
                float hintBaseHeight = key.getScaledHeightUnitAlt() < key.getScaledPadding() ? key.getScaledHeightUnitAlt() : key.getScaledPadding();
                float hintY = hintBaseHeight * 0.34f;
                float smallOffset = hintBaseHeight * 0.2f;
                if (!chineseNineGrid) {
                    centerX = key.getScaledWidthUnit() + smallOffset;
                }

                // Nine-grid hints keep the key's horizontal centre, with the baseline at
                // hintOffset below the top.
                if (chineseNineGrid) {
                    textTopY = key.getScaledHeightUnit();
                    hintY = hintOffset;
                } else {
                    textTopY = key.getScaledHeightUnit();
                }

                canvas.drawText(hintLabel, centerX, textTopY + hintY, textPaint);
            }
        }
    }

    /**
     * The label baseline centres the glyphs at 70% of the key height. With top 20, height 60,
     * ascent -30 and descent 10, the baseline is 20 + 42 + 10 = 72.
     */
    private void drawLabelWithMarker(Canvas canvas, KeyboardSettings key, String label, float centerX) {
        drawDotMark(canvas, key, textPaint.getColor());
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float labelY = key.getScaledHeightUnit() + key.getScaledPadding() * 0.7f - (metrics.ascent + metrics.descent) / 2.0f;
        canvas.drawText(label, centerX, labelY, textPaint);
    }

    /**
     * mutate() gives this drawable its own state, so the SRC_IN tint does not carry over to other
     * users of the same resource.
     */
    private void drawDotMark(Canvas canvas, KeyboardSettings key, int color) {
        Drawable drawable = getDotDrawable();
        if (drawable != null) {
            Drawable mutable = drawable.mutate();
            mutable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            int intrinsicWidth = mutable.getIntrinsicWidth();
            int intrinsicHeight = mutable.getIntrinsicHeight();
            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                // The dot is half the key width, with height from its aspect ratio, capped at a
                // third of the key height. A 20x10 dot on a 60x30 key would be 15 high, so it is
                // capped to 10 high and 20 wide.
                float dotHeight = key.getScaledHeightUnitAlt() * 0.5f * (float) intrinsicHeight / (float) intrinsicWidth;
                float maxHeight = key.getScaledPadding() * 0.33333334f;
                float dotWidth;
                if (dotHeight > maxHeight) {
                    dotHeight = maxHeight;
                    dotWidth = maxHeight * (float) intrinsicWidth / (float) intrinsicHeight;
                } else {
                    dotWidth = key.getScaledHeightUnitAlt() * 0.5f;
                }

                // Centred horizontally, and vertically at 25% of the key height.
                float dotLeft = key.getScaledWidthUnit() + (key.getScaledHeightUnitAlt() - dotWidth) / 2.0f;
                float dotTop = key.getScaledHeightUnit() + key.getScaledPadding() * 0.25f - dotHeight / 2.0f;
                mutable.setBounds(Math.round(dotLeft), Math.round(dotTop), Math.round(dotLeft + dotWidth), Math.round(dotTop + dotHeight));
                mutable.draw(canvas);
            }
        }
    }

    /**
     * Draws at intrinsic size, centred with integer division. Drawables without an intrinsic size
     * report -1 and are skipped.
     */
    private void drawCenteredDrawable(Canvas canvas, KeyboardSettings key, Drawable drawable) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        if (intrinsicWidth > 0 && intrinsicHeight > 0) {
            int left = key.getScaledWidthUnit() + (key.getScaledHeightUnitAlt() - intrinsicWidth) / 2;
            int top = key.getScaledHeightUnit() + (key.getScaledPadding() - intrinsicHeight) / 2;
            drawable.setBounds(left, top, left + intrinsicWidth, top + intrinsicHeight);
            drawable.draw(canvas);
        }
    }

    /**
     * Height is 75% of the key height and width follows the aspect ratio, then the width is capped
     * at 90% of the key width. On a 100x80 key a 40x20 drawable becomes 60 high and 120 wide, then
     * is clamped to 90 wide and 45 high.
     */
    private void drawScaledDrawable(Canvas canvas, KeyboardSettings key, Drawable drawable) {
        int originalWidth = drawable.getIntrinsicWidth();
        int originalHeight = drawable.getIntrinsicHeight();
        if (originalWidth > 0 && originalHeight > 0) {
            int scaledWidth;
            int size = (int) ((double) key.getScaledPadding() * 0.75);
            scaledWidth = Math.round((float) size / (float) originalHeight * (float) originalWidth);
            if (scaledWidth > key.getScaledHeightUnitAlt() * 0.9) {
                scaledWidth = (int) (key.getScaledHeightUnitAlt() * 0.9F);
                size = (int) ((float) originalHeight * (key.getScaledHeightUnitAlt() * 0.9F / (float) originalWidth));
            }

            // On the number keyboard, row 305 icons are further limited to half the key height,
            // and the width is scaled by the same ratio.
            if (KeyboardConfig.getInstance().isCurrentNumberKeyboard() && key.getRowCount() == 305 && (float) size > key.getScaledPadding() * 0.5f) {
                float ratio = key.getScaledPadding() * 0.5f / (float) size;
                size = (int) (key.getScaledPadding() * 0.5f);
                scaledWidth = Math.round((float) scaledWidth * ratio);
            }

            int left = key.getScaledWidthUnit() + (key.getScaledHeightUnitAlt() - scaledWidth) / 2;
            int top = key.getScaledHeightUnit() + (key.getScaledPadding() - size) / 2;
            drawable.setBounds(left, top, left + scaledWidth, top + size);
            drawable.draw(canvas);
        }
    }

    /**
     * Uses the unscaled units for the reference box, with the height multiplied by the keyboard
     * height scale. The drawable is sized by getKeyScale, and computeBounds then shrinks it into
     * the scaled key if needed.
     */
    private void drawFitDrawable(Canvas canvas, KeyboardSettings key, Drawable drawable) {
        int contentWidth = drawable.getIntrinsicWidth();
        int contentHeight = drawable.getIntrinsicHeight();
        int boundsWidth = key.getHeightUnitAlt();
        int boundsHeight = key.getPaddingUnit();
        if (contentWidth > 0 && contentHeight > 0 && boundsWidth > 0 && boundsHeight > 0) {
            boolean oneHandMode = KeyboardConfig.getInstance().IS_ONE_HAND_MODE != 0;
            boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            float drawableWidthF = contentWidth * 1.0F;
            float drawableHeightF = contentHeight * 1.0F;
            float boundsHeightF = boundsHeight * 1.0F * getHeightScale();
            float boundsWidthF = boundsWidth * 1.0F;
            float offsetX = (boundsWidthF - drawableWidthF) / 2.0F;
            float offsetY = (boundsHeightF - drawableHeightF) / 2.0F;
            float scale = getKeyScale();
            float scaledWidth = drawableWidthF * scale;
            float scaledHeight = drawableHeightF * scale;
            float left;
            float top;
            // In portrait two-hand mode, the centring offset is computed in the unscaled box and
            // then multiplied by the key scale. In landscape or one-hand mode, the scaled drawable
            // is centred directly in the scaled key.
            if (!landscape && !oneHandMode) {
                left = key.getScaledWidthUnit() + offsetX * scale;
                top = key.getScaledHeightUnit() + offsetY * scale;
            } else {
                left = key.getScaledWidthUnit() + (key.getScaledHeightUnitAlt() - scaledWidth) / 2.0F;
                top = key.getScaledHeightUnit() + (key.getScaledPadding() - scaledHeight) / 2.0F;
            }

            RectF rect = computeBounds(key, left, top, scaledWidth, scaledHeight);
            drawable.setBounds(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
            drawable.draw(canvas);
        }
    }

    /**
     * Returns the box unchanged if it fits. Otherwise it applies one uniform factor: 120x40 in a
     * 100x80 key gives a factor of 0.833 and a size of 100x33.3. The overflowing axis is recentred
     * in the key; the other axis keeps its previous centre.
     */
    private RectF computeBounds(KeyboardSettings key, float left, float top, float availableWidth, float availableHeight) {
        float maxWidth = (float)key.getScaledHeightUnitAlt();
        float maxHeight = (float)key.getScaledPadding();
        if (!(availableWidth <= 0.0F) && !(availableHeight <= 0.0F) && !(maxWidth <= 0.0F) && !(maxHeight <= 0.0F)) {
            boolean needWidthScale = availableWidth > maxWidth;
            boolean needHeightScale = availableHeight > maxHeight;
            float scale = Math.min(1.0F, Math.min(maxWidth / availableWidth, maxHeight / availableHeight));
            if (scale < 1.0F) {
                float centerX = left + availableWidth / 2.0F;
                float centerY = top + availableHeight / 2.0F;
                availableWidth *= scale;
                availableHeight *= scale;
                if (needWidthScale) {
                    left = (float)key.getScaledWidthUnit() + (maxWidth - availableWidth) / 2.0F;
                } else {
                    left = centerX - availableWidth / 2.0F;
                }

                if (needHeightScale) {
                    top = (float)key.getScaledHeightUnit() + (maxHeight - availableHeight) / 2.0F;
                } else {
                    top = centerY - availableHeight / 2.0F;
                }
            }

            return new RectF(left, top, left + availableWidth, top + availableHeight);
        } else {
            // A non-positive size gives an empty rectangle at left and top.
            return new RectF(left, top, left, top);
        }
    }

    private void drawPressIndicator(Canvas canvas, KeyboardSettings key) {
        // Takes the colour from the opposite night index: abs(n - 1) maps 0 to 1 and 1 to 0. The
        // circle sits dotOffset from the top-left corner.
        int color = key.getPopupOffsets()[Math.abs(KeyboardGlobalConfig.isNightMode() - 1)];
        dotPaint.setColor(color);
        canvas.drawCircle(
                key.getScaledWidthUnit() + dotOffset,
                key.getScaledHeightUnit() + dotOffset,
                dotRadius,
                dotPaint
        );
    }

    /**
     * Resource id 0 means "no drawable" and yields null. Skins are compared by reference. Failed
     * loads are not cached, so they are retried on every draw.
     */
    private Drawable loadDrawable(int resId) {
        if (resId == 0) {
            return null;
        } else {
            Skin skin = SkinManager.getInstance(context).getCurrentSkin();
            if (skin != currentSkin) {
                drawableCache.clear();
                currentSkin = skin;
            }
            Drawable drawable = (Drawable)drawableCache.get(resId);
            if (drawable == null) {
                drawable = DrawableLoader.getDrawable(context, resId);
                if (drawable != null) {
                    drawableCache.put(resId, drawable);
                }
            }
            return drawable;
        }
    }

    private Drawable getDotDrawable() {
        if (dotDrawable == null) {
            dotDrawable = ColorUtils.getDrawable(context, R.mipmap.k_ic_dot_mark);
        }

        return dotDrawable;
    }

    private float getHeightScale() {
        float scale = KeyboardPreferences.getInstance(context).getKeyboardHeightLevelScale();
        // A non-positive preference falls back to 1.
        return scale > 0.0F ? scale : 1.0F;
    }

    private float getKeyScale() {
        float scale = KeyScaleSettings.getInstance().getOffsetX();
        // A positive getOffsetX takes precedence; otherwise getScaleX is used.
        return scale > 0.0F ? scale : KeyScaleSettings.getInstance().getScaleX();
    }

    private float getTextSize(KeyboardSettings key, boolean chineseNineGrid) {
        // Symbol labels take precedence over the nine-grid size.
        if (isSpecialSymbol(key.getDefaultLabel())) {
            return symbolTextSize;
        } else {
            return chineseNineGrid ? chineseTextSize : baseTextSize;
        }
    }

    /**
     * Returns the first alternative label if there is one, else the default label, else "".
     */
    private String getLabel(KeyboardSettings key) {
        List<String> labels = key.getLabelList();
        if (!labels.isEmpty()) {
            return (String)labels.get(0);
        } else {
            return key.getDefaultLabel() == null ? "" : key.getDefaultLabel();
        }
    }

    private void initPaint() {
        typeface = FontCache.getKeyTypeface(context);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(typeface);
        // Centre alignment is what lets every drawText call pass a horizontal centre as x.
        textPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Converts preference dp values to pixels. The hint size is half of preference level 4, and
     * the nine-grid size is the base size times KeyMetrics.textScale.
     */
    public void refreshSizes() {
        baseTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                KeyboardPreferences.getInstance(context).getKeyboardTextSize(),
                context.getResources().getDisplayMetrics()
        );

        symbolTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                KeyboardPreferences.getInstance(context).getKeyboardTextSize(2),
                context.getResources().getDisplayMetrics()
        );

        hintTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                KeyboardPreferences.getInstance(context).getKeyboardTextSize(4),
                context.getResources().getDisplayMetrics()
        ) * 0.5f;

        chineseTextSize = baseTextSize * metrics.textScale;
        topOffset = dpToPx(metrics.topGap);
        hintOffset = dpToPx(metrics.bottomGap);
        dotRadius = dpToPx(2.5f);
        dotOffset = dpToPx(8.0f);
        manager.updateTextSize();
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * Only these seven exact labels use symbolTextSize; null returns false.
     */
    private boolean isSpecialSymbol(String label) {
        if (label == null) {
            return false;
        } else {
            switch (label) {
                case "@":
                case "#=":
                case "123":
                case "=#":
                case "符号":
                case "手写":
                case "拼音":
                    return true;
                default:
                    return false;
            }
        }
    }

    private boolean isLetterSwitchKey(KeyboardSettings key) {
        return key.getKeyCode() == 2 && key.getRowCount() == 301;
    }

    private boolean isJoiningLetter(String label) {
        // The null and length checks come before the switch, since switching on a null String
        // throws. Only the eight single-character labels listed return true.
        if (label != null && label.length() == 1) {
            switch (label) {
                case "ا":
                case "و":
                case "ى":
                case "ۆ":
                case "ۇ":
                case "ۈ":
                case "ې":
                case "ە":
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    private boolean isChineseSpecialKey(String tag, String label) {
        // True only on Chinese standard layouts, and only for the exact label "=#".
        return KeyboardTagCategory.isChineseStandard(tag) && "=#".equals(label);
    }

    private boolean isRtlShiftActive(KeyboardSettings key) {
        return key != null
                && key.getKeyCode() == 1
                && key.hasLabels()
                && KeyboardConfig.getInstance().isRtlShiftModeActive();
    }

    private String prefixLetter(String label) {
        return isUyghurQuickInput() && isJoiningLetter(label) ? "" + label : label;
    }

    private boolean isUyghurQuickInput() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        // Requires both quick-input flags to be set and a Uyghur layout tag.
        return config != null
                && config.isQuickInputEnabled
                && config.isQuickInputContextActive
                && KeyboardTagCategory.isUyghurKeyboard(config.getSafeCurrentLayoutTag());
    }
}
