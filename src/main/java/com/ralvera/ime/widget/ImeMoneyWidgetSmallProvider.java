/*
 * Fills the small money widget with three labelled prices. onUpdate sets one tap target into
 * MainTabActivity and the dollar, gold and silver labels. It then queues a coin-info request whose
 * anonymous Callback formats the three values with a fixed prefix and pushes the views. Views are
 * pushed only from that callback; on failure or a bad response they go out with labels and no
 * values. A custom language-change broadcast reruns onUpdate for all ids of this provider.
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
import com.ralvera.lib_common.data.widget_beans.HttpMoneyData;
import com.ralvera.lib_common.net.Api;

import helper.LanguageHelper;
import helper.WidgetEventReporter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImeMoneyWidgetSmallProvider extends AppWidgetProvider {
    private static final String TAG = ImeWeatherWidgetLargeProvider.class.getSimpleName();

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
        if (TextUtils.equals("android.intent.LANGUAGE_UPDATE_ACTION", intent.getAction())) {
            // Language is applied before onUpdate, which applies it again so that standard update
            // broadcasts are also covered.
            LanguageHelper.applyLanguage(context);
            // 语言变化时刷新所有已添加的小部件
            ComponentName provider = new ComponentName(context.getApplicationContext(), getClass());
            int[] ids = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(provider);
            // With no placed widgets the id array is empty and no request is queued.
            if (ids != null && ids.length > 0) {
                onUpdate(context, AppWidgetManager.getInstance(context.getApplicationContext()), ids);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LanguageHelper.applyLanguage(context);
        // 创建一个RemoteViews,用来填充Widget布局
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.ime_money_widget_provider_small);
        final int iFlags;
        // Android 12+ requires an explicit mutability flag or getActivity throws; older versions
        // refresh a matching PendingIntent's data via FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            iFlags = PendingIntent.FLAG_MUTABLE;
        } else {
            iFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        //打开主界面
        final Intent intent = new Intent(context, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A single tap target with no extras, so request code 0 is enough to identify it.
        final PendingIntent pandingIntent = PendingIntent.getActivity(context, 0, intent, iFlags);
        views.setOnClickPendingIntent(R.id.lv_weather_current, pandingIntent);
        //字样
        views.setTextViewText(R.id.tv_weather_top, context.getString(R.string.widget_dollar_gold_dollar));
        // Row order here is dollar, gold, silver, and the value rows below follow the same order.
        views.setTextViewText(R.id.tv_weather_center, context.getString(R.string.widget_dollar_gold_gold));
        views.setTextViewText(R.id.tv_weather_bottom, context.getString(R.string.widget_dollar_gold_silver));

        // The labels and the tap target are already on views at this point, so any callback path
        // pushes them.
        WidgetEventReporter.report("DollarGold");
        Api.create().getPluginCoinInfo().enqueue(new Callback() {

            @Override
            public void onFailure(Call call, Throwable t) {
                // Network failure pushes the views with labels only.
                appWidgetManager.updateAppWidget(appWidgetIds, views);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {

                    // A null body or null getData() throws here or at the first getter, and the
                    // catch pushes the labels-only views.
                    HttpMoneyData home = (HttpMoneyData) response.body();

                    // Each value gets the fixed character from the literal followed by a space.
                    // For example, a dollar value "7.1" becomes that character, a space, then
                    // "7.1". %s accepts any object, so a null getter result prints "null" rather
                    // than throwing.
                    views.setTextViewText(R.id.tv_weather_top_value, String.format("\uffe5 %s", home.getData().getDollar()));
                    views.setTextViewText(R.id.tv_weather_center_value, String.format("\uffe5 %s", home.getData().getGold()));
                    views.setTextViewText(R.id.tv_weather_bottom_value, String.format("\uffe5 %s", home.getData().getSilver()));

                    appWidgetManager.updateAppWidget(appWidgetIds, views);
                } catch (Exception e) {
                    appWidgetManager.updateAppWidget(appWidgetIds, views);
                }

            }
        });
    }

}
