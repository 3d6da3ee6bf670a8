/*
 * Builds and refreshes the large fuel-price widget. onUpdate fills one RemoteViews with localized
 * labels and a tap target that opens MainTabActivity, then requests prices through Api and pushes
 * the view to all given ids from the Retrofit callback. onReceive lets the base class dispatch
 * normal widget broadcasts and, on the custom language-change action, reapplies the language and
 * reruns onUpdate for every placed instance. Labels are set before the request, so every callback
 * outcome (success, exception or failure) still pushes a view carrying at least the static text
 * and click handler.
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
import com.ralvera.ime.util.AppTitleHelper;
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
public class ImeOilWidgetLargeProvider extends AppWidgetProvider {
    private static final String TAG = ImeWeatherWidgetLargeProvider.class.getSimpleName();

    /**
     * Keeps only the base behaviour, since this provider starts no service, alarm or cache when
     * the first instance appears.
     */
    @Override
    public void onEnabled(@NonNull Context context) {
        // Enter relevant functionality for when the first widget is created
        super.onEnabled(context);
    }

    /**
     * There is nothing to release here, because the shown code starts nothing that outlives an
     * update pass.
     */
    @Override
    public void onDisabled(@NonNull Context context) {
        // Enter relevant functionality for when the last widget is disabled
        super.onDisabled(context);
    }

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        // The base call turns standard widget broadcasts such as APPWIDGET_UPDATE into onUpdate
        // calls, so it must stay even though this method also handles a custom action.
        super.onReceive(context, intent);
        // 语言变化，刷新界面
        if (TextUtils.equals("android.intent.LANGUAGE_UPDATE_ACTION", intent.getAction())) {
            // The language is applied before the ids are gathered so that the strings resolved in
            // onUpdate, which applies it again, come out in the new language.
            LanguageHelper.applyLanguage(context);
            // 获取应用的 上下文
            Context appContext = context.getApplicationContext();
            // 组件
            ComponentName componentName = new ComponentName(appContext, getClass());
            // widget管理服务
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
            // 实例ID
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            // The ids are looked up by this provider's own ComponentName, so only instances of
            // this class are refreshed; with none placed, the language broadcast does nothing
            // further.
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                // 触发onUpdate方法
                onUpdate(context, AppWidgetManager.getInstance(appContext), appWidgetIds);
            }
        }
    }

    // Update Widget
    @Override
    public void onUpdate(@NonNull Context context, @NonNull AppWidgetManager appWidgetManager,
                         @NonNull int[] appWidgetIds) {
        // This must run before any getString call below, otherwise the labels keep the previous
        // locale.
        LanguageHelper.applyLanguage(context);
        // Construct the RemoteViews object
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ime_oil_widget_provider_large);
        // From Android 12 (S) on, a PendingIntent must declare its mutability or creation throws;
        // older versions get FLAG_UPDATE_CURRENT, so a repeated request replaces the extras of the
        // existing PendingIntent.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S?PendingIntent.FLAG_MUTABLE:PendingIntent.FLAG_UPDATE_CURRENT;
        // The heading text resource is chosen at run time by AppTitleHelper rather than fixed in
        // the layout.
        remoteViews.setTextViewText(R.id.tv_weather_center1, context.getString(AppTitleHelper.getTitleResId()));
        // title
        remoteViews.setTextViewText(R.id.tv_title, context.getString(R.string.widget_oil_price_today));
        // 标题
        remoteViews.setTextViewText(R.id.tv_weather_top, context.getString(R.string.widget_oil_price_92));
        // The top, center and bottom labels pair with the value rows that onResponse fills from
        // getOil92, getOil95 and getOil0, in that order.
        remoteViews.setTextViewText(R.id.tv_weather_center, context.getString(R.string.widget_oil_price_95));
        remoteViews.setTextViewText(R.id.tv_weather_bottom, context.getString(R.string.widget_oil_price_0));

        // 油价 格式
        String priceFormat = context.getString(R.string.widget_price_unit);
        // 添加事件
        Intent intent = new Intent(context, MainTabActivity.class);
        // NEW_TASK is needed because the start comes from outside an Activity; CLEAR_TOP closes
        // activities above an existing MainTabActivity in its task instead of stacking another
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and no extras: matching ignores extras and compares the intent target
        // plus request code, so repeated updates reuse one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
        // Only lv_weather_current receives a click handler in this widget.
        remoteViews.setOnClickPendingIntent(R.id.lv_weather_current, pendingIntent);

        // The report runs once per onUpdate call and before the request, so it happens whether or
        // not the prices later load.
        WidgetEventReporter.report("OilPrice");

        // 异步更新
        Api.create().getPluginOilInfo().enqueue(new Callback<HttpOilMoneyData>() {
            // Retrofit calls onResponse for HTTP error codes too, and then body() is null, so the
            // dereference below throws into the catch.
            @Override
            public void onResponse(Call<HttpOilMoneyData> call, Response<HttpOilMoneyData> response) {
                try {
                    HttpOilMoneyData moneyData = response.body();
                    // Each price is formatted into the localized unit pattern. If getData() is
                    // null, the first row throws before any value is set and the catch pushes
                    // labels only; a failure on a later row leaves the earlier rows filled.
                    remoteViews.setTextViewText(R.id.tv_weather_top_value, String.format(priceFormat, moneyData.getData().getOil92()));
                    remoteViews.setTextViewText(R.id.tv_weather_center_value, String.format(priceFormat, moneyData.getData().getOil95()));
                    remoteViews.setTextViewText(R.id.tv_weather_bottom_value, String.format(priceFormat, moneyData.getData().getOil0()));
                    // Instruct the widget manager to update the widget
                    appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
                } catch (Exception e) {
                    // Instruct the widget manager to update the widget
                    appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
                }

            }

            // Network and conversion errors arrive here, and the view is still pushed, so the
            // labels and tap target set before the request reach the widget.
            @Override
            public void onFailure(Call<HttpOilMoneyData> call, Throwable t) {
                // Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
            }
        });

    }
}
