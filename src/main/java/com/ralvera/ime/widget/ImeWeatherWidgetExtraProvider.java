/*
 * Drives the larger weather home-screen widget and hands data fetching to AppWidgetService.
 * onUpdate checks both location permissions: if they are granted and weather JSON is cached in
 * MMKV, it draws the forecast layout, otherwise it draws a prompt layout; with permissions granted
 * it then asks the service for a location update. onReceive dispatches on action strings: a
 * weather action carrying a parcelled WeatherData redraws every placed instance of this provider,
 * while the other actions only start the service. The fields pendingIntentFlags and
 * appWidgetManager are shared state and must be set before PendingIntents are built or the manager
 * is used.
 */
package com.ralvera.ime.widget;

import android.Manifest;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.ralvera.ime.ImeApplication;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.MainTabActivity;
import com.ralvera.ime.app.ui.activity.WeatherActivity;
import com.ralvera.ime.util.GsonUtils;
import com.ralvera.lib_common.data.widget_beans.WeatherData;
import com.tencent.mmkv.MMKV;

import helper.LanguageHelper;
import app.settings2.ThemeManager;
import compat.ColorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 桌面天气小部件
 */

public class ImeWeatherWidgetExtraProvider extends AppWidgetProvider {

    private static final String TAG = "ImeWidgetProvider";
    /**
     * Set only in onUpdate, which passes it to requestLocationUpdate; onReceive uses its own
     * parameter instead.
     */
    private Context context;
    /**
     * Read when any PendingIntent is built. onUpdate and updateWeatherWidgets both reassign it
     * first, because API 31 and later require an explicit mutability flag; the initial value holds
     * only until then.
     */
    private int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
    /**
     * Taken from onUpdate or fetched lazily in onReceive branches, so that each branch can query
     * the placed widget ids.
     */
    private AppWidgetManager appWidgetManager;

    /**
     * 小部件开启时回调
     */
    @Override
    public void onEnabled(Context context) {
        // Only logs; nothing is set up here, so all work happens in onUpdate and onReceive.
        super.onEnabled(context);
        Log.d(TAG, "onEnabled..." + this.getClass().getSimpleName());
    }

    /**
     * 小部件关闭时回调
     */
    @Override
    public void onDisabled(Context context) {
        // Only logs; no cached weather or service state is cleared when the last instance is
        // removed.
        super.onDisabled(context);
        Log.d(TAG, "onDisabled..." + this.getClass().getSimpleName());
    }

    /**
     * In light mode, resolves a per-condition background by name, e.g. type "RAIN" gives drawable
     * "shape_bg_rain". getIdentifier returns 0 for an unknown name, which falls through to the
     * universal shape. Dark mode always uses the universal shape. imgName must be non-null, since
     * it is lowercased.
     */
    private int getShapeBackgroundId(final Context context, final String imgName) {
        if (!ThemeManager.getInstance(context).isDarkMode()) {
            final String name = String.format("shape_bg_%s", imgName.toLowerCase(Locale.ROOT));
            final int drawable = context.getResources().getIdentifier(name, "drawable", ImeApplication.getInstance().getPackageName());
            if (drawable > 0) return drawable;
        }
        return R.drawable.shape_bg_universal;
    }

    /**
     * Same name lookup in mipmap, e.g. "CLOUDY" gives "ic_weather_cloudy". Any type without a
     * matching icon shows the clear-day icon. Used for the current, hourly and daily icons.
     */
    private int getWeatherIconId(Context context, String imgName) {
        final String name = String.format("ic_weather_%s", imgName.toLowerCase(Locale.ROOT));
        final int drawable = context.getResources().getIdentifier(name, "mipmap", ImeApplication.getInstance().getPackageName());
        if (drawable > 0) return drawable;
        return R.mipmap.ic_weather_clear_day;
    }

    /**
     * Unlike the icon and background lookups, the type is not lowercased, so its case must match
     * the resource name: "CLEAR_DAY" resolves to Widget_CLEAR_DAY, which is also the fallback.
     */
    private int getWidgetStringId(Context context, String imgName) {
        final String name = String.format("Widget_%s", imgName);
        final int stringId = context.getResources().getIdentifier(name, "string", ImeApplication.getInstance().getPackageName());
        if (stringId > 0) return stringId;
        return R.string.Widget_CLEAR_DAY;
    }

