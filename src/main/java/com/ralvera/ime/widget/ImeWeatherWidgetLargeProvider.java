/*
 * Drives the large home-screen weather widget. On each broadcast, onUpdate and onReceive choose
 * one of three paths: draw cached or pushed WeatherData, show a location-permission prompt, or ask
 * AppWidgetService for a fresh location or fresh weather. updateWeatherWidgets builds one
 * RemoteViews per widget id, holding current conditions and a five-day forecast. It finds the
 * background, icon and label resources by name from the weather type string. The
 * pendingIntentFlags and widgetManager fields are shared by the methods of one instance, so
 * onUpdate sets them before anything is drawn.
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
import androidx.core.content.ContextCompat;

import java.util.Locale;

import com.ralvera.ime.ImeApplication;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.MainTabActivity;
import com.ralvera.ime.app.ui.activity.WeatherActivity;
import com.ralvera.ime.util.GsonUtils;
import com.ralvera.lib_common.data.widget_beans.WeatherData;
import com.tencent.mmkv.MMKV;

import helper.LanguageHelper;
import app.settings2.ThemeManager;

public class ImeWeatherWidgetLargeProvider extends AppWidgetProvider {
    /**
     * Flags for every PendingIntent built here. It starts as FLAG_UPDATE_CURRENT alone, and
     * onUpdate and updateWeatherWidgets add FLAG_IMMUTABLE on Android 12 and later before building
     * intents. showLocationPrompt is reached only from onUpdate, after the flags are set.
     */
    private int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;

    /**
     * Set only in onUpdate, where it is passed to requestLocationUpdate.
     */
    private Context appContext;

    /**
     * Set by onUpdate. Each onReceive branch that needs it fills it on demand from the application
     * context when it is still null on this instance.
     */
    private AppWidgetManager widgetManager;

    /**
     * Returns the background drawable. In dark mode it is always shape_bg_universal. In light mode
     * the type is lowercased with the root locale and looked up as shape_bg_<type>, so type RAIN
     * gives shape_bg_rain. getIdentifier returns 0 when no such drawable exists, which also falls
     * back to shape_bg_universal. In light mode type must be non-null, because toLowerCase is
     * called on it.
     */
    private int getShapeBackgroundRes(Context context, String type) {
        int shapeBackgroundDrawableId;
        boolean isDarkTheme = ThemeManager.getInstance(context).isDarkMode();
        if (!isDarkTheme) {
            shapeBackgroundDrawableId = context
                    .getResources()
                    .getIdentifier(String.format("shape_bg_%s", type.toLowerCase(Locale.ROOT)),
                            "drawable", ImeApplication.getInstance().getPackageName());
            if (shapeBackgroundDrawableId > 0) {
                return shapeBackgroundDrawableId;
            } else {
                shapeBackgroundDrawableId = R.drawable.shape_bg_universal;
            }
        } else {
            shapeBackgroundDrawableId = R.drawable.shape_bg_universal;
        }
        return shapeBackgroundDrawableId;
    }

    /**
     * Looks up mipmap ic_weather_<lowercased type>, so CLOUDY gives ic_weather_cloudy. A missing
     * icon (id 0) falls back to ic_weather_clear_day. Used for the current conditions and for each
     * forecast day.
     */
    private int getWeatherIconRes(Context context, String type) {

        int weatherIconResId = context
                .getResources()
                .getIdentifier(String.format("ic_weather_%s", type.toLowerCase(Locale.ROOT)),
                        "mipmap", ImeApplication.getInstance().getPackageName());


        if (weatherIconResId > 0) {
            return weatherIconResId;
        } else {
            return R.mipmap.ic_weather_clear_day;
        }
    }

    /**
     * Looks up string Widget_<type> with the type's case kept, so CLEAR_DAY matches
     * Widget_CLEAR_DAY but clear_day does not. An unknown type falls back to the Widget_CLEAR_DAY
     * text.
     */
    private int getWeatherTextRes(Context context, String type) {

        int textResId = context
                .getResources()
                .getIdentifier(String.format("Widget_%s", type),
                        "string", ImeApplication.getInstance().getPackageName());


        if (textResId > 0) {
            return textResId;
        } else {
            return R.string.Widget_CLEAR_DAY;
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.d("ImeWidgetProvider", "onDisabled..." + getClass().getSimpleName());
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d("ImeWidgetProvider", "onEnabled..." + getClass().getSimpleName());
    }


    /**
     * Replaces every given widget with the permission-prompt layout in a single updateAppWidget
     * call. The action, target class and request code 0 here match weatherLocationIntent in
     * updateWeatherWidgets. The system therefore treats both as one PendingIntent, and
     * FLAG_UPDATE_CURRENT keeps the extras from whichever was built last.
     */
    private void showLocationPrompt(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ime_weather_location_provider_large);
        remoteViews.setTextViewText(R.id.tv_weather_top, context.getString(R.string.widget_weather_auth_small));
        remoteViews.setTextViewText(R.id.btn_confirm, context.getString(R.string.keyboard_allow_access_open));

        Intent intent = new Intent(context, WeatherActivity.class);
        intent.putExtra("type", "widget_location");
        intent.setAction("android.intent.LOCATION_UPDATE_ACTION");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, intent, pendingIntentFlags);
        remoteViews.setOnClickPendingIntent(R.id.lv_weather_current, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

    /**
     * Draws the full large layout for each id. weatherData must be non-null and hold at least five
     * forecast days, because positions 0 to 4 are read without checks. The three PendingIntents
     * are built once and shared by every widget. Each one differs in target class or action, so
     * the shared request code 0 does not make them replace each other.
     */
    private void updateWeatherWidgets(final Context context, AppWidgetManager appWidgetManager, final WeatherData weatherData, int[] appWidgetIds) {


        // From Android 12 on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE
        // is added to FLAG_UPDATE_CURRENT there. The field is reused by showLocationPrompt.
        pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;


        // Tapping the card body opens MainTabActivity, carrying the ids and this provider's class
        // name.
        Intent mainIntent = new Intent(context, MainTabActivity.class);
        mainIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        mainIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, getClass().getName());
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, pendingIntentFlags);

        // Tapping the current temperature opens WeatherActivity with the weather update action.
        Intent weatherIntent = new Intent(context, WeatherActivity.class);
        weatherIntent.setAction("android.intent.WEATHER_UPDATE_ACTION");
        weatherIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        weatherIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, getClass().getName());
        PendingIntent weatherPendingIntent = PendingIntent.getActivity(context, 0, weatherIntent, pendingIntentFlags);


        // Tapping the bottom panel opens WeatherActivity with the location update action.
        Intent weatherLocationIntent = new Intent(context, WeatherActivity.class);
        weatherLocationIntent.setAction("android.intent.LOCATION_UPDATE_ACTION");
        weatherLocationIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        weatherLocationIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, getClass().getName());
        PendingIntent weatherLocationPendingIntent = PendingIntent.getActivity(context, 0, weatherLocationIntent, pendingIntentFlags);

        // A fresh RemoteViews is made for each id, so every updateAppWidget call pushes a complete
        // layout.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ime_weather_widget_provider_large);

            remoteViews.setOnClickPendingIntent(R.id.lv_weather_current, mainPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.tv_weather_current, weatherPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.bottom_panel, weatherLocationPendingIntent);


            // 然后我们设置要显示的数据
            remoteViews.setImageViewResource(R.id.iv_weather_bg, getShapeBackgroundRes(context, weatherData.getType()));
            remoteViews.setImageViewResource(R.id.iv_weather_top, getWeatherIconRes(context, weatherData.getType()));
            remoteViews.setTextViewText(R.id.tv_weather_bottom, weatherData.getCityName());
            // Each temperature is the raw value plus a degree sign, so todayCel 23 shows as 23°.
            // The range line with min 18 and max 27 shows as 18°~27°.
            remoteViews.setTextViewText(R.id.tv_weather_current, String.format("%s°", weatherData.getTodayCel()));
            remoteViews.setTextViewText(R.id.tv_weather_bottom_value, String.format("%s~%s",
                    String.format("%s°", weatherData.getTodayMinCel()),
                    String.format("%s°", weatherData.getTodayMaxCel())));
            remoteViews.setTextViewText(R.id.tv_weather_top, context.getString(getWeatherTextRes(context, weatherData.getType())));


            // The rows named monday to friday are filled from list positions 0 to 4 in order. The
            // label shown comes from getDayTitle, so it need not match the view name. Each row
            // puts the max temperature in its _value view and the min in its _value1 view.
            remoteViews.setImageViewResource(R.id.iv_weather_monday_value, getWeatherIconRes(context, weatherData.getDayList().get(0).getType()));
            remoteViews.setTextViewText(R.id.tv_weather_monday, weatherData.getDayList().get(0).getDayTitle());
            remoteViews.setTextViewText(R.id.tv_weather_monday_value, String.format("%s°", weatherData.getDayList().get(0).getMaxCel()));
            remoteViews.setTextViewText(R.id.tv_weather_monday_value1, String.format("%s°", weatherData.getDayList().get(0).getMinCel()));


            remoteViews.setImageViewResource(R.id.iv_weather_tuesday_value, getWeatherIconRes(context, weatherData.getDayList().get(1).getType()));
            remoteViews.setTextViewText(R.id.tv_weather_tuesday, weatherData.getDayList().get(1).getDayTitle());
            remoteViews.setTextViewText(R.id.tv_weather_tuesday_value, String.format("%s°", weatherData.getDayList().get(1).getMaxCel()));
            remoteViews.setTextViewText(R.id.tv_weather_tuesday_value1, String.format("%s°", weatherData.getDayList().get(1).getMinCel()));

            remoteViews.setImageViewResource(R.id.iv_weather_wednesday_value, getWeatherIconRes(context, weatherData.getDayList().get(2).getType()));
            remoteViews.setTextViewText(R.id.tv_weather_wednesday, weatherData.getDayList().get(2).getDayTitle());
            remoteViews.setTextViewText(R.id.tv_weather_wednesday_value, String.format("%s°", weatherData.getDayList().get(2).getMaxCel()));
            remoteViews.setTextViewText(R.id.tv_weather_wednesday_value1, String.format("%s°", weatherData.getDayList().get(2).getMinCel()));

            remoteViews.setImageViewResource(R.id.iv_weather_thursday_value, getWeatherIconRes(context, weatherData.getDayList().get(3).getType()));
            remoteViews.setTextViewText(R.id.tv_weather_thursday, weatherData.getDayList().get(3).getDayTitle());
            remoteViews.setTextViewText(R.id.tv_weather_thursday_value, String.format("%s°", weatherData.getDayList().get(3).getMaxCel()));
            remoteViews.setTextViewText(R.id.tv_weather_thursday_value1, String.format("%s°", weatherData.getDayList().get(3).getMinCel()));

            remoteViews.setImageViewResource(R.id.iv_weather_friday_value, getWeatherIconRes(context, weatherData.getDayList().get(4).getType()));
            remoteViews.setTextViewText(R.id.tv_weather_friday, weatherData.getDayList().get(4).getDayTitle());
            remoteViews.setTextViewText(R.id.tv_weather_friday_value, String.format("%s°", weatherData.getDayList().get(4).getMaxCel()));
            remoteViews.setTextViewText(R.id.tv_weather_friday_value1, String.format("%s°", weatherData.getDayList().get(4).getMinCel()));

            // 更新 widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * super.onReceive runs first so the standard widget broadcasts still reach onUpdate, onEnabled
     * and onDisabled. The custom actions below are matched after that, and TextUtils.equals also
     * handles a null action.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        //处理自定义事件
        String action = intent.getAction();
        // Permission result: uses the ids carried by the intent, and asks for a location update
        // only when there is at least one.
        if (TextUtils.equals("android.intent.LOCATION_PERMISSION_ACTION", action)) {
            Log.d("ImeWidgetProvider", "onReceive...LocationUtils.LOCATION_UPDATE_ACTION");
            if (widgetManager == null) {
                widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            }
            int[] idArray = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            if (idArray != null && idArray.length > 0) {
                requestLocationUpdate(context, idArray);
            }
        } else if (TextUtils.equals("android.intent.WEATHER_UPDATE_ACTION", action)) {
            // Pushed weather: redraws all placed widgets of this provider, not the ids in the
            // intent. The data comes from the WeatherData parcel in the KEY_WEATHER_DATA extra.
            if (widgetManager == null) {
                widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            }
            ComponentName componentName = new ComponentName(context.getApplicationContext(), getClass());

            int[] appWidgetIds = widgetManager
                    .getAppWidgetIds(componentName);

            WeatherData weatherData = intent.getParcelableExtra("KEY_WEATHER_DATA");


            if (appWidgetIds != null && appWidgetIds.length > 0) {
                updateWeatherWidgets(context, widgetManager, weatherData, appWidgetIds);
            }
        } else if (TextUtils.equals("android.intent.LANGUAGE_UPDATE_ACTION", action)) {
            // Language change: the locale is updated before requesting a location update for all
            // placed widgets of this provider.
            LanguageHelper.updateLocale(context);
            ComponentName componentName = new ComponentName(context.getApplicationContext(), getClass());
            if (widgetManager == null) {
                widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            }
            int[] appWidgetIds = widgetManager
                    .getAppWidgetIds(componentName);
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                requestLocationUpdate(context, appWidgetIds);
            }
        } else if (TextUtils.equals(Intent.ACTION_USER_UNLOCKED, action)) {
            // After the user unlocks the device, the same location request is made for all placed
            // widgets of this provider.
            ComponentName componentName = new ComponentName(context.getApplicationContext(), getClass());
            if (widgetManager == null) {
                widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            }
            int[] appWidgetIds = widgetManager
                    .getAppWidgetIds(componentName);
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                requestLocationUpdate(context, appWidgetIds);
            }
        } else if (TextUtils.equals("com.ralvera.ime.widget.REFRESH_DATA", action)) {
            // Manual refresh and location requests pass the ids from the intent on as given, and
            // each request method then applies its own placed-widget check.
            Log.d("ImeWidgetProvider", "onReceive...REFRESH_ACTION");
            int[] idArray = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            requestWeatherRefresh(context, idArray);
        } else if (TextUtils.equals("com.ralvera.ime.widget.ACCESS_LOCATION", action)) {
            Log.d("ImeWidgetProvider", "onReceive...LOCATION_ACTION");
            int[] idArray = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            requestLocationUpdate(context, idArray);

        }
    }

    /**
     * 获取不到小号天气小部件的 id 时，启动服务请求定位更新
     *
     * @param context 上下文对象
     * @param idArray 小部件 id
     */
    private void requestLocationUpdate(Context context, int[] idArray) {
        // The service is started only when no ImeWeatherWidgetSmallProvider widget is placed (its id
        // query returns no ids); a placed small widget makes that request itself.
        ComponentName componentName = new ComponentName(context.getApplicationContext(),
                ImeWeatherWidgetSmallProvider.class.getName());
        int[] appWidgetIds = AppWidgetManager
                .getInstance(context.getApplicationContext())
                .getAppWidgetIds(componentName);
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            Intent startIntent = new Intent(context, AppWidgetService.class);
            startIntent.setAction("android.intent.LOCATION_UPDATE_ACTION");
            Bundle bd = new Bundle();
            bd.putString(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, getClass().getName());
//用于存放已添加的Widget id
            bd.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, idArray);
            startIntent.putExtras(bd);
            AppWidgetService.start(context, startIntent);
        }
    }

    /**
     * 获取不到时钟天气小部件的 id 时，启动服务请求天气更新
     *
     * @param context 上下文对象
     * @param idArray 小部件 id
     */
    private void requestWeatherRefresh(Context context, int[] idArray) {
        // Works like requestLocationUpdate, but it checks for placed
        // ImeWeatherClockWidgetSmallProvider widgets and starts the service with the weather
        // update action. When any clock widget is placed, nothing is started from here.
        ComponentName componentName = new ComponentName(context.getApplicationContext(),
                ImeWeatherClockWidgetSmallProvider.class.getName());
        int[] appWidgetIds = AppWidgetManager
                .getInstance(context.getApplicationContext())
                .getAppWidgetIds(componentName);
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            Intent startIntent = new Intent(context, AppWidgetService.class);
            startIntent.setAction("android.intent.WEATHER_UPDATE_ACTION");
            Bundle bd = new Bundle();
            bd.putString(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, getClass().getName());
//用于存放已添加的Widget id
            bd.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, idArray);
            startIntent.putExtras(bd);
            AppWidgetService.start(context, startIntent);
        }
    }

    /**
     * The locale is set first so the strings drawn below use it, and the flags are set before any
     * PendingIntent is built.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LanguageHelper.updateLocale(context);
        appContext = context;
        widgetManager = appWidgetManager;


        pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;

        int state = PackageManager.PERMISSION_DENIED;
        // Both fine and coarse location must be granted. If either is missing, the widgets show
        // the prompt and no service request is made.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            state = PackageManager.PERMISSION_GRANTED;
        }


        if (state == PackageManager.PERMISSION_GRANTED) {
            // With permission, the last WeatherData saved as JSON under KEY_WEATHER_DATA in the
            // default MMKV store is drawn at once. An empty value, meaning nothing saved yet,
            // shows the prompt instead.
            String weatherDataString = MMKV.defaultMMKV().getString("KEY_WEATHER_DATA", "");
            if (!TextUtils.isEmpty(weatherDataString)) {
                updateWeatherWidgets(context, appWidgetManager,
                        (WeatherData) GsonUtils.parseJson(weatherDataString, WeatherData.class), appWidgetIds);
            } else {
                showLocationPrompt(context, appWidgetManager, appWidgetIds);
            }

            // A location update is requested whether or not cached data was found. The
            // small-widget check inside requestLocationUpdate still applies.
            requestLocationUpdate(appContext, appWidgetIds);
        } else {
            showLocationPrompt(context, appWidgetManager, appWidgetIds);
        }
    }

}
