/*
 * Builds the small translation widget: for each id, a RemoteViews with two labels, a main-tab tap
 * area and one button that opens MainTabActivity in edit mode. onReceive forwards standard
 * broadcasts to the base class and reruns onUpdate for all placed instances on the language-change
 * action. Both PendingIntents are built once per update and shared by every instance.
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

import androidx.annotation.NonNull;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.MainTabActivity;

import helper.LanguageHelper;
import helper.WidgetEventReporter;

/**
 * Implementation of App Widget functionality.
 */
public class ImeTranslateWidgetSmallProvider extends AppWidgetProvider {

    /**
     * Keeps only the base behaviour, because no shared state is prepared for the first instance.
     */
    @Override
    public void onEnabled(@NonNull Context context) {
        // Enter relevant functionality for when the first widget is created
        super.onEnabled(context);
    }

    /**
     * There is nothing to release when the last instance goes away.
     */
    @Override
    public void onDisabled(@NonNull Context context) {
        // Enter relevant functionality for when the last widget is disabled
        super.onDisabled(context);
    }

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        // The base call routes standard widget updates to onUpdate. The language itself is applied
        // inside onUpdate, not here.
        super.onReceive(context, intent);
        // 语言变化，刷新界面
        if (TextUtils.equals("android.intent.LANGUAGE_UPDATE_ACTION", intent.getAction())) {
            // 获取应用的 上下文
            Context appContext = context.getApplicationContext();
            // 组件
            ComponentName componentName = new ComponentName(appContext, getClass());
            // widget管理服务
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
            // 实例ID
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            // Only instances of this class are refreshed, and a null or empty id array leaves the
            // widgets as they are.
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
        // This runs before the string lookups in the loop so the labels match the app language.
        LanguageHelper.applyLanguage(context);
        // Android 12 and later require an explicit mutability flag on each PendingIntent.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S?PendingIntent.FLAG_MUTABLE:PendingIntent.FLAG_UPDATE_CURRENT;
        // 添加事件
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("type", "trans");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The view id doubles as the request code, which differs from the code 1 used for the edit
        // intent below.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, R.id.lv_weather_current, intent, flags);
        // 添加事件
        intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("type", "transEdit");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 不同的requestCode，避免与mainPendingIntent被视为同一个PendingIntent（extras 不参与比较）
        PendingIntent editPendingIntent = PendingIntent.getActivity(context, 1, intent, flags);
        // The report runs once per onUpdate call, before any instance is updated.
        WidgetEventReporter.report("TransInput");

        // Each id gets a fresh RemoteViews with the same content; an empty array updates nothing.
        for (int appWidgetId : appWidgetIds) {
            // Construct the RemoteViews object
            final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ime_translate_widget_provider_small);
            remoteViews.setTextViewText(R.id.tv_weather_top, context.getString(R.string.widget_trans_input_1));

            // The second label goes into tv_weather_current, which sits alongside the
            // lv_weather_current tap area.
            remoteViews.setTextViewText(R.id.tv_weather_current, context.getString(R.string.widget_trans_input_2));
            remoteViews.setOnClickPendingIntent(R.id.lv_weather_current, mainPendingIntent);
            // The button opens MainTabActivity with type "transEdit".
            remoteViews.setOnClickPendingIntent(R.id.btn_action_translate, editPendingIntent); // 按钮
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
