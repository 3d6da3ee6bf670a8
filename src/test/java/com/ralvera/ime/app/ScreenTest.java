package com.ralvera.ime.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.ralvera.ime.R;
import com.ralvera.ime.data.database.TranslateDatabase;
import com.ralvera.lib_common.net.RetrofitClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Base of the companion-screen tests: the backend's stand-in on loopback for the class, and the
 * steps a person takes on a screen (open it as its caller does, wait for the network, tap, read).
 * The screens decode pictures (ImageView.setImageURI of a photo), which needs Robolectric's native
 * graphics; robolectric.properties sets it for every test class, so that all share one Robolectric
 * sandbox, since the backend's native cipher library (navieaesutils) can be loaded by one class
 * loader only.
 */
public abstract class ScreenTest {

    protected static final StandInServer server = new StandInServer();
    /** The screens opened, in order, so going back can close the later ones. */
    protected static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Each test class starts with this version the latest, whatever an earlier class offered. */
    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
        server.setLatestVersion(503, "5.0.3");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Robolectric gives every test a new application (and files folder) in the same class loader,
     * and ends the last one with onTerminate, which releases the download managers. The app's
     * singletons are dropped here so each test starts as a new process would.
     */
    @Before
    public void newProcess() throws Exception {
        dropAppSingletons();
        closeDatabase();
    }

    /** The singletons' part of newProcess; the keyboard tests start so too. */
    public static void dropAppSingletons() throws Exception {
        for (String name : new String[]{
                "com.ralvera.ime.ime.keyboard.manager.SkinDownloadManager",
                "com.ralvera.ime.ime.keyboard.manager.EmojiDownloadManager",
                "com.ralvera.ime.ime.keyboard.manager.FontDownloadManager",
                "com.ralvera.ime.ime.keyboard.config.KeyboardPreferences",
                "com.ralvera.ime.util.UserSessionManager",
                "app.settings.AppPreferences",
                "app.dialog.SkinManager",
                "app.settings2.ThemeManager",
                "com.ralvera.ime.ime.keyboard.manager.AppClipboardManager",
                "com.ralvera.ime.ime.keyboard.manager.CloudRecommendManager",
                "app.keyboard.sync.KeyboardSettingSync"}) {
            Field instance = Class.forName(name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The backend client keeps the interceptors every application so far added (one header
        // and one decrypting interceptor each); only this application's stay, and the client is
        // built anew.
        Field interceptors = RetrofitClient.class.getDeclaredField("customInterceptors");
        interceptors.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<Object> added = (List<Object>) interceptors.get(null);
        Map<Class<?>, Object> latest = new LinkedHashMap<>();
        for (Object interceptor : added) {
            latest.remove(interceptor.getClass());
            latest.put(interceptor.getClass(), interceptor);
        }
        added.clear();
        added.addAll(latest.values());
        Field client = RetrofitClient.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        client.set(null, null);
        // The view models' factory keeps the first application it was given, and with it that
        // test's files (a translation history saved there shows in a later test's history).
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    /**
     * The screens a test leaves open are closed after it, as the end of its process would (one
     * left alive would be recreated by a later test's theme change). The translation history
     * database outlives the test too; the next one opens its own.
     */
    @After
    public void endProcess() throws Exception {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        screens.clear();
        idle();
        closeDatabase();
    }

    private static void closeDatabase() throws Exception {
        Field database = TranslateDatabase.class.getDeclaredField("INSTANCE");
        database.setAccessible(true);
        TranslateDatabase open = (TranslateDatabase) database.get(null);
        if (open != null) {
            // Opened first: a disk thread still opening it would wait for Room's close lock while
            // close() holds that lock and waits for the open helper.
            open.getOpenHelper().getWritableDatabase();
            open.close();
            database.set(null, null);
        }
    }

    /** The device as the first-run guide leaves it: this keyboard enabled and the default one. */
    protected static void useThisKeyboard() {
        Context app = RuntimeEnvironment.getApplication();
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                "com.ralvera.ime", "com.ralvera.ime.ime.core.ImeService", "Uyghur Keyboard", null)));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.ralvera.ime/.ime.core.ImeService");
    }

    /** Opens the activity the intent names, as startActivity would, and shows it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            screens.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity that this one started last (its intent as the caller built it). */
    protected static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        Intent intent = startedIntent(from, expected);
        return open(intent);
    }

    /**
     * The next intent the activity started for the expected screen; intents for other screens
     * started before it (a guide on the first start, say) are passed over.
     */
    protected static Intent startedIntent(Activity from, Class<? extends Activity> expected) {
        List<String> others = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
            others.add(String.valueOf(intent));
        }
        fail(expected.getSimpleName() + " not started from " + from.getClass().getSimpleName() + "; started " + others);
        return null;
    }

    /** Runs what is due on the main thread now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread's clock run on (delayed posts, animations). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits, for network replies and downloads that finish on other threads, until the condition
     * holds; the main thread's clock runs on meanwhile.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idleFor(50);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void click(View view) {
        if (!view.performClick()) {
            fail("nothing handles a click on " + view);
        }
        idle();
    }

    /** A finger put down (or lifted) on the view, near its top left corner. */
    protected static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /**
     * A finger's tap on the middle of the view, given to its window as the screen lays it out:
     * only a view that is shown with its word or image, has a size and lies on top gets it.
     */
    public static void tap(View view) {
        layout(view);
        assertTrue(view + " shown with a size", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view + " shows its word or image", showsSomething(view));
        finger(view);
    }

    /**
     * A finger put down and lifted at the middle of the view as the window shows it; the window
     * finds the view under it, so a control of no size (or covered by another) gets no tap.
     */
    public static void finger(View view) {
        idleFor(20);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    private static boolean showsSomething(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().length() > 0;
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() != null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE && showsSomething(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    /**
     * Scrolls the list to the item, lays it out and taps the item. An item the window can't lay
     * out (a feed under a collapsing bar, say) is bound into a holder of its own and tapped there.
     */
    @SuppressWarnings("unchecked")
    protected static void clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // Lays the whole list out at its full height, so every item is bound.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            idle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) {
            // An item the window can't lay out (a feed under a collapsing bar, say) is bound into
            // a holder of its own.
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
            holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
        }
        click(holder.itemView);
    }

    /** Measures and lays out the view's window, so lists bind their items. */
    protected static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    /** The texts shown on the screen, in view order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The message of the last toast (ToastUtils' own layout or a plain one); null if none. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() != null) {
            TextView message = toast.getView().findViewById(R.id.tv_toast_message);
            if (message != null) return message.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the newest DialogX tip (PopTip) on the screen; null if none. */
    protected static String lastTip() {
        String message = null;
        for (BaseDialog dialog : BaseDialog.getRunningDialogList()) {
            if (dialog instanceof PopTip) message = String.valueOf(((PopTip) dialog).getMessage());
        }
        return message;
    }

    /**
     * Waits for a dialog on the screen that shows this view: a DialogX dialog (drawn over its
     * activity) or a system one. Returns the dialog's root view.
     */
    protected static View dialogWith(int viewId) {
        View[] found = new View[1];
        waitFor("a dialog with " + viewId, () -> {
            List<View> roots = new ArrayList<>();
            for (BaseDialog dialog : BaseDialog.getRunningDialogList()) roots.add(dialog.getDialogView());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
            }
            for (View root : roots) {
                if (root != null && root.findViewById(viewId) != null) {
                    found[0] = root;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
