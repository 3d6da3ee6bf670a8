/*
 * Renders the large clock-and-weather home-screen widget and keeps its instances current. onUpdate
 * fills every instance from weather JSON cached in MMKV, while onReceive fills them from the
 * parcelable extra of a WEATHER_UPDATE_ACTION broadcast. Both paths go through updateWidget, which
 * rebuilds the whole RemoteViews and wires three tap targets. On onUpdate, a language change or a
 * user unlock, startWidgetService may pass this provider's widget ids to AppWidgetService. The
 * appWidgetManager field is fetched lazily in onReceive and reused after that.
 */
package com.ralvera.ime.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.ralvera.ime.ImeApplication;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.MainTabActivity;
import com.ralvera.ime.app.ui.activity.WeatherActivity;
import com.ralvera.ime.util.AppTitleHelper;
import com.ralvera.ime.util.GsonUtils;
import com.ralvera.lib_common.data.widget_beans.WeatherData;
import com.tencent.mmkv.MMKV;

import helper.LanguageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 时间+天气，大部件，点击打开天气界面。
 */
public class ImeWeatherClockWidgetLargeProvider extends AppWidgetProvider {
    private static final String logTag = ImeWeatherWidgetLargeProvider.class.getSimpleName();
    /**
     * Fetched on first use in onReceive; onUpdate uses the manager it is given instead.
     */
    private AppWidgetManager appWidgetManager;

    /**
     * Builds the mipmap name from the lower-cased type, e.g. type "ABC" looks up
     * "ic_weather_small_abc". getIdentifier returns 0 when no such resource exists, so any unknown
     * type falls back to the clear-day icon. The type must be non-null because it is lower-cased
     * first.
     */
    private int getWeatherIconRes(Context context, String type) {
        int resId = context.getResources().getIdentifier(String.format("ic_weather_small_%s", type.toLowerCase(Locale.ROOT)), "mipmap", ImeApplication.getInstance().getPackageName());
        if (resId > 0) {
            return resId;
        }
        return R.mipmap.ic_weather_clear_day;
    }

    /**
     * Unlike the icon lookup, the type keeps its case, so "ABC" looks up the string "Widget_ABC".
     * A miss (id 0) falls back to the clear-day text.
     */
    private int getWeatherTextRes(Context context, String type) {
        int resId = context.getResources().getIdentifier(String.format("Widget_%s", type), "string", ImeApplication.getInstance().getPackageName());
        if (resId > 0) {
            return resId;
        }
        return R.string.Widget_CLEAR_DAY;
    }

    /**
     * 更新天气
     *
     * @param context          ime_app
     * @param appWidgetManager appWidgetManager 包裹此部件ID
     * @param weatherData      weatherData 天气数据
     * @param appWidgetId      appWidgetId
     */
    private void updateWidget(Context context, AppWidgetManager appWidgetManager, WeatherData weatherData, int appWidgetId) {
        // Chosen per call from the running SDK level and shared by all three PendingIntents built
        // below.
        int pendingIntentFlags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 起 PendingIntent 须声明可变性
            pendingIntentFlags = PendingIntent.FLAG_MUTABLE;
        } else {
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        // 获取AppWidget对应的视图
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ime_weather_clock_widget_provider_large);

        // 点击打开主界面
        Intent intent_desk = new Intent(context, MainTabActivity.class);
        intent_desk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent_desk = PendingIntent.getActivity(context, 0, intent_desk, pendingIntentFlags);
        remoteViews.setOnClickPendingIntent(R.id.lv_weather_current, pendingIntent_desk);

        // 点击天气，打开天气界面
        Intent intent_weather_ui = new Intent(context, WeatherActivity.class);
        intent_weather_ui.setAction("android.intent.WEATHER_UPDATE_ACTION");
        intent_weather_ui.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Both WeatherActivity intents use request code 0, yet they stay separate PendingIntents
        // because their actions differ and PendingIntent matching compares actions. The
        // MainTabActivity intent differs by component.
        PendingIntent pendingIntent_weather_ui = PendingIntent.getActivity(context, 0, intent_weather_ui, pendingIntentFlags);
        // Both the bottom panel and the condition text open the weather screen.
        remoteViews.setOnClickPendingIntent(R.id.bottom_panel, pendingIntent_weather_ui);
        remoteViews.setOnClickPendingIntent(R.id.tv_weather_center, pendingIntent_weather_ui);
        // 点击位置，打开选择位置
        Intent intent_location = new Intent(context, WeatherActivity.class);
        intent_location.setAction("android.intent.LOCATION_UPDATE_ACTION");
        intent_location.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent_location = PendingIntent.getActivity(context, 0, intent_location, pendingIntentFlags);
        remoteViews.setOnClickPendingIntent(R.id.tv_weather_bottom, pendingIntent_location);

