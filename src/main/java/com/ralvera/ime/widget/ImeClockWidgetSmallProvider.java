/*
 * Drives the small clock widget the same way as the large one, but with the small layout. The
 * RemoteViews with title and two tap targets is handed to SmallClockBackgroundCallback. That
 * callback fetches the square small image, and its target pushes the result. Views reach the
 * launcher only from that callback chain, not from onUpdate.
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
import com.ralvera.lib_common.net.Api;

import helper.LanguageHelper;
import helper.WidgetEventReporter;

public class ImeClockWidgetSmallProvider extends AppWidgetProvider {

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
        super.onReceive(context, intent);
        // This custom action is not handled by super.onReceive, so the ids of this provider class
        // are refreshed here. With no placed widgets the id array is empty and onUpdate is
        // skipped.
        if (TextUtils.equals("android.intent.LANGUAGE_UPDATE_ACTION", intent.getAction())) {
            // 语言变化时刷新所有已添加的小部件
            ComponentName provider = new ComponentName(context.getApplicationContext(), getClass());
            int[] ids = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(provider);
            if (ids != null && ids.length > 0) {
                onUpdate(context, AppWidgetManager.getInstance(context.getApplicationContext()), ids);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Applied first so every getString below resolves in the selected language.
        LanguageHelper.applyLanguage(context);
        // 创建一个RemoteViews,用来填充Widget布局
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.ime_clock_widget_provider_small);

        final int iFlags;
        // Android 12+ requires an explicit mutability flag or getActivity throws; older versions
        // use FLAG_UPDATE_CURRENT to refresh extras on a matching PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            iFlags = PendingIntent.FLAG_MUTABLE;
        } else {
            iFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        views.setTextViewText(R.id.tv_weather_top, context.getString(AppTitleHelper.getTitleResId()));
        //打开主界面
        final Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("type", "trans");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request codes must differ because the intents differ only by the "type" extra ("trans"
        // versus "transEdit"), and extras are not part of PendingIntent matching.
        final PendingIntent pandingIntent = PendingIntent.getActivity(context, R.id.lv_weather_current, intent, iFlags);
        views.setOnClickPendingIntent(R.id.lv_weather_current, pandingIntent);
        final Intent intentTimeBook = new Intent(context, MainTabActivity.class);
        intentTimeBook.putExtra("type", "transEdit");
        intentTimeBook.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final PendingIntent pandingIntentTimeBook = PendingIntent.getActivity(context, 1, intentTimeBook, iFlags);
        views.setOnClickPendingIntent(R.id.btn_action_notify, pandingIntentTimeBook);

        WidgetEventReporter.report("ImageTime");
        // Views already hold title and tap targets, so a failed request or image load still pushes
        // a usable widget.
        Api.create().getPluginClockInfo().enqueue(new SmallClockBackgroundCallback(this, context, views, appWidgetManager, appWidgetIds));
    }

}
