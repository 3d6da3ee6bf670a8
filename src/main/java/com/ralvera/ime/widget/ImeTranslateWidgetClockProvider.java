/*
 * Builds the clock-style translation widget: one RemoteViews with two labels and three click
 * targets (main tab, edit mode and voice translation), pushed to all ids in a single call.
 * onReceive forwards standard broadcasts to the base class and, on the custom language-change
 * action, reapplies the language and reruns onUpdate for every placed instance. Each PendingIntent
 * uses the id of the view it is bound to as its request code, which keeps the three apart even
 * where only extras differ.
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

import androidx.annotation.NonNull;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.MainTabActivity;
import com.ralvera.ime.app.ui.activity.VoiceTranslateActivity;

import helper.LanguageHelper;
import helper.WidgetEventReporter;

/**
 * 时钟类型 widget 指针子类.
 * Implementation of App Widget functionality.
 */
public class ImeTranslateWidgetClockProvider extends AppWidgetProvider {

    /**
     * Keeps only the base behaviour, because this provider holds no state of its own.
     */
    @Override
    public void onEnabled(@NonNull Context context) {
        // Enter relevant functionality for when the first widget is created
        super.onEnabled(context);
    }

    /**
     * There is nothing to clean up, since onUpdate starts no background work.
     */
    @Override
    public void onDisabled(@NonNull Context context) {
        // Enter relevant functionality for when the last widget is disabled
        super.onDisabled(context);
    }

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        // The base dispatch turns APPWIDGET_UPDATE broadcasts into onUpdate calls.
        super.onReceive(context, intent);
        // 语言变化，刷新界面
        if (TextUtils.equals("android.intent.LANGUAGE_UPDATE_ACTION", intent.getAction())) {
            // This runs first so the onUpdate call below resolves strings in the new language.
            LanguageHelper.applyLanguage(context);
            // 获取应用的 上下文
            Context appContext = context.getApplicationContext();
            // 组件
            ComponentName componentName = new ComponentName(appContext, getClass());
            // widget管理服务
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
            // 实例ID
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            // Only this class's instances are refreshed, and nothing happens when none are placed.
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                // 触发onUpdate方法
                onUpdate(context, AppWidgetManager.getInstance(appContext), appWidgetIds);
            }
        }
    }

    // Update Widget
    @Override
    public void onUpdate(@NonNull Context context, final @NonNull AppWidgetManager appWidgetManager,
                         @NonNull final int[] appWidgetIds) {
        // This must precede the getString calls so the labels follow the app language.
        LanguageHelper.applyLanguage(context);
        // Android 12 and later need an explicit mutability flag; earlier versions use
        // FLAG_UPDATE_CURRENT so that extras are refreshed on reuse.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S?PendingIntent.FLAG_MUTABLE:PendingIntent.FLAG_UPDATE_CURRENT;
        // Construct the RemoteViews object
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ime_translate_widget_provider_clock);
        // One Bundle carrying type "trans" is copied into both the main and the voice intents
        // through putExtras.
        Bundle bundle = new Bundle();
        bundle.putString("type", "trans");
        // 添加事件
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the view id as request code gives this PendingIntent its own slot, separate from
        // the edit intent that targets the same activity.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, R.id.lv_weather_current, intent, flags);
        remoteViews.setOnClickPendingIntent(R.id.lv_weather_current, mainPendingIntent);

        remoteViews.setTextViewText(R.id.tv_weather_top, context.getString(R.string.widget_trans_time_1));
        remoteViews.setTextViewText(R.id.tv_weather_bottom, context.getString(R.string.widget_trans_time_2));
        // 添加事件
        intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("type", "transEdit");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Same activity as mainPendingIntent but with type "transEdit"; the distinct request code
        // prevents the two from being merged.
        PendingIntent editPendingIntent = PendingIntent.getActivity(context, R.id.btn_action_translate, intent, flags);
        remoteViews.setOnClickPendingIntent(R.id.btn_action_translate, editPendingIntent);
        // 语音翻译
        intent = new Intent(context, VoiceTranslateActivity.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The voice intent also carries type "trans" from the shared bundle.
        PendingIntent mVoicePendingIntent = PendingIntent.getActivity(context, R.id.btn_action_translate_voice, intent, flags);
        remoteViews.setOnClickPendingIntent(R.id.btn_action_translate_voice, mVoicePendingIntent);

        // The report runs once per onUpdate; the one shared view is then pushed to all ids at
        // once.
        WidgetEventReporter.report("TransTime");

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }
}
