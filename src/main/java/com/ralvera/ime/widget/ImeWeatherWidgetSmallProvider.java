/*
 * Drives the small home-screen weather widget with the same flow as the large provider, but with a
 * compact layout. It shows only current conditions and today's range, with no forecast rows.
 * onUpdate draws cached WeatherData from MMKV or shows a permission prompt, and onReceive redraws
 * from pushed data or asks AppWidgetService for a location update. Every custom action here works
 * on all placed widgets of this provider rather than on ids from the intent.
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

public class ImeWeatherWidgetSmallProvider extends AppWidgetProvider {
    /**
     * Starts as FLAG_UPDATE_CURRENT alone. onUpdate and updateWeatherWidgets add FLAG_IMMUTABLE on
     * Android 12 and later before any PendingIntent is built, and showLocationPrompt is called
     * only from onUpdate.
     */
    private int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;

    /**
     * Set by onUpdate. Each onReceive branch fills it on demand from the application context when
     * it is still null.
     */
    private AppWidgetManager widgetManager;

    /**
     * Dark mode always gives shape_bg_universal. Light mode looks up shape_bg_<lowercased type>,
     * so RAIN gives shape_bg_rain, and a missing drawable (id 0) also falls back to
     * shape_bg_universal. In light mode type must be non-null.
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
     * Looks up mipmap ic_weather_<lowercased type>, falling back to ic_weather_clear_day when
     * getIdentifier returns 0.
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
     * The case of type is kept, so CLEAR_DAY finds Widget_CLEAR_DAY while clear_day falls back to
     * that same default string.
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
     * Puts the small permission-prompt layout on every given id in one call. Its PendingIntent has
     * the same action, class and request code as weatherLocationIntent in updateWeatherWidgets, so
     * the two share one PendingIntent and FLAG_UPDATE_CURRENT keeps the latest extras.
     */
    private void showLocationPrompt(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ime_weather_location_provider_small);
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
     * weatherData must be non-null, since its type is read for every widget. The PendingIntents
     * are built once and reused for each id. They differ by target class or action, so the shared
     * request code 0 keeps them apart.
     */
    private void updateWeatherWidgets(final Context context, AppWidgetManager appWidgetManager, final WeatherData weatherData, int[] appWidgetIds) {

        pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;

        Intent mainIntent = new Intent(context, MainTabActivity.class);
        mainIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        mainIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, getClass().getName());
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, pendingIntentFlags);

        Intent weatherIntent = new Intent(context, WeatherActivity.class);
        weatherIntent.setAction("android.intent.WEATHER_UPDATE_ACTION");
        weatherIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        weatherIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, getClass().getName());
        PendingIntent weatherPendingIntent = PendingIntent.getActivity(context, 0, weatherIntent, pendingIntentFlags);

        // This is the only intent here that carries activity flags, and tapping the bottom panel
        // fires it.
        Intent weatherLocationIntent = new Intent(context, WeatherActivity.class);
        weatherLocationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        weatherLocationIntent.setAction("android.intent.LOCATION_UPDATE_ACTION");
        weatherLocationIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        weatherLocationIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, getClass().getName());
        PendingIntent weatherLocationPendingIntent = PendingIntent.getActivity(context, 0, weatherLocationIntent, pendingIntentFlags);


        for (int appWidgetId : appWidgetIds) {
            // A fresh RemoteViews is made for each id, so each update pushes the whole small
            // layout.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ime_weather_widget_provider_small);

            remoteViews.setOnClickPendingIntent(R.id.lv_weather_current, mainPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.tv_weather_current, weatherPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.bottom_panel, weatherLocationPendingIntent);


            // 然后我们设置要显示的数据
            remoteViews.setImageViewResource(R.id.iv_weather_bg, getShapeBackgroundRes(context, weatherData.getType()));
            remoteViews.setImageViewResource(R.id.iv_weather_top, getWeatherIconRes(context, weatherData.getType()));
            remoteViews.setTextViewText(R.id.tv_weather_top, context.getString(getWeatherTextRes(context, weatherData.getType())));
            remoteViews.setTextViewText(R.id.tv_weather_bottom, weatherData.getCityName());
            // The current temperature 23 shows as 23°, and today's min 18 and max 27 give 18°~27°.
            remoteViews.setTextViewText(R.id.tv_weather_current, String.format("%s°", weatherData.getTodayCel()));
            remoteViews.setTextViewText(R.id.tv_weather_bottom_value, String.format("%s~%s",
                    String.format("%s°", weatherData.getTodayMinCel()),
                    String.format("%s°", weatherData.getTodayMaxCel())));


            // 更新 widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * super.onReceive first dispatches the standard widget broadcasts to onUpdate, onEnabled and
     * onDisabled. Only the custom actions below are handled here, and TextUtils.equals also
     * handles a null action.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        //处理自定义事件
        String action = intent.getAction();
        // Permission result: the ids come from this provider's placed widgets, not from the
        // intent, and nothing is requested when none are placed.
        if (TextUtils.equals("android.intent.LOCATION_PERMISSION_ACTION", action)) {
            Log.d("ImeWidgetProvider", "onReceive...LocationUtils.LOCATION_UPDATE_ACTION");
            if (widgetManager == null) {
                widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            }
            ComponentName componentName = new ComponentName(context.getApplicationContext(), getClass());
            int[] appWidgetIds = widgetManager
                    .getAppWidgetIds(componentName);
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                requestLocationUpdate(context, appWidgetIds);
            }
        } else if (TextUtils.equals("android.intent.WEATHER_UPDATE_ACTION", action)) {
            // Pushed weather: all placed widgets are redrawn from the WeatherData parcel in the
            // KEY_WEATHER_DATA extra.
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
        } else if (TextUtils.equals(Intent.ACTION_USER_UNLOCKED, action)) {
            // After the user unlocks the device, a location update is requested for all placed
            // widgets.
            ComponentName componentName = new ComponentName(context.getApplicationContext(), getClass());
            if (widgetManager == null) {
                widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            }
            int[] appWidgetIds = widgetManager
                    .getAppWidgetIds(componentName);
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                requestLocationUpdate(context, appWidgetIds);
            }
        } else if (TextUtils.equals("android.intent.LANGUAGE_UPDATE_ACTION", action)) {
            // Language change: the locale is updated before the location request, so it is already
            // in place for later drawing.
            LanguageHelper.updateLocale(context);
            ComponentName componentName = new ComponentName(context.getApplicationContext(), getClass());
            Log.v("ImeWidgetProvider", "onReceiver:" + action + "::" + componentName);
            if (widgetManager == null) {
                widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            }
            int[] appWidgetIds = widgetManager
                    .getAppWidgetIds(componentName);
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                requestLocationUpdate(context, appWidgetIds);
            }
        }

    }

    /**
     * 启动服务请求定位更新
     *
     * @param context 上下文对象
     * @param idArray 小部件 id
     */
    private void requestLocationUpdate(Context context, int[] idArray) {
        // Asks for the service unconditionally, with this provider's class name and ids, so the
        // service knows whose widgets to update.
        Intent startIntent = new Intent(context, AppWidgetService.class);
        startIntent.setAction("android.intent.LOCATION_UPDATE_ACTION");
        Bundle bd = new Bundle();
        bd.putString(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, getClass().getName());
//用于存放已添加的Widget id
        bd.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, idArray);
        startIntent.putExtras(bd);
        AppWidgetService.start(context, startIntent);
    }

    /**
     * The locale and the PendingIntent flags are set before anything is drawn.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LanguageHelper.updateLocale(context);
        widgetManager = appWidgetManager;

        pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;

        Log.d("ImeWidgetProvider", "onUpdate... start");

        int state = PackageManager.PERMISSION_DENIED;
        // Both fine and coarse location must be granted. Otherwise only the prompt is shown and no
        // service request is made.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            state = PackageManager.PERMISSION_GRANTED;
        }

        if (state == PackageManager.PERMISSION_GRANTED) {
            // Cached JSON from the default MMKV store under KEY_WEATHER_DATA is drawn at once when
            // present. An empty value shows the prompt instead.
            String weatherDataString = MMKV.defaultMMKV().getString("KEY_WEATHER_DATA", "");
            if (!TextUtils.isEmpty(weatherDataString)) {
                Log.d("ImeWidgetProvider", "onUpdate... weather data:" + weatherDataString);
                updateWeatherWidgets(context, appWidgetManager,
                        (WeatherData) GsonUtils.parseJson(weatherDataString, WeatherData.class), appWidgetIds);
            } else {
                Log.d("ImeWidgetProvider", "onUpdate...LocationUtils.register");
                showLocationPrompt(context, appWidgetManager, appWidgetIds);
            }

            // Requested whether or not cached data was drawn, and it always starts the service.
            requestLocationUpdate(context, appWidgetIds);
        } else {
            showLocationPrompt(context, appWidgetManager, appWidgetIds);
        }
    }
}
