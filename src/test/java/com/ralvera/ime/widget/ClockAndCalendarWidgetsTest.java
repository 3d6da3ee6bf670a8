/*
 * Places the clock and calendar widgets through WidgetHost and checks the views they build. The
 * clock tests read the clock plugin data from the server through Api, wait for the widgets'
 * background bitmaps, and compare their sizes and middle pixels with the server's pictures; one
 * makes the picture request fail and expects the widget anyway. The calendar test checks the
 * weekday labels, the small widget's title, and each day cell of CalendarViewService's factory
 * against java.util.Calendar for the current month.
 */
package com.ralvera.ime.widget;

import static com.ralvera.ime.widget.WidgetHost.assertText;
import static com.ralvera.ime.widget.WidgetHost.await;
import static com.ralvera.ime.widget.WidgetHost.context;
import static com.ralvera.ime.widget.WidgetHost.placeAndUpdate;
import static com.ralvera.ime.widget.WidgetHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvera.ime.R;
import com.ralvera.lib_common.data.widget_beans.ClockBackgroundData;
import com.ralvera.lib_common.net.Api;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

import java.util.Calendar;

/**
 * The clock widgets take their background picture from the backend's clock plugin; the calendar
 * widgets draw the current month.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockAndCalendarWidgetsTest {
    private static final StandInServer server = new StandInServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    private static Bitmap background(int appWidgetId) {
        Drawable drawable = ((ImageView) view(appWidgetId).findViewById(R.id.iv_weather_bg)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The colour in the middle of the picture the server hands out at this address. */
    private static int centreColour(String url) throws Exception {
        // Fetches the picture with its own OkHttp client, apart from the widget's loading, and the
        // try block closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            byte[] bytes = response.body().bytes();
            Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Only the middle pixel is compared, so the server's picture and the widget's bitmap
            // need not share a size.
            return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        }
    }

    @Test
    public void clockWidgetsShowTheServersBackgroundPicture() throws Exception {
        ClockBackgroundData data = Api.create().getPluginClockInfo().execute().body().getData();
        int large = placeAndUpdate(ImeClockWidgetLargeProvider.class);
        int small = placeAndUpdate(ImeClockWidgetSmallProvider.class);
        // Both backgrounds are done when their widths reach 1016 and 474.
        await("the backgrounds", () -> background(large).getWidth() == 1016 && background(small).getWidth() == 474);


        assertEquals(474, background(large).getHeight());
        assertEquals(474, background(small).getHeight());
        // (508, 237) is the middle of the 1016 by 474 large bitmap and (237, 237) the middle of
        // the 474 square small one, so each check is centre against centre.
        assertEquals(centreColour(data.getImageMedium()), background(large).getPixel(508, 237));
        assertEquals(centreColour(data.getImageSmall()), background(small).getPixel(237, 237));
        assertText(context().getString(R.string.app_name), large, R.id.tv_weather_top);
    }

    /** A background picture that fails to load still lets the clock widget show. */
    @Test
    public void clockWidgetShowsWhenItsPictureFails() throws Exception {
        // Glide is reset so this test's picture load does not reuse Glide state left by an earlier
        // test.
        Glide.tearDown();
        int small = placeAndUpdate(ImeClockWidgetSmallProvider.class);
        // The clock plugin's answer waits on the main thread; the picture it names fails.
        for (int i = 0; i < 1500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            // Polls each 10 ms, at most 1500 times or about 15 s, and stops as soon as the main
            // looper has work queued.
            Thread.sleep(10);
        }
        // The failure is armed only after the plugin answer is queued, so it falls on the picture
        // request.
        server.failNext(1, 500);
        await("the widget", () -> view(small) != null);
        assertText(context().getString(R.string.app_name), small, R.id.tv_weather_top);
    }

    @Test
    public void calendarWidgetsShowThisMonth() throws Exception {
        int large = placeAndUpdate(ImeCalendarWidgetLargeProvider.class);
        int small = placeAndUpdate(ImeCalendarWidgetSmallProvider.class);
        // The views are found by id, and their names do not match the text: the one named for
        // Saturday must show Sun, and the one named for Sunday must show Sat.
        assertText("Sun", large, R.id.tv_weather_saturday);
        assertText("Mon", large, R.id.tv_weather_monday);
        assertText("Sat", large, R.id.tv_weather_sunday);
        assertText(context().getString(R.string.app_name), small, R.id.tv_weather_top);
        assertNotNull(view(large).findViewById(R.id.calculator_grid));

        // The day grid the large widget's GridView gets from CalendarViewService.
        RemoteViewsService service = Robolectric.buildService(CalendarViewService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent(context(), CalendarViewService.class));
        // onCreate runs before the count is read, as a host would call it.
        factory.onCreate();
        Calendar today = Calendar.getInstance();
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Blank cells before day 1: the 1st's weekday minus the locale's first weekday, kept in 0
        // to 6 by adding 7. With Sunday (1) first and the 1st on a Wednesday (4), that is 3.
        int blanks = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
        int days = today.getActualMaximum(Calendar.DAY_OF_MONTH);
        // No trailing cells: a 31-day month with 3 blanks gives 34.
        assertEquals(blanks + days, factory.getCount());
        for (int i = 0; i < factory.getCount(); i++) {
            View cell = factory.getViewAt(i).apply(context(), null);
            String day = ((TextView) cell.findViewById(R.id.tv_weather_monday_value1)).getText().toString().trim();
            // Cell i past the blanks shows day i - blanks + 1: with 3 blanks, cell 3 shows 1 and
            // cell 33 shows 31.
            assertEquals("cell " + i, i < blanks ? "" : String.valueOf(i - blanks + 1), day);
            // For blank cells this day number is 0 or below, so they never count as today.
            boolean isToday = i - blanks + 1 == today.get(Calendar.DAY_OF_MONTH);
            assertEquals("today's mark on cell " + i, isToday ? View.VISIBLE : View.INVISIBLE,
                    cell.findViewById(R.id.iv_weather_top).getVisibility());
        }
    }
}
