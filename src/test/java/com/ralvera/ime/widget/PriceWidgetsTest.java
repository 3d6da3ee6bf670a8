/*
 * Checks that the exchange-rate and oil-price widgets, placed and updated through WidgetHost as a
 * launcher would, show the same values the backend returns when the test asks it directly. The
 * server is started once for the class and stopped after it, so every request made through Api in
 * these tests reaches the same server. Each test fetches the expected data first, then places
 * widgets, then polls with await until the asynchronous answer has been drawn, and only then
 * asserts each view's exact text. A language broadcast is also shown to redraw a widget and switch
 * the app's locale.
 */
package com.ralvera.ime.widget;

import static com.ralvera.ime.widget.WidgetHost.assertText;
import static org.junit.Assert.assertEquals;
import static com.ralvera.ime.widget.WidgetHost.await;
import static com.ralvera.ime.widget.WidgetHost.placeAndUpdate;
import static com.ralvera.ime.widget.WidgetHost.text;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralvera.ime.R;
import com.ralvera.lib_common.data.widget_beans.WidgetMoneyData;
import com.ralvera.lib_common.data.widget_beans.WidgetOilData;
import com.ralvera.lib_common.net.Api;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The rate and oil-price widgets: each fills its views from its plugin request to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceWidgetsTest {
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
    public void rateWidgetsShowTheServersRates() throws Exception {
        // Fetched synchronously on the test thread before placing the widgets, so the expected
        // values come from the same server the widgets ask; a null body or data ends the test with
        // a NullPointerException.
        WidgetMoneyData rates = Api.create().getPluginCoinInfo().execute().body().getData();
        int large = placeAndUpdate(ImeMoneyWidgetLargeProvider.class);
        int small = placeAndUpdate(ImeMoneyWidgetSmallProvider.class);
        // The providers fill their views once a network answer arrives on another thread, so the
        // asserts must wait; contains() is used because each view carries a currency prefix, and
        // the exact text is checked below.
        await("rates", () -> text(large, R.id.tv_weather_top_value2).contains(rates.getDollar())
                && text(small, R.id.tv_weather_top_value).contains(rates.getDollar()));

        // Large widget: rows top, center and bottom of column 2 hold dollar, pound and euro, and
        // column 1 holds gold, silver and oil, each as the sign, a space and the server's string
        // unchanged.
        assertText("¥ " + rates.getDollar(), large, R.id.tv_weather_top_value2);
        assertText("¥ " + rates.getPound(), large, R.id.tv_weather_center_value2);
        assertText("¥ " + rates.getEuro(), large, R.id.tv_weather_bottom_value2);
        assertText("¥ " + rates.getGold(), large, R.id.tv_weather_top_value1);
        assertText("¥ " + rates.getSilver(), large, R.id.tv_weather_center_value1);
        assertText("¥ " + rates.getOil(), large, R.id.tv_weather_bottom_value1);
        // A fixed caption, checked once to show the large widget also sets its labels in the
        // test's default language.
        assertText("US dollar", large, R.id.tv_weather_top2);

        // The small widget shows only dollar, gold and silver, with its prefix written as an
        // escape; it must match the provider's string character for character.
        assertText("\uffe5 " + rates.getDollar(), small, R.id.tv_weather_top_value);
        assertText("\uffe5 " + rates.getGold(), small, R.id.tv_weather_center_value);
        assertText("\uffe5 " + rates.getSilver(), small, R.id.tv_weather_bottom_value);
    }

    @Test
    public void oilWidgetsShowTheServersPrices() throws Exception {
        WidgetOilData prices = Api.create().getPluginOilInfo().execute().body().getData();
        int large = placeAndUpdate(ImeOilWidgetLargeProvider.class);
        int small = placeAndUpdate(ImeOilWidgetSmallProvider.class);
        // Waits on both widgets because each provider draws from its own answer; waiting on one
        // alone could let the other's asserts run before it is drawn.
        await("oil prices", () -> text(large, R.id.tv_weather_top_value).contains(prices.getOil92())
                && text(small, R.id.tv_weather_top_value1).contains(prices.getOil92()));

        assertText("¥ " + prices.getOil92(), large, R.id.tv_weather_top_value);
        assertText("¥ " + prices.getOil95(), large, R.id.tv_weather_center_value);
        assertText("¥ " + prices.getOil0(), large, R.id.tv_weather_bottom_value);
        // A fixed grade caption rather than a price, checked once for the large widget.
        assertText("92#", large, R.id.tv_weather_top);

        // The small widget adds the 98 grade that the large one leaves out, laid out as two rows
        // of two values.
        assertText("￥ " + prices.getOil92(), small, R.id.tv_weather_top_value1);
        assertText("￥ " + prices.getOil95(), small, R.id.tv_weather_top_value2);
        assertText("￥ " + prices.getOil98(), small, R.id.tv_weather_bottom_value1);
        assertText("￥ " + prices.getOil0(), small, R.id.tv_weather_bottom_value2);
    }

    @Test
    public void languageChangeRedrawsTheWidgets() throws Exception {
        int large = placeAndUpdate(ImeMoneyWidgetLargeProvider.class);
        WidgetMoneyData rates = Api.create().getPluginCoinInfo().execute().body().getData();
        // equals() rather than contains(): the full text must match before the language changes,
        // so the later wait can only pass on a fresh draw.
        await("rates", () -> text(large, R.id.tv_weather_top_value2).equals("¥ " + rates.getDollar()));

        // commit() writes synchronously, so the new language is stored before the broadcast below
        // is handled.
        WidgetHost.context().getSharedPreferences("locate_settings", Context.MODE_PRIVATE).edit()
                .putString("language", "zh").putString("country", "CN").commit();
        ((TextView) WidgetHost.view(large).findViewById(R.id.tv_weather_top_value2)).setText("");
        // The value was cleared just above, so the next await succeeds only if the language
        // broadcast made the provider draw again; broadcast() idles the main looper once after
        // sending.
        WidgetHost.broadcast(new Intent("android.intent.LANGUAGE_UPDATE_ACTION"));
        await("the redrawn widget", () -> text(large, R.id.tv_weather_top_value2).equals("¥ " + rates.getDollar()));
        // Checks the app's own resources, not just the widget: handling the broadcast must also
        // have applied the stored language to the configuration.
        assertEquals("zh", WidgetHost.context().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
