package com.ralvera.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvera.ime.app.ui.activity.MainTabActivity;
import com.ralvera.ime.ime.core.KeyboardHarness;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start in Robolectric, its host here (README, "Start"). Robolectric creates the
 * application from the manifest (ImeApplication); this then starts the launcher activity, or the
 * activity named by -Dactivity with the extras of -Dextras (key=value,...), draws its window to
 * target/start/NAME.png and prints the texts on the screen. With -Dime=true it starts the keyboard
 * instead (ImeService for an EditText, as KeyboardHarness does), taps the keys of -Dkeys on the
 * layout -Dlayout (default Standard), draws the input view to target/start/ImeService.png and
 * prints the field's text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class ProgramStartTest {

    /** The backend's stand-in on loopback; it sets -Dime.api.base and -Dime.ws.url to itself. */
    private static final StandInServer server = new StandInServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void startsTheLauncherWithItsThreeTabs() throws Exception {
        if (Boolean.getBoolean("ime")) {
            startKeyboard(System.getProperty("layout", "Standard"), System.getProperty("keys", ""));
            return;
        }
        String name = System.getProperty("activity", "");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (name.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.ralvera.ime");
            intent.setComponent(new ComponentName("com.ralvera.ime", MainTabActivity.class.getName()));
        } else {
            intent.setComponent(new ComponentName("com.ralvera.ime", name));
        }
        putExtras(intent, System.getProperty("extras", ""));
        assertTrue("ImeApplication.onCreate ran to its end", ImeApplication.getInstance() != null);
        // A phone comes with a keyboard of its own, the default until another is picked.
        Settings.Secure.putString(ImeApplication.getInstance().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");

        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle(Long.getLong("settle", 2000));
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        draw(root, type.getSimpleName());
        for (String text : texts(root)) System.out.println("TEXT: " + text);

        if (name.isEmpty()) {
            List<String> tabs = new ArrayList<>();
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.getView() != null) tabs.add(f.getClass().getSimpleName());
            }
            System.out.println("TABS: " + tabs);
            assertTrue(tabs.toString(), tabs.contains("HomeFragment"));
            assertTrue(tabs.toString(), tabs.contains("TranslateFragment"));
            assertTrue(tabs.toString(), tabs.contains("UserCenterFragment"));
            assertEquals(activity.getClass(), MainTabActivity.class);
        }
        Shadows.shadowOf(activity).resetIsFinishing();
    }

    /** The keyboard's start: the host's part comes from KeyboardHarness. */
    static void startKeyboard(String layout, String keys) throws Exception {
        KeyboardHarness harness = new KeyboardHarness() { };
        harness.start();
        harness.keys.switchToLayoutName(layout);
        for (String key : keys.split(",")) {
            if (!key.trim().isEmpty()) harness.press(key.trim());
        }
        settle(Long.getLong("settle", 500));
        draw(harness.inputView, "ImeService");
        System.out.println("TEXT: " + harness.text());
    }

    /**
     * Runs the main looper for the given time, so that answers of the stand-in server (delivered
     * from OkHttp's threads to the main thread) and the posts they make are handled before the
     * screen is drawn.
     */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /** key=value pairs are string extras; key:int=value and key:boolean=value give those types. */
    static void putExtras(Intent intent, String extras) {
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":boolean")) {
                intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
    }

    static void draw(View root, String name) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("project.dir", "."), "target/start");
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("SCREEN: " + out);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** Only views that are shown and at least partly inside the window count. */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
