/*
 * Drives the small fuel-price widget. onUpdate sets a title, one label and a tap target on a
 * single RemoteViews, fires an asynchronous price request, and from the Retrofit callback writes
 * four price values before pushing that view to all ids passed in. onReceive keeps the base widget
 * dispatch and reruns onUpdate for every placed instance when the custom language-change action
 * arrives. Every callback outcome ends in updateAppWidget, so the static parts reach the widget
 * even when no prices arrive.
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
import com.ralvera.lib_common.data.widget_beans.HttpOilMoneyData;
import com.ralvera.lib_common.net.Api;

import helper.LanguageHelper;
import helper.WidgetEventReporter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementation of App Widget functionality.
 */
public class ImeOilWidgetSmallProvider extends AppWidgetProvider {

    /**
     * Keeps only the base behaviour, because no per-provider state is created in this class.
     */
    @Override
    public void onEnabled(@NonNull Context context) {
        // Enter relevant functionality for when the first widget is created
        super.onEnabled(context);
    }

    /**
     * There is nothing to tear down, since each update pass holds its views only until the
     * callback pushes them.
     */
    @Override
    public void onDisabled(@NonNull Context context) {
        // Enter relevant functionality for when the last widget is disabled
        super.onDisabled(context);
    }

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        // The base dispatch must run first so that normal update broadcasts still reach onUpdate.
        super.onReceive(context, intent);
        // 语言变化，刷新界面
        if (TextUtils.equals("android.intent.LANGUAGE_UPDATE_ACTION", intent.getAction())) {
            LanguageHelper.applyLanguage(context);
            // 获取应用的 上下文
            Context appContext = context.getApplicationContext();
            // 组件
            ComponentName componentName = new ComponentName(appContext, getClass());
            // widget管理服务
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
            // 实例ID
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            // Only instances registered under this class's ComponentName are refreshed; an empty
            // or null id array stops the refresh here.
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
        // This runs before the string lookups so that the title and label follow the current app
        // language.
        LanguageHelper.applyLanguage(context);
        // Android 12 and later require an explicit mutability flag; below that,
        // FLAG_UPDATE_CURRENT lets a matching PendingIntent take the new intent's extras.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S?PendingIntent.FLAG_MUTABLE:PendingIntent.FLAG_UPDATE_CURRENT;
        // Construct the RemoteViews object
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ime_oil_widget_provider_small);
        // 标题名称
        remoteViews.setTextViewText(R.id.tv_title, context.getString(R.string.widget_oil_price_name));
        // Only this one label is set from code, while four value slots are filled in onResponse.
        remoteViews.setTextViewText(R.id.tv_weather_top, context.getString(R.string.widget_oil_price_0));
        // 添加事件
        Intent intent = new Intent(context, MainTabActivity.class);
        // NEW_TASK is required when starting from a widget context; CLEAR_TOP reuses a
        // MainTabActivity already in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,flags);
        // The whole lv_weather_current area is the only tap target.
        remoteViews.setOnClickPendingIntent(R.id.lv_weather_current, pendingIntent);

        // Reported once per onUpdate, regardless of how many ids are updated or how the request
        // ends.
        WidgetEventReporter.report("OilPrice");

        // 异步更新
        Api.create().getPluginOilInfo().enqueue(new Callback<HttpOilMoneyData>() {
            @Override
            public void onResponse(Call<HttpOilMoneyData> call, Response<HttpOilMoneyData> response) {
                // A null body (HTTP error) or null data throws here, and the catch still pushes
                // the labels.
                try {
                    HttpOilMoneyData moneyData = response.body();
                    // The currency prefix is fixed in the format string rather than read from
                    // resources, so it does not change with the language. The prices 92 and 95 go
                    // on the top row, 98 and 0 on the bottom.
                    remoteViews.setTextViewText(R.id.tv_weather_top_value1, String.format("￥ %s", moneyData.getData().getOil92()));
                    remoteViews.setTextViewText(R.id.tv_weather_top_value2, String.format("￥ %s", moneyData.getData().getOil95()));
                    remoteViews.setTextViewText(R.id.tv_weather_bottom_value1, String.format("￥ %s", moneyData.getData().getOil98()));
                    remoteViews.setTextViewText(R.id.tv_weather_bottom_value2, String.format("￥ %s", moneyData.getData().getOil0()));
                    // Instruct the widget manager to update the widget
                    appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
                } catch (Exception e) {
                    // Instruct the widget manager to update the widget
                    appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
                }
            }

            // On transport or parsing failure, the view built before the request is pushed
            // unchanged.
            @Override
            public void onFailure(Call<HttpOilMoneyData> call, Throwable t) {
                // Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
            }
        });
    }
}
