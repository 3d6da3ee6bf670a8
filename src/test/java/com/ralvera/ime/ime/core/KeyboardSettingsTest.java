package com.ralvera.ime.ime.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.AppearanceActivity;
import com.ralvera.ime.app.ui.activity.WebTranslateActivity;
import com.ralvera.ime.app.ui.activity.WidgetListActivity;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.manager.RichTapHaptic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.dialog.KeyboardSettings;

/**
 * The settings grid (toolbar key 203) and what its items switch: height, letter size,
 * key mode, word size, one hand, elderly and night modes, key vibration.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardSettingsTest extends KeyboardHarness {

    /** The keyboard's settings live in singletons; each test starts from a new process's. */
    @Before
    @After
    public void dropSettings() throws Exception {
        Field prefs = KeyboardPreferences.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        KeyboardConfig.getInstance().IS_ONE_HAND_MODE = 0;
        RichTapHaptic.release();
    }

    /** The pixels drawn on the key in other colours than its face (label and hint). */
    int ink(KeyboardSettings k) {
        Bitmap b = Bitmap.createBitmap(keys.getWidth(), keys.getHeight(), Bitmap.Config.ARGB_8888);
        keys.draw(new Canvas(b));
        int top = k.getScaledHeightUnit(), face = b.getPixel((int) centerX(k), top + 3), n = 0;
        for (int x = k.getScaledWidthUnit(); x < k.getScaledWidthUnit() + k.getScaledHeightUnitAlt(); x++) {
            for (int y = top + 3; y < top + k.getScaledPadding() - 3; y++) {
                n += b.getPixel(x, y) != face ? 1 : 0;
            }
        }
        return n;
    }

    void openVibrationTab() {
        setting("Sound and vibration");
        ((TabLayout) panel().findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        idle();
    }

    @Test
    public void settingsItemsChangeTheKeyboard() throws Exception {
        start();
        keys.switchToLayoutName("Standard");
        View container = inputView.findViewById(R.id.keyboardContainer);
        int height = container.getHeight();

        // Elderly mode: taller keys and a grid of three larger columns; tapped again, it is off.
        RecyclerView grid = setting("Elderly mode");
        assertTrue(container.getHeight() > height);
        grid = setting("Elderly mode");
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(1.2f, grid.getChildAt(0).getScaleX(), 0);
        assertEquals(height, container.getHeight());

        // Height: the slider's last stop, saved, makes the keyboard taller.
        setting("Height");
        slideToEnd(R.id.durationSlider);
        tapPanel(R.id.save);
        assertTrue(container.getHeight() > height);

        // Letter size: the largest letters cover more of the key.
        int ink = ink(key("q"));
        setting("Letter size");
        slideToEnd(R.id.slider);
        tapPanel(R.id.letterSizeBack);
        assertTrue(ink(key("q")) > ink);

        // Key mode: letters only, the symbol hint on the key is gone.
        ink = ink(key("q"));
        setting("Key mode");
        tapPanel(R.id.radioButton2);
        tapPanel(R.id.keyModeBack);
        assertTrue(ink(key("q")) < ink);

        // Word size: the sample candidates grow.
        setting("Word size");
        float size = findText(panel(), "Lumo").getTextSize();
        slideToEnd(R.id.wordLevelSlider);
        assertTrue(findText(panel(), "Lumo").getTextSize() > size);
        tapPanel(R.id.wordSizeBack);

        // One hand: the keys narrow beside a margin.
        int width = container.getWidth();
        setting("One hand");
        assertTrue(container.getWidth() < width);
        assertEquals(View.VISIBLE, inputView.findViewById(R.id.endMarginView).getVisibility());

        // Night mode is chosen on the appearance screen.
        setting("Night");
        started(AppearanceActivity.class);
        // Website translation is a screen of the app.
        setting("Website translation");
        started(WebTranslateActivity.class);

        // Widgets: the widget gallery of the app.
        setting("Widgets");
        started(WidgetListActivity.class);

        // Vibration: the strongest level makes each key's pulse 16 ms; switched off, keys are still.
        Vibrator vibrator = (Vibrator) ime.getSystemService(Context.VIBRATOR_SERVICE);
        openVibrationTab();
        slideToEnd(R.id.slider);
        tapPanel(R.id.soundBack);
        wait(100);
        type("a");
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(16, shadowOf(vibrator).getMilliseconds());
        openVibrationTab();
        tapPanel(R.id.feedbackSwitch);
        tapPanel(R.id.soundBack);
        wait(100);
        type("s");
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals("As", text());
    }

    /** Save on the height panel, the slider left where it is, keeps the stored height. */
    @Test
    public void savingTheHeightUntouchedKeepsIt() throws Exception {
        KeyboardPreferences.getInstance(RuntimeEnvironment.getApplication()).setKeyboardHeightLevel(4);
        start();
        keys.switchToLayoutName("Standard");
        View container = inputView.findViewById(R.id.keyboardContainer);
        int height = container.getHeight();
        setting("Height");
        tapPanel(R.id.save);
        assertEquals(height, container.getHeight());
        assertEquals(4, KeyboardPreferences.getInstance(ime).getKeyboardHeightLevel());
    }

    /**
     * A vibrator with strength control plays RichTap effects: the effect grid shows, and a picked
     * effect and each key play through RichTap (the 20 ms pulse of its stand-in, not the 6 ms of
     * the system vibrator at the default level).
     */
    @Test
    public void vibrationGoesThroughRichTapWhereTheVibratorControlsStrength() throws Exception {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        shadowOf(vibrator).setHasAmplitudeControl(true);
        RichTapHaptic.release();     // the application started RichTap before the device said so
        start();
        keys.switchToLayoutName("Standard");
        openVibrationTab();
        assertEquals(View.VISIBLE, panel().findViewById(R.id.vibratePackSection).getVisibility());
        View effect = findText(panel().findViewById(R.id.vibratePackRecycler), "Style 2");
        ((View) effect.getParent()).performClick();
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
        tapPanel(R.id.soundBack);
        wait(100);
        // The key pulses as it is pressed (the clock runs on while the tap is handled).
        KeyboardSettings a = key("a");
        touch(keys, MotionEvent.ACTION_DOWN, centerX(a), centerY(a), SystemClock.uptimeMillis());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
    }
}
