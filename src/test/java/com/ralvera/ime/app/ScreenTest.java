package com.ralvera.ime.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvera.ime.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Base of the companion-screen tests: the backend's stand-in on loopback for the class, and the
 * steps a person takes on a screen (open it as its caller does, wait for the network, tap, read).
 */
public abstract class ScreenTest {

    protected static final StandInServer server = new StandInServer();
    private static String vmName;

    /**
     * Retrofit tells Android from a plain JVM by the VM's name; on Android it hands its answers to
     * the main thread, where the screens' LiveData expect them. The name is Android's while the
     * class runs (set after the server, which runs on the plain JVM, has started).
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
        vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.setProperty("java.vm.name", vmName);
        server.stop();
    }

    /** Opens the activity the intent names, as startActivity would, and shows it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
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
    protected static void waitFor(String what, BooleanSupplier condition) {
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

    /** Lays the list out and taps its item at this position. */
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
        assertNotNull("no item " + position + " in the list", holder);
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
}