    /**
     * Replaces every listed instance in one updateAppWidget call with the permission prompt
     * layout. Tapping lv_weather_current opens WeatherActivity with type "widget_location" and the
     * location action.
     */
    private void showAuthorizationView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetId) {
        // 跳转授权窗口视图
        RemoteViews authorizationViews = new RemoteViews(context.getPackageName(), R.layout.ime_weather_location_provider_extra);
        authorizationViews.setTextViewText(R.id.tv_weather_top, context.getString(R.string.widget_weather_auth_small));
        authorizationViews.setTextViewText(R.id.btn_confirm, context.getString(R.string.keyboard_allow_access_open));
        Intent authorizationIntent = new Intent(context, WeatherActivity.class);
        authorizationIntent.putExtra("type", "widget_location");
        authorizationIntent.setAction("android.intent.LOCATION_UPDATE_ACTION");
        authorizationIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetId);
        authorizationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // This intent matches the location-update intent in updateWeatherWidgets in class, action
        // and request code 0, so both share one PendingIntent. Under FLAG_UPDATE_CURRENT,
        // whichever is built last supplies the extras.
        PendingIntent authorizationPendingIntent = PendingIntent.getActivity(context, 0x0, authorizationIntent, pendingIntentFlags);
        authorizationViews.setOnClickPendingIntent(R.id.lv_weather_current, authorizationPendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, authorizationViews);
    }

    /**
     * 更新桌面天气小部件
     */
    private void updateWeatherWidgets(Context context, AppWidgetManager appWidgetManager, WeatherData weatherData, int[] appWidgetIds) {
        // Recomputed here because this method is also reached from onReceive, where onUpdate may
        // not have set the flags on this instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlags = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // Tapping lv_weather_current opens the main screen. The intent carries the ids and this
        // provider's class name.
        Intent mainIntent = new Intent(context, MainTabActivity.class);
        mainIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        mainIntent.putExtra("appWidgetProvider", getClass().getName());
        // The three PendingIntents all use request code 0 but differ in target class or action, so
        // they stay distinct and do not overwrite each other's extras.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0x0, mainIntent, pendingIntentFlags);

        Intent weatherUpdateIntent = new Intent(context, WeatherActivity.class);
        weatherUpdateIntent.setAction("android.intent.WEATHER_UPDATE_ACTION");
        weatherUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        weatherUpdateIntent.putExtra("appWidgetProvider", getClass().getName());
        PendingIntent weatherUpdatePendingIntent = PendingIntent.getActivity(context, 0x0, weatherUpdateIntent, pendingIntentFlags);

        Intent locationUpdateIntent = new Intent(context, WeatherActivity.class);
        locationUpdateIntent.setAction("android.intent.LOCATION_UPDATE_ACTION");
        locationUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        locationUpdateIntent.putExtra("appWidgetProvider", getClass().getName());
        PendingIntent locationUpdatePendingIntent = PendingIntent.getActivity(context, 0x0, locationUpdateIntent, pendingIntentFlags);
        // Every id gets an identical freshly built RemoteViews, so nothing from an earlier render
        // carries over.
        for (final int appWidgetId : appWidgetIds) {
            final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ime_weather_widget_provider_extra);
            remoteViews.setOnClickPendingIntent(R.id.lv_weather_current, mainPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.tv_weather_current, weatherUpdatePendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.bottom_panel, locationUpdatePendingIntent);
            // Background, main icon and condition text are all keyed by weatherData.getType().
            // weatherData must be non-null.
            remoteViews.setImageViewResource(R.id.iv_weather_bg, getShapeBackgroundId(context, weatherData.getType()));
            remoteViews.setImageViewResource(R.id.iv_weather_top, getWeatherIconId(context, weatherData.getType()));
            remoteViews.setTextViewText(R.id.tv_weather_bottom, weatherData.getCityName());
            // Numbers are shown as given with a degree sign appended, e.g. a current value of 23
            // becomes "23°".
            remoteViews.setTextViewText(R.id.tv_weather_current, String.format("%s°", weatherData.getTodayCel()));
            // Builds the daily range, e.g. min 18 and max 26 give "18°~26°".
            remoteViews.setTextViewText(R.id.tv_weather_bottom_value, String.format("%s~%s", String.format("%s°", weatherData.getTodayMinCel()), String.format("%s°", weatherData.getTodayMaxCel())));
            remoteViews.setTextViewText(R.id.tv_weather_top, context.getString(getWidgetStringId(context, weatherData.getType())));
            // Six hourly slots are filled from indexes 0 to 5, so timeList needs at least six
            // entries or get() throws IndexOutOfBoundsException. Each slot shows an icon, a
            // temperature and its time string.
            remoteViews.setImageViewResource(R.id.iv_weather_time1_value, getWeatherIconId(context, weatherData.getTimeList().get(0).getType()));
            remoteViews.setTextViewText(R.id.tv_weather_time1_value, String.format("%s°", weatherData.getTimeList().get(0).getCel()));
            remoteViews.setTextViewText(R.id.tv_weather_time1_value1, weatherData.getTimeList().get(0).getTime());
            remoteViews.setImageViewResource(R.id.iv_weather_time2_value, getWeatherIconId(context, weatherData.getTimeList().get(1).getType()));
            remoteViews.setTextViewText(R.id.tv_weather_time2_value, String.format("%s°", weatherData.getTimeList().get(1).getCel()));
            remoteViews.setTextViewText(R.id.tv_weather_time2_value1, weatherData.getTimeList().get(1).getTime());
            remoteViews.setImageViewResource(R.id.iv_weather_time3_value, getWeatherIconId(context, weatherData.getTimeList().get(2).getType()));
            remoteViews.setTextViewText(R.id.tv_weather_time3_value, String.format("%s°", weatherData.getTimeList().get(2).getCel()));
            remoteViews.setTextViewText(R.id.tv_weather_time3_value1, weatherData.getTimeList().get(2).getTime());
            remoteViews.setImageViewResource(R.id.iv_weather_time4_value, getWeatherIconId(context, weatherData.getTimeList().get(3).getType()));
            remoteViews.setTextViewText(R.id.tv_weather_time4_value, String.format("%s°", weatherData.getTimeList().get(3).getCel()));
            remoteViews.setTextViewText(R.id.tv_weather_time4_value1, weatherData.getTimeList().get(3).getTime());
            remoteViews.setImageViewResource(R.id.iv_weather_time5_value, getWeatherIconId(context, weatherData.getTimeList().get(4).getType()));
            remoteViews.setTextViewText(R.id.tv_weather_time5_value, String.format("%s°", weatherData.getTimeList().get(4).getCel()));
            remoteViews.setTextViewText(R.id.tv_weather_time5_value1, weatherData.getTimeList().get(4).getTime());
            remoteViews.setImageViewResource(R.id.iv_weather_time6_value, getWeatherIconId(context, weatherData.getTimeList().get(5).getType()));
            remoteViews.setTextViewText(R.id.tv_weather_time6_value, String.format("%s°", weatherData.getTimeList().get(5).getCel()));
            remoteViews.setTextViewText(R.id.tv_weather_time6_value1, weatherData.getTimeList().get(5).getTime());
            // Five daily slots read dayList indexes 0 to 4, so at least five entries are needed.
            // The weekday names in the view ids are only positions, because the label comes from
            // getDayTitle. The max goes in the _value view and the min in _value1.
            remoteViews.setImageViewResource(R.id.iv_weather_monday_value, getWeatherIconId(context, weatherData.getDayList().get(0).getType()));
            remoteViews.setTextViewText(R.id.tv_weather_monday, weatherData.getDayList().get(0).getDayTitle());
            remoteViews.setTextViewText(R.id.tv_weather_monday_value, String.format("%s°", weatherData.getDayList().get(0).getMaxCel()));
            remoteViews.setTextViewText(R.id.tv_weather_monday_value1, String.format("%s°", weatherData.getDayList().get(0).getMinCel()));
            remoteViews.setImageViewResource(R.id.iv_weather_tuesday_value, getWeatherIconId(context, weatherData.getDayList().get(1).getType()));
            remoteViews.setTextViewText(R.id.tv_weather_tuesday, weatherData.getDayList().get(1).getDayTitle());
            remoteViews.setTextViewText(R.id.tv_weather_tuesday_value, String.format("%s°", weatherData.getDayList().get(1).getMaxCel()));
            remoteViews.setTextViewText(R.id.tv_weather_tuesday_value1, String.format("%s°", weatherData.getDayList().get(1).getMinCel()));
            remoteViews.setImageViewResource(R.id.iv_weather_wednesday_value, getWeatherIconId(context, weatherData.getDayList().get(2).getType()));
            remoteViews.setTextViewText(R.id.tv_weather_wednesday, weatherData.getDayList().get(2).getDayTitle());
            remoteViews.setTextViewText(R.id.tv_weather_wednesday_value, String.format("%s°", weatherData.getDayList().get(2).getMaxCel()));
            remoteViews.setTextViewText(R.id.tv_weather_wednesday_value1, String.format("%s°", weatherData.getDayList().get(2).getMinCel()));
            remoteViews.setImageViewResource(R.id.iv_weather_thursday_value, getWeatherIconId(context, weatherData.getDayList().get(3).getType()));
            remoteViews.setTextViewText(R.id.tv_weather_thursday, weatherData.getDayList().get(3).getDayTitle());
            remoteViews.setTextViewText(R.id.tv_weather_thursday_value, String.format("%s°", weatherData.getDayList().get(3).getMaxCel()));
            remoteViews.setTextViewText(R.id.tv_weather_thursday_value1, String.format("%s°", weatherData.getDayList().get(3).getMinCel()));
            remoteViews.setImageViewResource(R.id.iv_weather_friday_value, getWeatherIconId(context, weatherData.getDayList().get(4).getType()));
            remoteViews.setTextViewText(R.id.tv_weather_friday, weatherData.getDayList().get(4).getDayTitle());
            remoteViews.setTextViewText(R.id.tv_weather_friday_value, String.format("%s°", weatherData.getDayList().get(4).getMaxCel()));
            remoteViews.setTextViewText(R.id.tv_weather_friday_value1, String.format("%s°", weatherData.getDayList().get(4).getMinCel()));
            // Pushes the full view for this one id, replacing any prompt layout that
            // showAuthorizationView drew earlier.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * 通知服务更新位置信息
     */
    private void requestLocationUpdate(Context context, int[] appWidgetIds) {
        // Checks the Small provider first, then the Large one. Instances of a provider mean
        // continue; the first provider with none triggers a single service start and the loop
        // breaks. For example, two Small widgets and no Large widget means skipping Small, then
        // requesting on the Large pass. If both kinds are placed, no request is sent.
        List<String> appWidgetManifestList = new ArrayList<>();
        appWidgetManifestList.add(ImeWeatherWidgetSmallProvider.class.getName());
        appWidgetManifestList.add(ImeWeatherWidgetLargeProvider.class.getName());
        for (final String appWidgetProvider : appWidgetManifestList) {
            final ComponentName componentName = new ComponentName(context.getApplicationContext(), appWidgetProvider);
            final int[] ids = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(componentName);
            if (ids != null && ids.length > 0) continue;
            final Intent intent = new Intent(context, AppWidgetService.class);
            intent.setAction("android.intent.LOCATION_UPDATE_ACTION");
            final Bundle bundle = new Bundle();
            // The bundle carries this provider's class name and the ids passed in, not the other
            // provider's.
            bundle.putString("appWidgetProvider", getClass().getName());
            bundle.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            intent.putExtras(bundle);
            AppWidgetService.start(context, intent);
            break;
        }
    }

    /**
     * 通知服务读取天气信息
     */
    private void requestWeatherUpdate(Context context, int[] appWidgetIds) {
        // Unlike requestLocationUpdate, this always starts the service, whatever other widget
        // kinds are placed.
        final Intent intent = new Intent(context, AppWidgetService.class);
        intent.setAction("android.intent.WEATHER_UPDATE_ACTION");
        final Bundle bundle = new Bundle();
        bundle.putString("appWidgetProvider", getClass().getName());
        bundle.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        intent.putExtras(bundle);
        AppWidgetService.start(context, intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs the base dispatch first, so standard widget broadcasts still reach onUpdate. The
        // checks below only match these custom action strings and the unlock broadcast.
        super.onReceive(context, intent);
        final String action = intent.getAction();
        if (TextUtils.equals("android.intent.LOCATION_PERMISSION_ACTION", action)) {
            //获取位置信息
            Log.d(TAG, "onReceive...LocationUtils.LOCATION_UPDATE_ACTION");
            if (appWidgetManager == null) {
                appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            }
            // The ids come from the sender, not from the manager. Nothing is requested when the
            // extra is missing or empty.
            int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                requestLocationUpdate(context, appWidgetIds);
            }
        } else if (TextUtils.equals("android.intent.WEATHER_UPDATE_ACTION", action)) {
            //更新已保存的天气预报信息
            if (appWidgetManager == null) {
                appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            }
            ComponentName componentName = new ComponentName(context.getApplicationContext(), getClass());
            // Redraws every placed instance of this class, not only the ids in the intent. The
            // data is read from the same "KEY_WEATHER_DATA" key name that onUpdate uses for its
            // MMKV cache.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            final WeatherData weatherData = intent.getParcelableExtra("KEY_WEATHER_DATA");
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                updateWeatherWidgets(context, appWidgetManager, weatherData, appWidgetIds);
            }
        } else if (TextUtils.equals("android.intent.LANGUAGE_UPDATE_ACTION", action)) {
            // Applied before anything else, so that strings resolved in later renders use the new
            // language; the widget then asks for a location update.
            LanguageHelper.applyLanguage(context);
            ComponentName componentName = new ComponentName(context.getApplicationContext(), getClass());
            int[] appWidgetIds;
            if (appWidgetManager == null) {
                appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            }
            appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                requestLocationUpdate(context, appWidgetIds);
            }
        } else if (TextUtils.equals(Intent.ACTION_USER_UNLOCKED, action)) {
            //更新天气预报信息
            ComponentName componentName = new ComponentName(context.getApplicationContext(), getClass());
            int[] appWidgetIds;
            if (appWidgetManager == null) {
                appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            }
            // On user unlock, only fresh weather is requested, not location.
            appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                requestWeatherUpdate(context, appWidgetIds);
            }
        } else if (TextUtils.equals("com.ralvera.ime.widget.REFRESH_DATA", action)) {
            //更新天气预报信息
            Log.d(TAG, "onReceive...REFRESH_ACTION");
            // The ids are forwarded unchecked, so a missing extra puts null into the service
            // bundle.
            int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            requestWeatherUpdate(context, appWidgetIds);
        } else if (TextUtils.equals("com.ralvera.ime.widget.ACCESS_LOCATION", action)) {
            //获取位置信息
            Log.d(TAG, "onReceive...LOCATION_ACTION");
            // The ids are likewise passed straight on without a null or empty check.
            int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            requestLocationUpdate(context, appWidgetIds);
        }
    }

    /**
     * 桌面部件更新回调
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Applied before any getString call, so that the prompt and condition texts render in the
        // chosen language.
        LanguageHelper.applyLanguage(context);
        this.context = context;
        this.appWidgetManager = appWidgetManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlags = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // Fine and coarse location must both report granted; if either is missing, only the prompt
        // is shown and no service request is made.
        if (ColorUtils.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ColorUtils.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final MMKV mmkv = MMKV.defaultMMKV();
            // An empty default means "no cache": with permissions granted but nothing stored yet,
            // the prompt layout still appears until a weather broadcast arrives.
            final String weatherData = mmkv.getString("KEY_WEATHER_DATA", "");
            if (!TextUtils.isEmpty(weatherData)) {
                // The parsed bean goes straight to rendering, so the stored JSON must hold
                // complete hourly and daily lists.
                final WeatherData bean = (WeatherData) GsonUtils.parseJson(weatherData, WeatherData.class);
                updateWeatherWidgets(context, appWidgetManager, bean, appWidgetIds);
            } else {
                showAuthorizationView(context, appWidgetManager, appWidgetIds);
            }
            // Requested whether or not a cache existed, so a cached forecast is shown first and
            // then refreshed.
            requestLocationUpdate(this.context, appWidgetIds);
        } else {
            showAuthorizationView(context, appWidgetManager, appWidgetIds);
        }
    }
}
