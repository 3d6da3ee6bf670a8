/*
 * Builds the large home-screen calendar widget. Each update applies the chosen language, fills the
 * layout with the app title and seven weekday labels, makes the current area open MainTabActivity,
 * and binds the day grid to CalendarViewService as a remote adapter. A language-change broadcast
 * re-runs onUpdate for every placed instance so the labels follow the new language.
 */
package com.ralvera.ime.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.MainTabActivity;
import com.ralvera.ime.util.AppTitleHelper;

import helper.LanguageHelper;
import helper.WidgetEventReporter;

public class ImeCalendarWidgetLargeProvider extends AppWidgetProvider {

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
        // super.onReceive runs first, so the standard widget broadcasts are dispatched before the
        // custom language action is checked.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals("android.intent.LANGUAGE_UPDATE_ACTION", action)) {
            ComponentName name = new ComponentName(context.getApplicationContext(), getClass());
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            int[] provider = appWidgetManager.getAppWidgetIds(name);
            // With no placed instances, there is nothing to refresh.
            if (provider != null && provider.length > 0) {
                Log.i("ImeWidgetProvider", "widget is:" + name + ", ids:" + provider);
                onUpdate(context, AppWidgetManager.getInstance(context.getApplicationContext()), provider);
            }
        }
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Must run before any getString below, so the title and weekday labels come from the
        // chosen language.
        LanguageHelper.applyLanguage(context);
        int flags;
        // Android 12 (S) and later require an explicit mutability flag on each PendingIntent.
        // Older versions use UPDATE_CURRENT, so the extras of an existing PendingIntent are
        // replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_MUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses request code 0 and the same intent every time, so all instances share one
        // PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, flags);
        // One service intent is shared by every instance. Its factory builds the current month's
        // day cells.
        Intent serviceIntent = new Intent(context, CalendarViewService.class);
        WidgetEventReporter.report("CalendarGradient");
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ime_calendar_widget_provider_large);
            remoteViews.setTextViewText(R.id.tv_weather_top, context.getString(AppTitleHelper.getTitleResId()));
            remoteViews.setTextViewText(R.id.tv_weather_saturday, context.getString(R.string.widget_week_s_1));
            remoteViews.setTextViewText(R.id.tv_weather_monday, context.getString(R.string.widget_week_s_2));
            remoteViews.setTextViewText(R.id.tv_weather_tuesday, context.getString(R.string.widget_week_s_3));
            remoteViews.setTextViewText(R.id.tv_weather_wednesday, context.getString(R.string.widget_week_s_4));
            remoteViews.setTextViewText(R.id.tv_weather_thursday, context.getString(R.string.widget_week_s_5));
            remoteViews.setTextViewText(R.id.tv_weather_friday, context.getString(R.string.widget_week_s_6));
            remoteViews.setTextViewText(R.id.tv_weather_sunday, context.getString(R.string.widget_week_s_7));
            remoteViews.setOnClickPendingIntent(R.id.lv_weather_current, pi);
            // The grid is filled by CalendarViewService, with one cell per day of the month after
            // the leading blank cells.
            remoteViews.setRemoteAdapter(R.id.calculator_grid, serviceIntent);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
