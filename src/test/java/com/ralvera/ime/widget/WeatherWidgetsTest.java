/*
 * Drives the five weather widget providers end to end: the test writes a latitude,longitude pair
 * into the app's default shared preferences, the location lookup used under test reads it,
 * AppWidgetService asks the backend for the weather there, and the placed widgets draw the answer.
 * Widgets are bound and updated through WidgetHost, and the service starts this triggers are
 * collected and run one at a time by runWidgetService, whose returned actions show what work was
 * asked for. Expected values come from weatherAt, which asks the same server directly. Before each
 * test the privacy agreement and location permissions are given; after each test the main looper
 * is drained so late answers cannot land in the next test.
 */
package com.ralvera.ime.widget;

import static com.ralvera.ime.widget.WidgetHost.assertText;
import static com.ralvera.ime.widget.WidgetHost.await;
import static com.ralvera.ime.widget.WidgetHost.context;
import static com.ralvera.ime.widget.WidgetHost.place;
import static com.ralvera.ime.widget.WidgetHost.text;
import static com.ralvera.ime.widget.WidgetHost.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.gson.JsonObject;
import com.ralvera.ime.R;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.lib_common.data.widget_beans.WeatherData;
import com.ralvera.lib_common.data.widget_beans.WeatherDayData;
import com.ralvera.lib_common.data.widget_beans.WeatherTimeData;
import com.ralvera.lib_common.net.Api;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.settings.AppPreferences;
import standin.StandInServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The weather widgets: the position comes from the location setting (the Huawei location
 * stand-in reads "stub.location"), AppWidgetService asks the backend for the weather there and
 * every placed weather widget draws the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetsTest {
    private static final StandInServer server = new StandInServer();
    /**
     * Day names in layout order, used by id() to build view names; index d pairs with the d-th
     * entry of getDayList().
     */
    private static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday"};

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void allowLocation() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).setPrivacyAgreed(true);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Lets weather requests still on their way land in this test, not in the next one. */
    @After
    public void drainRequests() throws InterruptedException {
        // 25 rounds of 20 ms give pending answers about half a second to arrive on their threads;
        // each idle runs whatever has been posted to the main looper so far.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The location setting the location stand-ins hand out. */
    private static void setPosition(String latLon) {
        Context context = context();
        // Written to the app's default preferences file (package name plus _preferences); commit()
        // stores it synchronously, so a service run right after sees the new position.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putString("stub.location", latLon).commit();
    }

    /** The backend's weather for a position, asked for directly. */
    private static WeatherData weatherAt(double latitude, double longitude) throws Exception {
        // Latitude and longitude go in as strings, e.g. 39.90 becomes "39.9" through
        // String.valueOf; the JSON is then encrypted and sent as the single field named data.
        JsonObject json = new JsonObject();
        json.addProperty("latitude", String.valueOf(latitude));
        json.addProperty("longitude", String.valueOf(longitude));
        return Api.create().getPluginWeatherInfo(Collections.singletonMap("data", AesCipherUtils.encrypt(json.toString())))
                .execute().body().getData();
    }

    /** Runs the AppWidgetService starts the widgets asked for; returns their actions. */
    private static List<String> runWidgetService() {
        List<String> actions = new ArrayList<>();
        Intent started;
        // getNextStartedService pops each recorded start in order and returns null once none are
        // left, so the loop also runs any further starts that handling one intent records.
        while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Every recorded start must target AppWidgetService; any other service fails the test
            // here.
            assertEquals(AppWidgetService.class.getName(), started.getComponent().getClassName());
            actions.add(started.getAction());
            // handleIntent runs the service's intent handling synchronously on this thread, so
            // that work is done before the loop continues; network answers it asks for can still
            // arrive later.
            Robolectric.buildIntentService(AppWidgetService.class, started).create().handleIntent();
        }
        return actions;
    }

    private static String condition(String type) {
        Context context = context();
        // Looks up the string resource named Widget_ plus the weather type, e.g. type LIGHT_SNOW
        // gives Widget_LIGHT_SNOW; getIdentifier returns 0 when there is no such string, which
        // fails the assert.
        int id = context.getResources().getIdentifier("Widget_" + type, "string", context.getPackageName());
        assertTrue("a text for " + type, id != 0);
        return context.getString(id);
    }

    @Test
    public void everyWeatherWidgetShowsTheWeatherAtTheSetPosition() throws Exception {
        // The position string itself comes back as the city name, as asserted further down.
        setPosition("39.90,116.40");
        WeatherData weather = weatherAt(39.90, 116.40);

        // All five widgets are bound before any is updated, so a single service run already finds
        // every weather widget placed.
        int small = place(ImeWeatherWidgetSmallProvider.class, 1)[0];
        int large = place(ImeWeatherWidgetLargeProvider.class, 1)[0];
        int extra = place(ImeWeatherWidgetExtraProvider.class, 1)[0];
        int clockSmall = place(ImeWeatherClockWidgetSmallProvider.class, 1)[0];
        int clockLarge = place(ImeWeatherClockWidgetLargeProvider.class, 1)[0];
        update(ImeWeatherWidgetSmallProvider.class, small);
        update(ImeWeatherWidgetLargeProvider.class, large);
        update(ImeWeatherWidgetExtraProvider.class, extra);
        update(ImeWeatherClockWidgetSmallProvider.class, clockSmall);
        update(ImeWeatherClockWidgetLargeProvider.class, clockLarge);
        // Nothing located yet: the weather widgets ask for it, in white that reads on their
        // background, above an Allow set apart from it.
        for (int id : new int[] {small, large, extra}) {
            assertText(context().getString(R.string.widget_weather_auth_small), id, R.id.tv_weather_top);
            ViewGroup prompt = (ViewGroup) WidgetHost.view(id);
            // Takes the top-left pixel of the first child's drawable as the prompt's background
            // colour; pixel() only works on a BitmapDrawable.
            int background = pixel(((ImageView) prompt.getChildAt(0)).getDrawable());
            TextView allow = prompt.findViewById(R.id.btn_confirm);
            int allowBackground = pixel(allow.getBackground());
            // A contrast ratio of at least 4.5:1; calculateContrast throws if the background
            // colour is not fully opaque.
            assertTrue(ColorUtils.calculateContrast(((TextView) prompt.findViewById(R.id.tv_weather_top)).getCurrentTextColor(), background) >= 4.5);
            assertTrue(ColorUtils.calculateContrast(allow.getCurrentTextColor(), allowBackground) >= 4.5);
            assertNotEquals(background, allowBackground);
        }

        // The small widget's request serves them all: one location, one weather request.
        assertEquals(Collections.singletonList("android.intent.LOCATION_UPDATE_ACTION"), runWidgetService());
        // Temperatures are drawn as the server's string followed by a degree sign, e.g. -18 gives
        // -18°.
        String temperature = weather.getTodayCel() + "°";
        // Waits for both the small widget and the large clock, which show the temperature in
        // different views, before checking the rest.
        await("the weather", () -> text(small, R.id.tv_weather_current).equals(temperature)
                && text(clockLarge, R.id.tv_weather_top).equals(temperature));

        for (int id : new int[] {small, large, extra}) {
            assertText(temperature, id, R.id.tv_weather_current);
            assertText(weather.getCityName(), id, R.id.tv_weather_bottom);
            // The range is written as min, degree, tilde, max, degree, e.g. -18°~-10°.
            assertText(weather.getTodayMinCel() + "°~" + weather.getTodayMaxCel() + "°", id, R.id.tv_weather_bottom_value);
            assertText(condition(weather.getType()), id, R.id.tv_weather_top);
        }
        // The backend names the city by the position string as set, not by a place name.
        assertEquals("39.90,116.40", weather.getCityName());
        // White text stays readable on the weather's picture.
        int picture = pixel(((ImageView) WidgetHost.view(large).findViewById(R.id.iv_weather_bg)).getDrawable());
        assertTrue(ColorUtils.calculateContrast(((TextView) WidgetHost.view(large).findViewById(R.id.tv_weather_bottom)).getCurrentTextColor(), picture) >= 4.5);
        for (int id : new int[] {large, extra}) {
            // Only the large and extra widgets have the five-day rows; for d = 0 the title, max
            // and min go to tv_weather_monday, tv_weather_monday_value and
            // tv_weather_monday_value1.
            for (int d = 0; d < DAYS.length; d++) {
                WeatherDayData day = weather.getDayList().get(d);
                assertText(day.getDayTitle(), id, id(d, ""));
                assertText(day.getMaxCel() + "°", id, id(d, "_value"));
                assertText(day.getMinCel() + "°", id, id(d, "_value1"));
            }
        }
        // Hours are numbered from 1 in the view names but read from index 0, so view time1 shows
        // getTimeList().get(0); only the extra widget has them.
        for (int n = 1; n <= 6; n++) {
            WeatherTimeData time = weather.getTimeList().get(n - 1);
            assertText(time.getTime(), extra, idNamed("tv_weather_time" + n + "_value1"));
            assertText(time.getCel() + "°", extra, idNamed("tv_weather_time" + n + "_value"));
        }
        // The clock widgets use other views: the small one shows only the temperature in its
        // centre, while the large one shows temperature, condition and city.
        assertText(temperature, clockSmall, R.id.tv_weather_center);
        assertText(temperature, clockLarge, R.id.tv_weather_top);
        assertText(condition(weather.getType()), clockLarge, R.id.tv_weather_center);
        assertText(weather.getCityName(), clockLarge, R.id.tv_weather_bottom);
    }

    @Test
    public void aLoneLargeWidgetLocatesItselfAndFollowsLocationAndRefreshBroadcasts() throws Exception {
        setPosition("43.80,87.60");
        int large = place(ImeWeatherWidgetLargeProvider.class, 1)[0];
        update(ImeWeatherWidgetLargeProvider.class, large);
        // Even a lone large widget starts exactly one location update when nothing has been
        // located yet.
        assertEquals(Collections.singletonList("android.intent.LOCATION_UPDATE_ACTION"), runWidgetService());
        // The city view equal to the position string shows the answer is for this position, not an
        // earlier one.
        await("the weather at the first position", () -> text(large, R.id.tv_weather_bottom).equals("43.80,87.60"));
        assertText(weatherAt(43.80, 87.60).getTodayCel() + "°", large, R.id.tv_weather_current);

        // ACCESS_LOCATION: located again, at the position now set.
        setPosition("39.90,116.40");
        WidgetHost.broadcast(new Intent("com.ralvera.ime.widget.ACCESS_LOCATION")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {large}));
        List<String> actions = runWidgetService();
        // contains() rather than equals(), since this broadcast may start other actions besides
        // the location update.
        assertTrue(actions.toString(), actions.contains("android.intent.LOCATION_UPDATE_ACTION"));
        await("the weather at the new position", () -> text(large, R.id.tv_weather_bottom).equals("39.90,116.40"));
        // Checked against today's maximum from a fresh direct request at the new position.
        assertText(weatherAt(39.90, 116.40).getTodayMaxCel() + "°", large, R.id.tv_weather_monday_value);

        // REFRESH_DATA: the weather asked for again at the last located position, not located anew.
        setPosition("22.50,114.10");
        ((TextView) WidgetHost.view(large).findViewById(R.id.tv_weather_current)).setText("");
        // The temperature was cleared just above, so the await below needs a fresh draw; the
        // position was also changed, so a new lookup would show 22.50,114.10 instead.
        WidgetHost.broadcast(new Intent("com.ralvera.ime.widget.REFRESH_DATA")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {large}));
        actions = runWidgetService();
        assertTrue(actions.toString(), actions.contains("android.intent.WEATHER_UPDATE_ACTION"));
        // The expected value comes from the position located before, 39.90,116.40, because a
        // refresh reuses it.
        String temperature = weatherAt(39.90, 116.40).getTodayCel() + "°";
        await("the refreshed weather", () -> text(large, R.id.tv_weather_current).equals(temperature));
        assertText("39.90,116.40", large, R.id.tv_weather_bottom);
        // Also rules out the newly set position having been used.
        assertNotEquals("22.50,114.10", text(large, R.id.tv_weather_bottom));
    }

    /**
     * On Android 8 and later the system refuses to start a service for an app in the background:
     * each weather widget's update still draws it and ends without a crash.
     */
    @Test
    public void weatherWidgetsUpdateInTheBackgroundWhereTheServiceIsRefused() throws Exception {
        // startService throws the same kind of refusal the platform gives to a background app;
        // every other call passes through to the application context, so the provider can still
        // publish through AppWidgetManager.
        Context background = new ContextWrapper(context()) {
            @Override
            public ComponentName startService(Intent service) {
                throw new IllegalStateException("Not allowed to start service " + service + ": app is in background");
            }
        };
        for (Class<?> provider : new Class<?>[] {ImeWeatherClockWidgetLargeProvider.class, ImeWeatherClockWidgetSmallProvider.class,
                ImeWeatherWidgetExtraProvider.class, ImeWeatherWidgetLargeProvider.class, ImeWeatherWidgetSmallProvider.class}) {
            // Each provider gets a fresh widget id, and onReceive is called directly with the
            // throwing context rather than through WidgetHost.deliver.
            int id = place(provider, 1)[0];
            ((BroadcastReceiver) provider.getDeclaredConstructor().newInstance()).onReceive(background,
                    new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(context(), provider))
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
            // Reaching this line shows onReceive did not throw, and views for the id show the
            // provider still published them.
            assertNotNull(provider.getSimpleName() + " drawn", WidgetHost.view(id));
        }
    }

    private static int pixel(Drawable picture) {
        // Reads only the pixel at 0,0; any drawable other than a BitmapDrawable fails with a
        // ClassCastException.
        return ((BitmapDrawable) picture).getBitmap().getPixel(0, 0);
    }

    private static int id(int day, String suffix) {
        // For day 2 and suffix _value1 this gives the name tv_weather_wednesday_value1.
        return idNamed("tv_weather_" + DAYS[day] + suffix);
    }

    private static int idNamed(String name) {
        // Returns 0 when no id has that name; text() then finds no view and fails its assertion.
        return context().getResources().getIdentifier(name, "id", context().getPackageName());
    }
}