        // The app title is set whether or not weather data exists.
        remoteViews.setTextViewText(R.id.tv_weather_top1, context.getString(AppTitleHelper.getTitleResId()));
        // With null data only the title and click targets are set. Because updateAppWidget
        // replaces the whole view, the data fields then show the layout's defaults.
        if (weatherData != null) {
            // 当日温度
            remoteViews.setTextViewText(R.id.tv_weather_top, String.format("%s°", weatherData.getTodayCel()));
            // 天气icon
            remoteViews.setImageViewResource(R.id.iv_weather_center, getWeatherIconRes(context, weatherData.getType()));
            // 天气文字
            remoteViews.setTextViewText(R.id.tv_weather_center, context.getString(getWeatherTextRes(context, weatherData.getType())));
            // The city name sits on the view whose tap opens location selection.
            remoteViews.setTextViewText(R.id.tv_weather_bottom, weatherData.getCityName());
        }

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Checks the listed weather providers in order. The service is started at most once, and only
     * when one of them has no widget ids. This class itself is not in the list.
     */
    private void startWidgetService(Context context, int[] appWidgetIds) {
        // 若有天气部件取不到ID，开启service
        List<String> componentList = new ArrayList<>();
        componentList.add(ImeWeatherWidgetSmallProvider.class.getName());
        componentList.add(ImeWeatherWidgetLargeProvider.class.getName());
        componentList.add(ImeWeatherWidgetExtraProvider.class.getName());
        componentList.add(ImeWeatherClockWidgetSmallProvider.class.getName());
        // Example: if small weather widgets are placed but no large weather widget is, the loop
        // skips the first entry, starts the service at the second and stops. When all four have
        // ids, nothing is started.
        for (String componentName : componentList) {
            ComponentName cn = new ComponentName(context.getApplicationContext(), componentName);
            int[] ids = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(cn);
            if (ids != null && ids.length > 0) {
                continue;
            }
            Intent intentService = new Intent(context, AppWidgetService.class);
            // Same action string as the location tap intent, here sent to the service.
            intentService.setAction("android.intent.LOCATION_UPDATE_ACTION");
            Bundle bundle = new Bundle();
            // The service receives this class's name and the ids the caller passed, not the ids of
            // the provider found empty.
            bundle.putString("appWidgetProvider", getClass().getName());
            bundle.putIntArray("appWidgetIds", appWidgetIds);
            intentService.putExtras(bundle);
            AppWidgetService.start(context, intentService);
            break;
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class first dispatches the standard widget broadcasts, such as an update to
        // onUpdate; the three custom actions below are handled afterwards.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals("android.intent.WEATHER_UPDATE_ACTION", action)) {
            WeatherData weatherData;
            if (appWidgetManager == null) {
                appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            }
            ComponentName cn = new ComponentName(context.getApplicationContext(), getClass());
            int[] ids = appWidgetManager.getAppWidgetIds(cn);
            // Read before the id check; if no instances of this provider exist, the method returns
            // without using it. A missing extra gives null, which updateWidget accepts.
            weatherData = intent.getParcelableExtra("KEY_WEATHER_DATA");
//            If it's empty, quit.
            if (ids == null || ids.length <= 0) return;
            // 获取所有的部件ID，然后更新天气，且不会重复
            for (int appWidgetId : ids) {
                // 遍历ID，更新天气显示
                updateWidget(context, appWidgetManager, weatherData, appWidgetId);
            }
        } else if (TextUtils.equals("android.intent.LANGUAGE_UPDATE_ACTION", action)) {
            // Only applies the language and may start the service; unlike onUpdate, no view is
            // redrawn here.
            LanguageHelper.applyAppLanguage(context);
            ComponentName cn = new ComponentName(context.getApplicationContext(), getClass());
            if (appWidgetManager == null) {
                appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            }
            int[] ids = appWidgetManager.getAppWidgetIds(cn);
            if (ids != null && ids.length > 0) {
                startWidgetService(context, ids);
            }
        } else if (TextUtils.equals(Intent.ACTION_USER_UNLOCKED, action)) {
            // After an unlock, the same check as a language change runs, without the language
            // step.
            ComponentName cn = new ComponentName(context.getApplicationContext(), getClass());
            if (appWidgetManager == null) {
                appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            }
            int[] ids = appWidgetManager.getAppWidgetIds(cn);
            if (ids != null && ids.length > 0) {
                startWidgetService(context, ids);
            }
        }
    }

    /**
     * 用缓存的天气数据刷新部件，并按需开启AppWidgetService
     *
     * @param context          ime_app
     * @param appWidgetManager AppWidgetManager
     * @param appWidgetIds     一个或多个
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Applied before updateWidget so that context.getString resolves the title and condition
        // text in the app language.
        LanguageHelper.applyAppLanguage(context);
        // Reads the cached JSON stored under the same key name that the broadcast extra uses;
        // updateWidget handles a null result.
        WeatherData weatherData = (WeatherData) GsonUtils.parseJson(MMKV.defaultMMKV().getString("KEY_WEATHER_DATA", ""), WeatherData.class);
        // 遍历ID，更新视图显示
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, weatherData, appWidgetId);
        }
        // Runs after all views are drawn, with the ids the system passed rather than every placed
        // instance.
        startWidgetService(context, appWidgetIds);
    }
}
