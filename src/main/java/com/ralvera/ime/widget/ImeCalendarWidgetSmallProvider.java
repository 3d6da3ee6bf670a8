/*
 * Builds the small calendar widget. Each update applies the chosen language, shows the app title,
 * and sets two taps that open MainTabActivity: type "trans" on the current area and type
 * "transEdit" on the action button. A language-change broadcast re-runs onUpdate for every placed
 * instance. One RemoteViews is built and pushed to all ids in a single updateAppWidget call.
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
import android.widget.RemoteViews;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.MainTabActivity;
import com.ralvera.ime.util.AppTitleHelper;

import helper.LanguageHelper;
import helper.WidgetEventReporter;

public class ImeCalendarWidgetSmallProvider extends AppWidgetProvider {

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
        // Lets the base class dispatch the standard widget broadcasts before the language action
        // is checked.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals("android.intent.LANGUAGE_UPDATE_ACTION", action)) {
            ComponentName name = new ComponentName(context.getApplicationContext(), getClass());
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            int[] provider = appWidgetManager.getAppWidgetIds(name);
            if (provider != null && provider.length > 0) {
                onUpdate(context, AppWidgetManager.getInstance(context.getApplicationContext()), provider);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Must run before getString, so the title comes from the chosen language.
        LanguageHelper.applyLanguage(context);
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.ime_calendar_widget_provider_small);
        int flags;
        // Android 12 (S) and later require an explicit mutability flag on each PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_MUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        rv.setTextViewText(R.id.tv_weather_top, context.getString(AppTitleHelper.getTitleResId()));
        Intent launchIntent = new Intent(context, MainTabActivity.class);
        launchIntent.putExtra("type", "trans");
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Extras are not part of a PendingIntent's identity, so this intent and the "transEdit"
        // one can only be told apart by their request codes. This one uses the view's resource id.
        PendingIntent launchPendingIntent = PendingIntent.getActivity(context, R.id.lv_weather_current, launchIntent, flags);
        rv.setOnClickPendingIntent(R.id.lv_weather_current, launchPendingIntent);
        Intent intentNotification = new Intent(context, MainTabActivity.class);
        intentNotification.putExtra("type", "transEdit");
        intentNotification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // 不同的requestCode，避免与launchPendingIntent被视为同一个PendingIntent
        PendingIntent pNotification = PendingIntent.getActivity(context, 1, intentNotification, flags);
        rv.setOnClickPendingIntent(R.id.btn_action_notify, pNotification);
        WidgetEventReporter.report("CalendarGradient");
        // The array overload applies the same views to every id at once.
        appWidgetManager.updateAppWidget(appWidgetIds, rv);
    }
}
