/*
 * Drives the large clock home-screen widget. onUpdate builds one RemoteViews with the app title
 * and two tap targets into MainTabActivity. It then queues a clock background request and hands
 * the views to LargeClockBackgroundCallback, which leads to LargeClockBackgroundTarget applying
 * the image. onUpdate never pushes the views itself; the push happens only in that callback chain.
 * A custom language-change broadcast reruns onUpdate for the widget ids bound to this provider.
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

public class ImeClockWidgetLargeProvider extends AppWidgetProvider {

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
        // super.onReceive routes the standard widget broadcasts, and this custom action is not one
        // of them, so it is handled here. The ids bound to this provider class are looked up and
        // refreshed together; a null or empty array means no widget is placed, and nothing runs.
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
        // Runs before any getString call below, so the title text is resolved after the language
        // is applied.
        LanguageHelper.applyLanguage(context);
        // 创建一个RemoteViews,用来填充Widget布局
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.ime_clock_widget_provider_large);

        final int iFlags;
        // From Android 12 (S), creating a PendingIntent without a mutability flag throws. Below
        // that, FLAG_UPDATE_CURRENT lets an existing matching PendingIntent take the new extras.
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
        // The two intents differ only in the "type" extra, which PendingIntent matching ignores.
        // Distinct request codes (the view id here, 1 below) keep them as two separate
        // PendingIntents.
        final PendingIntent pandingIntent = PendingIntent.getActivity(context, R.id.lv_weather_current, intent, iFlags);
        views.setOnClickPendingIntent(R.id.lv_weather_current, pandingIntent);
        final Intent intentTimeBook = new Intent(context, MainTabActivity.class);
        intentTimeBook.putExtra("type", "transEdit");
        intentTimeBook.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final PendingIntent pandingIntentTimeBook = PendingIntent.getActivity(context, 1, intentTimeBook, iFlags);
        views.setOnClickPendingIntent(R.id.btn_action_notify, pandingIntentTimeBook);

        // Title and click handlers are set on views before the request is queued, so whichever
        // callback path later pushes the views still carries them.
        WidgetEventReporter.report("ImageTime");
        //获取时钟背景图
        Api.create().getPluginClockInfo().enqueue(new LargeClockBackgroundCallback(this, context, views, appWidgetManager, appWidgetIds));
    }

}
