/*
 * Opens two screens by deep link from the settings screen and checks each one. On the World Cup
 * page, a team pick is saved and checked against the API, then a share is attempted. From the
 * widget gallery, the weather screen asks for location, receives a granted permission result, and
 * shows the city and a seven-day list. The location comes from an enabled GPS provider plus the
 * stub.location system property, which is set before the weather screen opens and cleared at the
 * end.
 */
package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.AppSettingsActivity;
import com.ralvera.ime.app.ui.activity.WeatherActivity;
import com.ralvera.ime.app.ui.activity.WidgetListActivity;
import com.ralvera.ime.app.ui.activity.WorldCupActivity;
import com.ralvera.ime.util.DeepLinkHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * A World Cup pick is saved and its page shared; the widget gallery's weather row shows the weather where the
 * phone is.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldCupWeatherWidgetsTest extends CompanionTest {

    @Test
    public void savesAWorldCupPickAndShowsTheWeatherFromTheWidgetGallery() throws Exception {
        signIn("13900000019");
        Context app = RuntimeEnvironment.getApplication();
        // Links are handled from whatever screen shows them (a banner, a message); here the settings.
        AppSettingsActivity home = open(new Intent(app, AppSettingsActivity.class));

        // dispatchLink starts the screen the link's query names. Here world_cup_2026=1 leads to
        // WorldCupActivity.
        DeepLinkHandler.dispatchLink(home, "https://app.example/?world_cup_2026=1");
        WorldCupActivity cup = openNext(home, WorldCupActivity.class);
        // The adapter can be null until the teams arrive. The page lists eight teams.
        waitFor("the teams", () -> cup.binding.recyclerView.getAdapter() != null
                && cup.binding.recyclerView.getAdapter().getItemCount() == 8);
        // Picks the team at position 2. The API call below then reads the saved choice back,
        // checking that the pick was stored and not only shown.
        clickItem(cup.binding.recyclerView, 2);
        click(cup.binding.btnConfirm);
        waitFor("the pick saved", () -> cup.binding.resultLayout.getVisibility() == View.VISIBLE);
        assertTrue(cup.binding.resultInfo.getText().length() > 0);
        assertEquals("France", com.ralvera.lib_common.net.Api.create().getWorldCupHomeData().execute().body().getMe_option_check_text());
        // Sharing finds the page's link (WeChat, which would take it, is not installed here).
        click(cup.binding.btnShareWechat);
        // The toast reports that the sharing app is missing, which shows the share got as far as
        // looking for it.
        assertEquals(app.getString(R.string.ocr_share_wx_install), lastToast());

        // GPS is enabled first, so the weather screen finds a usable provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The coordinates later appear as the city text, so the wait below matches this exact
        // string.
        System.setProperty("stub.location", "43.82,87.61");
        DeepLinkHandler.dispatchLink(home, "https://app.example/?widget=1");
        WidgetListActivity widgets = openNext(home, WidgetListActivity.class);
        clickItem(widgets.binding.recyclerView, 0);
        WeatherActivity weather = openNext(widgets, WeatherActivity.class);
        // Without the location permission the weather asks for it: the dialog's button has the
        // system ask, and the user allows it.
        DialogFragment ask = (DialogFragment) weather.getSupportFragmentManager().findFragmentByTag("location_permission");
        // The dialog's button starts the system permission request, which Robolectric records as
        // an activity started for a result.
        tap(ask.requireView().findViewById(R.id.openBtn));
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        ShadowActivity.IntentForResult system = shadowOf(weather).getNextStartedActivityForResult();
        // The request names fine location and coarse location, in that order.
        assertEquals(Arrays.asList(location), Arrays.asList(
                system.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        // The permissions are granted on the application shadow before the result is delivered, so
        // any check made while handling the result finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        // Builds the system's reply by hand: the same permission names with PERMISSION_GRANTED for
        // each, in matching order.
        shadowOf(weather).receiveResult(system.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", location)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        idle();
        // Once the permission is granted, the ask dialog is dismissed.
        assertNull(ask.getDialog());
        waitFor("the weather", () -> "43.82,87.61".equals(weather.binding.tvCity.getText().toString()));
        // The card's white text stays readable on the weather's picture.
        int card = ((BitmapDrawable) weather.binding.weatherCard.getBackground()).getBitmap().getPixel(0, 0);
        // 4.5 is the WCAG AA minimum for normal text. The pixel at (0, 0) of the card's picture is
        // used as the background colour.
        assertTrue(ColorUtils.calculateContrast(weather.binding.tvCity.getCurrentTextColor(), card) >= 4.5);
        // The forecast list shows seven days.
        assertEquals(7, weather.binding.dayRecycler.getAdapter().getItemCount());
        // Cleared so that later tests in the same JVM start without this location.
        System.clearProperty("stub.location");
    }
}
