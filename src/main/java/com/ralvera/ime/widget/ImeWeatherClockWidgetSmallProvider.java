/*
 * Renders the small clock-and-weather widget, which shows only the temperature and a condition
 * icon and has two tap targets. Cached MMKV weather JSON fills the instances in onUpdate, and the
 * parcelable extra of a WEATHER_UPDATE_ACTION broadcast fills them in onReceive; both go through
 * updateWidget. On onUpdate, a language change or a user unlock, startWidgetService starts
 * AppWidgetService once if any of the three plain weather providers has no placed widgets. The
 * appWidgetManager field is set lazily, and pendingIntentFlags is reassigned before each use.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 时间+天气，小部件，点击打开天气界面。
 */
public class ImeWeatherClockWidgetSmallProvider extends AppWidgetProvider {
    private static final String logTag = ImeWeatherWidgetLargeProvider.class.getSimpleName();
    private AppWidgetManager appWidgetManager;
    /**
     * Default only; updateWidget reassigns it from the SDK level before building any
     * PendingIntent, so it does not depend on onUpdate having set it.
     */
    private int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;

    /**
     * Lower-cases the type to form the mipmap name, e.g. "ABC" gives "ic_weather_small_abc". An id
     * of 0 from getIdentifier means no match and yields the clear-day icon; the type must be
     * non-null.
     */
    private int getWeatherIconRes(Context context, String type) {
        int resId = context.getResources().getIdentifier(String.format("ic_weather_small_%s", type.toLowerCase(Locale.ROOT)), "mipmap", ImeApplication.getInstance().getPackageName());
        if (resId > 0) {
            return resId;
        }
        return R.mipmap.ic_weather_clear_day;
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
        // From S on, FLAG_MUTABLE is used instead of FLAG_UPDATE_CURRENT for both PendingIntents
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlags = PendingIntent.FLAG_MUTABLE;
        } else {
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        // 获取AppWidget对应的视图
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ime_weather_clock_widget_provider_small);

        // 点击打开主界面
        Intent intent_desk = new Intent(context, MainTabActivity.class);
        intent_desk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0, as the other bodies that open the app with no extras; the view id is the
        // bodies' with "type" "trans". The weather click differs by component.
        PendingIntent pendingIntent_desk = PendingIntent.getActivity(context, 0, intent_desk, pendingIntentFlags);
        remoteViews.setOnClickPendingIntent(R.id.lv_weather_current, pendingIntent_desk);

        // 点击天气，打开天气界面
        Intent intent_weather_ui = new Intent(context, WeatherActivity.class);
        // The action is part of PendingIntent matching, so this intent stays distinct from the
        // MainTabActivity one even though both use request code 0.
        intent_weather_ui.setAction("android.intent.WEATHER_UPDATE_ACTION");
        intent_weather_ui.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent_weather_ui = PendingIntent.getActivity(context, 0, intent_weather_ui, pendingIntentFlags);
        // Only the bottom panel opens the weather screen; this layout gets no title, condition
        // text, city or location tap.
        remoteViews.setOnClickPendingIntent(R.id.bottom_panel, pendingIntent_weather_ui);

        // Null data leaves the temperature and icon at the layout defaults, since updateAppWidget
        // replaces the full view.
        if (weatherData != null) {
            // 当日温度
            remoteViews.setTextViewText(R.id.tv_weather_center, String.format("%s°", weatherData.getTodayCel()));
            // 天气icon
            remoteViews.setImageViewResource(R.id.iv_weather_center, getWeatherIconRes(context, weatherData.getType()));
        }

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Only the three plain weather providers are checked, not the clock providers. isUpdate
     * becomes true at the first one that has no widget ids.
     */
    private void startWidgetService(Context context, int[] appWidgetIds) {
        boolean isUpdate;
        // 若有天气部件取不到ID，开启service
        List<String> componentList = new ArrayList<>();
        componentList.add(ImeWeatherWidgetSmallProvider.class.getName());
        componentList.add(ImeWeatherWidgetLargeProvider.class.getName());
        componentList.add(ImeWeatherWidgetExtraProvider.class.getName());
        Iterator<String> iterator = componentList.iterator();
        // Example: if the small and large weather providers have ids but the extra one has none,
        // the third pass sets isUpdate to true. If all three have ids, hasNext fails and isUpdate
        // stays false.
        while (true) {
            if (!iterator.hasNext()) {
                isUpdate = false;
                break;
            }
            String componentName = iterator.next();
            ComponentName cn = new ComponentName(context.getApplicationContext(), componentName);
            int[] ids = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(cn);
            if (ids == null || ids.length == 0) {
                isUpdate = true;
                break;
            }
        }
        // At most one service start per call, no matter how many providers have no ids.
        if (isUpdate) {
            Log.i("ImeWidgetProvider", "isUpdate is:" + isUpdate);
            Intent intentService = new Intent(context, AppWidgetService.class);
            intentService.setAction("android.intent.LOCATION_UPDATE_ACTION");
            Bundle bundle = new Bundle();
            // The service gets this class's name and the caller's ids, not those of the empty
            // provider.
            bundle.putString("appWidgetProvider", getClass().getName());
            bundle.putIntArray("appWidgetIds", appWidgetIds);
            intentService.putExtras(bundle);
            AppWidgetService.start(context, intentService);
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

    /**
     * WEATHER_UPDATE_ACTION 用广播中的天气数据更新此类所有部件
     * LANGUAGE_UPDATE_ACTION 切换语言，并按需开启AppWidgetService
     * Intent.ACTION_USER_UNLOCKED 用户解锁后按需开启AppWidgetService
     *
     * @param context ime_app
     * @param intent  action
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts first, e.g. an update reaches
        // onUpdate; the custom actions are checked afterwards.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals("android.intent.WEATHER_UPDATE_ACTION", action)) {
            WeatherData weatherData;
            if (appWidgetManager == null) {
                appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            }
            ComponentName cn = new ComponentName(context.getApplicationContext(), getClass());
            int[] ids = appWidgetManager.getAppWidgetIds(cn);
            // Read before the id check, so it goes unused when this provider has no instances. A
            // missing extra yields null, which updateWidget tolerates.
            weatherData = intent.getParcelableExtra("KEY_WEATHER_DATA");
//            If it's empty, quit.
            if (ids == null || ids.length <= 0) return;
            // 获取所有的部件ID，然后更新天气，且不会重复
            for (int appWidgetId : ids) {
                // 遍历ID，更新天气显示
                updateWidget(context, appWidgetManager, weatherData, appWidgetId);
            }
        } else if (TextUtils.equals("android.intent.LANGUAGE_UPDATE_ACTION", action)) {
            // Only applies the language and may start the service; views are not redrawn on this
            // path.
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
            // After an unlock, the same check as a language change runs, without applying the
            // language.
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
        // 应用界面语言
        LanguageHelper.applyAppLanguage(context);
        // Sets the field ahead of the loop, though updateWidget assigns it again on each call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {// S 12   31
            pendingIntentFlags = PendingIntent.FLAG_MUTABLE;
        } else {
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // 读取缓存的天气数据
        WeatherData weatherData = (WeatherData) GsonUtils.parseJson(MMKV.defaultMMKV().getString("KEY_WEATHER_DATA", ""), WeatherData.class);
        // 遍历ID，更新视图显示
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, weatherData, appWidgetId);
        }
        // Started after all instances are drawn, passing only the ids the system supplied.
        startWidgetService(context, appWidgetIds);
    }
}
