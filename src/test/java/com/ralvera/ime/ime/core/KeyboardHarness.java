package com.ralvera.ime.ime.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ScreenTest;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.view.MyKeyboardView;
import com.ralvera.ime.ime.keyboard.view.ToolBarView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.dialog.KeyboardSettings;
import app.dialog.SkinManager;
import app.dialog.ToolbarKey;

/**
 * Starts ImeService the way the system does for an EditText in an activity, and taps its key view
 * with MotionEvents at the keys' places from the skin.
 */
public abstract class KeyboardHarness {

    Activity activity;
    EditText edit;
    ImeService ime;
    public View inputView;
    public MyKeyboardView keys;

    /** Each test starts as a new process would: the app's singletons from earlier tests dropped. */
    @Before
    public void newProcess() throws Exception {
        ScreenTest.dropAppSingletons();
    }

    void start(int inputType) throws Exception {
        // Each test has a new application, files folder and preferences; the singletons that
        // keep the last one's are made anew, as in a new process.
        for (Class<?> c : new Class<?>[]{SkinManager.class, KeyboardPreferences.class, KeyboardConfig.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        edit = new EditText(activity);
        edit.setInputType(inputType);
        column.addView(edit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ime = Robolectric.buildService(ImeService.class).create().get();
        inputView = ime.onCreateInputView();
        column.addView(inputView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(column);
        edit.requestFocus();

        EditorInfo info = new EditorInfo();
        InputConnection fieldConnection = edit.onCreateInputConnection(info);
        info.packageName = activity.getPackageName();
        // The system's part: key events from the keyboard reach the focused field, and the
        // keyboard hears of each change of the field's selection.
        InputConnection ic = new InputConnectionWrapper(fieldConnection, true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                return edit.dispatchKeyEvent(event);
            }
        };
        edit.addTextChangedListener(new TextWatcher() {
            int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = edit.getSelectionEnd();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int now = edit.getSelectionEnd();
                ime.onUpdateSelection(before, before, now, now, -1, -1);
            }
        });
        // What the system does when the field gains the keyboard: the connection, then the view.
        Method doStartInput = android.inputmethodservice.InputMethodService.class
                .getDeclaredMethod("doStartInput", InputConnection.class, EditorInfo.class, boolean.class);
        doStartInput.setAccessible(true);
        doStartInput.invoke(ime, ic, info, false);
        ime.onStartInputView(info, false);
        // showWindow then shows the keyboard's window; Robolectric can't attach an input method's
        // own window, so the flag it sets (isInputViewShown) is set here.
        Field shown = android.inputmethodservice.InputMethodService.class.getDeclaredField("mDecorViewVisible");
        shown.setAccessible(true);
        shown.setBoolean(ime, true);
        idle();
        keys = inputView.findViewById(R.id.myKeyboardView);
    }

    public void start() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
    }

    void idle() {
        ShadowLooper.idleMainLooper();
    }

    void wait(int ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public String text() {
        return edit.getText().toString();
    }

    String layoutTag() {
        return KeyboardConfig.getInstance().getSafeCurrentLayoutTag();
    }

    KeyboardSettings key(String label) {
        for (KeyboardSettings k : KeyboardConfig.getInstance().getCurrentKeys()) {
            if (label.equals(k.getDefaultLabel())) {
                return k;
            }
        }
        throw new AssertionError("no key " + label + " on " + layoutTag());
    }

    KeyboardSettings functionKey(int function) {
        for (KeyboardSettings k : KeyboardConfig.getInstance().getCurrentKeys()) {
            if (k.getKeyCode() == 2 && k.getRowCount() == function) {
                return k;
            }
        }
        throw new AssertionError("no function key " + function + " on " + layoutTag());
    }

    float centerX(KeyboardSettings k) {
        return k.getScaledWidthUnit() + k.getScaledHeightUnitAlt() / 2f;
    }

    float centerY(KeyboardSettings k) {
        return k.getScaledHeightUnit() + k.getScaledPadding() / 2f;
    }

    void touch(View view, int action, float x, float y, long down) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    void tap(KeyboardSettings k) {
        long down = SystemClock.uptimeMillis();
        touch(keys, MotionEvent.ACTION_DOWN, centerX(k), centerY(k), down);
        touch(keys, MotionEvent.ACTION_UP, centerX(k), centerY(k), down);
        idle();
    }

    /** Holds the key for this long (the clock running on), then lifts the finger. */
    void hold(KeyboardSettings k, int millis) {
        long down = SystemClock.uptimeMillis();
        touch(keys, MotionEvent.ACTION_DOWN, centerX(k), centerY(k), down);
        wait(millis);
        touch(keys, MotionEvent.ACTION_UP, centerX(k), centerY(k), down);
        idle();
    }

    void type(String... labels) {
        for (String label : labels) {
            tap(key(label));
        }
    }

    /** Taps a key by name: space, shift, delete and enter, or else the key with that label. */
    public void press(String name) {
        switch (name) {
            case "space":
                tap(functionKey(306));
                break;
            case "shift":
                tap(functionKey(301));
                break;
            case "delete":
                tap(functionKey(304));
                break;
            case "enter":
                tap(functionKey(305));
                break;
            default:
                type(name);
        }
    }

    /** Taps the toolbar key with this code (101-103 languages, 205 layouts, ...). */
    void tapToolbar(int code) {
        ToolBarView bar = inputView.findViewById(R.id.toolBarView);
        float x = 0;
        for (ToolbarKey k : SkinManager.getInstance(ime).getCurrentSkin().getToolbar().getKeys()) {
            float w = k.getKeyWidth() * com.ralvera.ime.ime.keyboard.manager.KeyScaleSettings.getInstance().getScaleX();
            if (k.getType() == code) {
                long down = SystemClock.uptimeMillis();
                touch(bar, MotionEvent.ACTION_DOWN, x + w / 2, bar.getHeight() / 2f, down);
                touch(bar, MotionEvent.ACTION_UP, x + w / 2, bar.getHeight() / 2f, down);
                idle();
                return;
            }
            x += w;
        }
        throw new AssertionError("no toolbar key " + code);
    }

    /** Taps the settings key, then the grid item with this title; returns the panels' container. */
    ViewGroup openFromSettings(String item) {
        setting(item);
        return inputView.findViewById(R.id.panelContainer);
    }

    /** Taps the list row (or button) that holds this view. */
    static void tapRow(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The panel open over the keyboard (null if none). */
    View panel() {
        return ((ViewGroup) inputView.findViewById(R.id.panelContainer)).getChildAt(0);
    }

    /** Opens the settings grid from the toolbar and taps the item with this title. */
    RecyclerView setting(String title) {
        tapToolbar(203);
        RecyclerView grid = panel().findViewById(R.id.recyclerView);
        // The grid scrolls; it is laid out at its full height so every item is bound.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, grid.getWidth(), grid.getMeasuredHeight());
        View item = findText(grid, title);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        wait(50);
        return grid;
    }

    /** Taps the view with this id on the open panel, with a finger. */
    void tapPanel(int id) {
        ScreenTest.finger(panel().findViewById(id));
        wait(50);
    }

    /** Drags the panel's slider to its last stop (at the left in a right-to-left layout). */
    void slideToEnd(int id) {
        View slider = panel().findViewById(id);
        float x = slider.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 0 : slider.getWidth();
        long down = SystemClock.uptimeMillis();
        touch(slider, MotionEvent.ACTION_DOWN, x, slider.getHeight() / 2f, down);
        touch(slider, MotionEvent.ACTION_UP, x, slider.getHeight() / 2f, down);
        idle();
    }

    /** The texts shown in the candidate row, in order. */
    List<String> candidates() {
        View row = inputView.findViewById(R.id.toolBarIncludeRecommended);
        List<String> out = new ArrayList<>();
        if (row.getVisibility() == View.VISIBLE) {
            texts(inputView.findViewById(R.id.recommendedRecycler), out);
        }
        return out;
    }

    /** Taps the candidate with this text. */
    void tapCandidate(String word) {
        TextView view = findText(inputView.findViewById(R.id.recommendedRecycler), word);
        if (view == null) {
            throw new AssertionError("no candidate " + word + " in " + candidates());
        }
        view.performClick();
        idle();
    }

    static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The activity the keyboard started last (it starts screens from the application). */
    static Intent started(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    Object call(String method, Object... args) throws Exception {
        for (Method m : ImeService.class.getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(ime, args);
            }
        }
        throw new NoSuchMethodException(method);
    }
}
