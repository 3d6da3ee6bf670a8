/*
 * Checks where each widget's buttons lead. press clicks a view in the views the AppWidgetManager
 * applied and takes the next activity the application recorded as started. assertOpens then
 * compares that activity's class and its mode extra. Some tests go further and open the Intent
 * with ScreenTest's open to see which MainTabActivity tab shows and whether the translate input is
 * open. Two tests place the money and translate widgets in opposite orders, so that a shared
 * pending intent would make one body open the other's tab. A final test lays out every provider
 * the manifest declares at its declared size and collects any cut views.
 */
package com.ralvera.ime.widget;

import static com.ralvera.ime.widget.WidgetHost.assertText;
import static com.ralvera.ime.widget.WidgetHost.context;
import static com.ralvera.ime.widget.WidgetHost.placeAndUpdate;
import static com.ralvera.ime.widget.WidgetHost.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralvera.ime.app.ui.activity.CameraActivity;
import com.ralvera.ime.app.ui.activity.MainTabActivity;
import com.ralvera.ime.app.ui.activity.VoiceTranslateActivity;
import com.ralvera.ime.app.ui.activity.WeatherActivity;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ScreenTest;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.helper.PrivacyGuard;
import app.home.TranslateFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The widgets' buttons: each opens the screen it names (the Intent that reaches it is checked),
 * and the app opens where the widget's Intent asks.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetButtonsTest extends ScreenTest {

    /** Taps the view on the home screen; returns the Intent of the screen that opens. */
    private static Intent press(int appWidgetId, int viewId) {
        view(appWidgetId).findViewById(viewId).performClick();
        // getNextStartedActivity consumes the recorded start, so each press sees only what its own
        // click started; a click that starts no activity gives null and fails the assert.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen opens", started);
        return started;
    }

    private static void assertOpens(Class<?> screen, String type, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // CameraActivity takes its mode under the extra pages, and every other screen under type;
        // an expected null means the extra is absent.
        assertEquals(type, started.getStringExtra(screen == CameraActivity.class ? "pages" : "type"));
    }

    @Test
    public void translateWidgetsButtonsOpenTheScreensTheyName() throws Exception {
        int large = placeAndUpdate(ImeTranslateWidgetLargeProvider.class);
        int small = placeAndUpdate(ImeTranslateWidgetSmallProvider.class);
        int analog = placeAndUpdate(ImeTranslateWidgetAnalogProvider.class);
        int clock = placeAndUpdate(ImeTranslateWidgetClockProvider.class);
        // Labels are checked in English, the test's default language.
        assertText("Photo", large, R.id.tv_weather_center1);
        assertText("Text", large, R.id.tv_weather_bottom2);
        assertText("Translate", small, R.id.tv_weather_top);
        assertText(context().getString(R.string.app_name), analog, R.id.tv_weather_top);
        assertText("Voice", clock, R.id.tv_weather_bottom);

        assertOpens(MainTabActivity.class, "trans", press(large, R.id.lv_weather_current));
        assertOpens(MainTabActivity.class, "transEdit", press(large, R.id.btn_action_translate));
        assertOpens(MainTabActivity.class, "transEdit", press(large, R.id.btn_action_translate_copy));
        // The large widget's voice button carries no type, while the clock widget's carries trans;
        // both open VoiceTranslateActivity.
        assertOpens(VoiceTranslateActivity.class, null, press(large, R.id.btn_action_translate_voice));
        assertOpens(CameraActivity.class, "trans_ocr", press(large, R.id.btn_action_translate_image));
        assertOpens(MainTabActivity.class, "transEdit", press(small, R.id.btn_action_translate));
        // Only the class is compared for the analog widget's OCR button, so its extras are not
        // checked.
        assertEquals(MainTabActivity.class.getName(), press(analog, R.id.btn_action_translate_ocr).getComponent().getClassName());
        assertOpens(MainTabActivity.class, "transEdit", press(analog, R.id.btn_action_translate_copy));
        assertOpens(VoiceTranslateActivity.class, "trans", press(clock, R.id.btn_action_translate_voice));
    }

    /** The translate widget's body opens the app's Translate tab; its button opens the tab's text input too. */
    @Test
    public void translateWidgetOpensTheTranslateTabAndItsInput() throws Exception {
        PrivacyGuard.setPrivacyAgreed(context(), true);
        int large = placeAndUpdate(ImeTranslateWidgetLargeProvider.class);
        // The body's Intent lands on pager page 1, the Translate tab, with its edit panel still
        // hidden.
        MainTabActivity main = open(press(large, R.id.lv_weather_current));
        assertEquals(1, main.binding.mainPager.getCurrentItem());
        assertEquals(View.GONE, translateTab(main).findViewById(R.id.editPanel).getVisibility());

        // The button's Intent lands on the same tab but also opens the edit panel, with focus in
        // the text field.
        main = open(press(large, R.id.btn_action_translate));
        assertEquals(1, main.binding.mainPager.getCurrentItem());
        assertEquals(View.VISIBLE, translateTab(main).findViewById(R.id.editPanel).getVisibility());
        assertTrue(translateTab(main).findViewById(R.id.editText).hasFocus());
    }

    /**
     * Each body opens its own tab, whichever widget was placed first (extras don't tell
     * PendingIntents apart, so bodies with a "type" need a request code of their own).
     */
    @Test
    public void moneyThenTranslateWidgetBodiesOpenTheirOwnTabs() throws Exception {
        // The weather clock's body opens Home too, under the same request code as the money widget's.
        int weatherClock = placeAndUpdate(ImeWeatherClockWidgetSmallProvider.class);
        // The money widget is placed after the weather clock and before the translate widget, and
        // each body must still open its own tab: 1 for translate, 0 for the other two.
        int money = placeAndUpdate(ImeMoneyWidgetSmallProvider.class);
        int translate = placeAndUpdate(ImeTranslateWidgetSmallProvider.class);
        assertEquals(1, tabOpenedBy(translate));
        assertEquals(0, tabOpenedBy(money));
        assertEquals(0, tabOpenedBy(weatherClock));
    }

    @Test
    public void translateThenMoneyWidgetBodiesOpenTheirOwnTabs() throws Exception {
        // The same check with the placement order reversed, so a request code shared across
        // widgets shows up in at least one of the two tests.
        int translate = placeAndUpdate(ImeTranslateWidgetSmallProvider.class);
        int money = placeAndUpdate(ImeMoneyWidgetSmallProvider.class);
        assertEquals(0, tabOpenedBy(money));
        assertEquals(1, tabOpenedBy(translate));
    }

    /** The app's tab a tap on the widget's body opens (the money widget shows once its rates arrive). */
    private static int tabOpenedBy(int appWidgetId) throws Exception {
        PrivacyGuard.setPrivacyAgreed(context(), true);
        // The money widget publishes its views only after its rates arrive, so this waits up to
        // WidgetHost's 15-second limit.
        WidgetHost.await("the widget's views", () -> view(appWidgetId) != null);
        MainTabActivity main = open(press(appWidgetId, R.id.lv_weather_current));
        // The pager's current page is the tab shown: 0 for Home, 1 for Translate.
        return main.binding.mainPager.getCurrentItem();
    }

    private static View translateTab(MainTabActivity main) {
        // Finds the TranslateFragment among the attached fragments rather than relying on the
        // pager position; requireView throws if its view does not exist yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TranslateFragment) return f.requireView();
        }
        throw new AssertionError("no Translate tab");
    }

    @Test
    public void clockAndCalendarButtonsOpenTheTextTranslation() throws Exception {
        int calendar = placeAndUpdate(ImeCalendarWidgetSmallProvider.class);
        // The calendar widget's notify button opens text input (transEdit), and its body opens the
        // translate tab (trans).
        assertOpens(MainTabActivity.class, "transEdit", press(calendar, R.id.btn_action_notify));
        assertOpens(MainTabActivity.class, "trans", press(calendar, R.id.lv_weather_current));
    }

    /**
     * Laid out at the size its xml declares, on a Wednesday, each widget (the weather ones first
     * with no location allowed and no weather, then with weather cached, in the longest words it
     * can show) shows every view its provider fills or sets a click on whole, and its dates on one line.
     */
    @Test
    public void everyWidgetFitsItsViewsIntoItsDeclaredSize() throws Exception {
        // A fixed clock, so the date text has the same length on every run.
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2026, Calendar.DECEMBER, 30, 12, 0).getTimeInMillis());
        List<String> cut = new ArrayList<>();
        for (Class<?> provider : new Class<?>[] {ImeWeatherWidgetSmallProvider.class, ImeWeatherWidgetLargeProvider.class,
                ImeWeatherWidgetExtraProvider.class}) {
            // The weather widgets are measured first, before location is allowed, so their prompt
            // layouts are the ones checked.
            cut.addAll(WidgetHost.cutViews(provider, placeAndUpdate(provider)));
        }
        int clockSmall = placeAndUpdate(ImeWeatherClockWidgetSmallProvider.class);
        int clockLarge = placeAndUpdate(ImeWeatherClockWidgetLargeProvider.class);
        cut.addAll(WidgetHost.cutViews(ImeWeatherClockWidgetSmallProvider.class, clockSmall));
        cut.addAll(WidgetHost.cutViews(ImeWeatherClockWidgetLargeProvider.class, clockLarge));
        // Without weather, the small clock shows --° and the large one the locating text,
        // confirming this pass measured the empty state.
        assertText("--°", clockSmall, R.id.tv_weather_center);
        assertText(context().getString(R.string.weather_locating), clockLarge, R.id.tv_weather_bottom);
        // Granted only after the empty pass, so the next pass draws widgets where location is
        // allowed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Single quotes keep the JSON readable here and are swapped for double quotes below;
        // negative temperatures give the widest numbers.
        String day = "{'day_title':'周三','type':'LIGHT_SNOW','min_cel':'-18','max_cel':'-10'}";
        String hour = "{'time':'21:00','cel':'-18','type':'LIGHT_SNOW'}";
        // Cached under KEY_WEATHER_DATA in the default MMKV store, so widgets that read this cache
        // have weather to draw; five copies of the day and six of the hour fill every row.
        MMKV.defaultMMKV().putString("KEY_WEATHER_DATA", ("{'city':'43.82,87.61','type':'LIGHT_SNOW','today_cel':'-18',"
                + "'today_min_cel':'-18','today_max_cel':'-10','day_list':[" + String.join(",", Collections.nCopies(5, day))
                + "],'time_list':[" + String.join(",", Collections.nCopies(6, hour)) + "]}").replace('\'', '"'));
        // Every provider the manifest declares is placed again and measured with the cached
        // weather, including those already measured above.
        List<ActivityInfo> providers = WidgetHost.declaredProviders();
        for (ActivityInfo info : providers) {
            Class<?> provider = Class.forName(info.name);
            int id = placeAndUpdate(provider);
            // Some providers publish their views later than the update, so each one is awaited
            // before it is measured.
            WidgetHost.await(info.name, () -> view(id) != null);
            cut.addAll(WidgetHost.cutViews(provider, id));
        }
        // Pins the declared provider count at 17, so adding or removing a provider fails here
        // until the number is changed.
        assertEquals(17, providers.size());
        // Compared as a string, so a failure lists each cut view by provider, view name and
        // rectangle.
        assertEquals("[]", cut.toString());
    }

    @Test
    public void weatherWidgetWithoutLocationOpensTheWeatherScreenToAskForIt() throws Exception {
        int weather = placeAndUpdate(ImeWeatherWidgetSmallProvider.class);
        assertText(context().getString(R.string.widget_weather_auth_small), weather, R.id.tv_weather_top);
        Intent started = press(weather, R.id.lv_weather_current);
        // Without a location, the body opens WeatherActivity with type widget_location, the
        // location-update action and the id of the widget that was tapped.
        assertOpens(WeatherActivity.class, "widget_location", started);
        assertEquals("android.intent.LOCATION_UPDATE_ACTION", started.getAction());
        assertArrayEquals(new int[] {weather}, started.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }
}
