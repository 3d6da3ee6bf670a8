/*
 * Draws one key onto the canvas of a keyboard container view, keeping the current key along with
 * its paint, font and size state. setKey stores only keys whose key code is 1 and clears the
 * drawer for any other key. Each change invalidates the view, so the view's draw pass calls draw,
 * which paints the key's icon drawable and a centred label. updateTextSize and updateTypeface
 * refresh cached values from keyboard preferences, and drawKey applies them to the text paint
 * every time it draws.
 */
package keyboardview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import app.dialog.DrawableLoader;
import app.dialog.KeyboardSettings;

import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.config.KeyboardTagCategory;
import com.ralvera.ime.ime.keyboard.manager.KeyScaleSettings;
import com.ralvera.ime.ime.keyboard.view.KeyboardContainerView;
import com.ralvera.ime.util.FontCache;

import logging.Logger;

import java.util.List;

public class KeyDrawer {

    private final KeyboardContainerView view;
    private Paint fillPaint;
    private Paint textPaint;
    private Typeface typeface;
    private KeyboardSettings key;
    private boolean hasKey = false;
    private int selection = 0;
    /**
     * Vertical shift added to the key's computed y position; it can be replaced through
     * setTopOffset.
     */
    private float topOffset = 134f;

    private Context context;

    private float textSize = 56f;

    private static final int keyColor = Color.parseColor("#ececec");

    private static final int activeColor = Color.parseColor("#ffd500");

    /**
     * The context is stored before initPaints runs, because updateTextSize reads preferences and
     * display metrics through it.
     */
    public KeyDrawer(KeyboardContainerView view) {
        this.view = view;
        this.context = view.getContext();
        initPaints();
    }


    /**
     * Initialize paint configurations
     */
    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(keyColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);

        typeface = FontCache.getKeyTypeface(view.getContext());

        // These calls come after textPaint is created, because updateTypeface sets the typeface on
        // it; the typeface loaded just above is replaced when a stored font is selected.
        updateTextSize();
        updateTypeface();
    }

    /**
     * Draw a regular key with label
     */
    private void drawKey(Canvas canvas) {
        float width = key.getMarginRight() * KeyScaleSettings.getInstance().getScaleX();
        float height = key.getMarginLeft() * KeyScaleSettings.getInstance().getScaleY();
        float x = (key.getScaledWidthUnit() - key.getMarginTop() * KeyScaleSettings.getInstance().getScaleX());
        float y = (key.getScaledHeightUnit() + topOffset - key.getMarginBottom() * KeyScaleSettings.getInstance().getScaleY());

        // dynamic size
        float heightOverride = 0f;
        // When the offset pushes the top edge above the canvas, y is clamped to 0 and the height
        // shrinks by the overflow: y -10 with height 100 becomes y 0 with height 90, so the bottom
        // edge stays at 90.
        if (y < 0) {
            heightOverride = y;
            y = 0;
            height += heightOverride;
        }


        // The icon and label colour arrays are indexed by the night-mode value; if no drawable is
        // found, the background is skipped but the label is still drawn.
        Drawable drawable = DrawableLoader.getDrawable(view.getContext(), key.getIconBounds()[KeyboardGlobalConfig.isNightMode()]);
        if (drawable != null) {
            drawable.setBounds((int) x, (int) y, (int) (x + width), (int) (y + height));
            drawable.draw(canvas);
        }

        String label = isRtlShiftKey(key) ? getKeyLabel(key) : toDisplayCase(key.getDefaultLabel());

        textPaint.setTextSize(textSize);
        textPaint.setColor(key.getShadowBounds()[KeyboardGlobalConfig.isNightMode()]);
        textPaint.setTypeface(getTypeface());

        // CENTER alignment centres the text horizontally; the baseline sits a quarter of the
        // height down plus a third of the text size, so height 120 and size 56 put it at about y +
        // 48.7.
        canvas.drawText(
                label,
                x + width / 2,
                y + height / 4 + (textPaint.getTextSize() / 3),
                textPaint
        );
    }

    /**
     * Converts text to its display case based on current keyboard state.
     */
    private String toDisplayCase(String text) {
        if (text == null) {
            return "";
        }

        // Any shift state other than OFF shows the label upper-cased, using the default locale.
        return KeyboardConfig.getInstance().getCurrentShiftState() == KeyboardSettings.StickyMode.OFF
                ? text
                : text.toUpperCase();
    }

    /**
     * Keys without a label draw nothing.
     */
    private void drawEmptyKey(Canvas canvas) {
    }


    private Typeface getTypeface() {
        // RTL layouts keep the configured typeface; other layouts use the Poppins medium font and
        // fall back to the configured one when that font is null.
        if(KeyboardTagCategory.isRtlKeyboard(KeyboardConfig.getInstance().getSafeCurrentLayoutTag())) {
            return typeface;
        }

        Typeface poppinsTypeface = FontCache.getPoppinsMediumTypeface(context);
        if(poppinsTypeface != null) {
            return poppinsTypeface;
        }else {
            return typeface;
        }
    }

    private boolean isModifierKey(KeyboardSettings key) {
        if (key == null) {
            return false;
        }

        return key.getKeyCode() == 1;
    }

    private boolean isRtlShiftKey(KeyboardSettings key) {
        return key != null
                && key.getKeyCode() == 1
                && key.hasLabels()
                && KeyboardConfig.getInstance().isRtlShiftModeActive();
    }

    /**
     * Returns the first entry of the label list if there is one, then the default label, and an
     * empty string instead of null.
     */
    private String getKeyLabel(KeyboardSettings key) {
        if (key == null) {
            return "";
        }

        List<String> labels = key.getLabelList();

        if (!labels.isEmpty()) {
            return labels.get(0);
        }
        if (key.getDefaultLabel() == null) {
            return "";
        }
        return key.getDefaultLabel();
    }
    /**
     * Clear the current key state
     */
    public void clear() {
        key = null;
        hasKey = false;
        selection = 0;
        view.invalidate();
    }

    /**
     * Draw the key on canvas
     */
    public void draw(Canvas canvas) {
        if (key == null) return;

        if (hasKey) {
            drawKey(canvas);
        } else {
            drawEmptyKey(canvas);
        }
    }



    public void setTopOffset(float topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * Set the current key
     */
    public void setKey(KeyboardSettings key) {
        // A null key or a key whose code is not 1 clears the drawer instead of being stored, so
        // draw then renders nothing.
        if (!isModifierKey(key)) {
            clear();
            return;
        }
        this.key = key;
        hasKey = true;
        view.invalidate();
    }

    /**
     * Update selection state
     */
    public void updateSelection(int selection) {
        Logger.d("updateSelection: " + selection);
        if (key == null || hasKey) return;
        this.selection = selection;
        view.invalidate();
    }

    /**
     * Update text size based on current views settings
     */
    public void updateTextSize() {
        // Converts the preferred size from dp to pixels, so 20 at density 2.0 gives 40; the new
        // size takes effect at the next drawKey.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                KeyboardPreferences.getInstance(context).getKeyboardTextSize(),
                context.getResources().getDisplayMetrics());
    }

    public void updateTypeface() {
            String fontId = KeyboardPreferences.getInstance(context).getCurrentFontFaceId();
            Logger.d("fontId=" + fontId);
            // Font id "0" selects the built-in key typeface; any other id is loaded from storage
            // by that id.
            if ("0".equals(fontId)) {
                typeface = FontCache.getKeyTypeface(context);
            } else {
                typeface = FontCache.getStorageTypeface(context, fontId);
            }
        textPaint.setTypeface(getTypeface());
    }
}
