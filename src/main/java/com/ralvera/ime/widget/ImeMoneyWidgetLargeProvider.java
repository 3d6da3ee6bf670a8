/*
 * Fills the large money widget with six labelled prices. onUpdate sets the title, one tap target
 * into MainTabActivity and six label strings, then queues a coin-info request. Its anonymous
 * Callback writes dollar, pound and euro into the second column and gold, silver and oil into the
 * first, then pushes the views. Views are pushed only from the callback, so the widget changes
 * only once the request ends. On failure the pushed views have labels but no values. A custom
 * language-change broadcast reruns onUpdate for all ids of this provider.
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
import com.ralvera.lib_common.data.widget_beans.HttpMoneyData;
import com.ralvera.lib_common.net.Api;

import helper.LanguageHelper;
import helper.WidgetEventReporter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImeMoneyWidgetLargeProvider extends AppWidgetProvider {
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
            // Language is applied here and again at the start of onUpdate. The onUpdate call also
            // covers refreshes that arrive through the standard update broadcast.
            LanguageHelper.applyLanguage(context);
            // 语言变化时刷新所有已添加的小部件
            ComponentName provider = new ComponentName(context.getApplicationContext(), getClass());
            int[] ids = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(provider);
            // A null or empty id array means no widget of this kind is placed, so no request is
            // made.
            if (ids != null && ids.length > 0) {
                onUpdate(context, AppWidgetManager.getInstance(context.getApplicationContext()), ids);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LanguageHelper.applyLanguage(context);
        // 创建一个RemoteViews,用来填充Widget布局
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.ime_money_widget_provider_large);

        final int iFlags;
        // Android 12+ demands an explicit mutability flag on PendingIntent creation; earlier
        // versions use FLAG_UPDATE_CURRENT so a matching PendingIntent gets the latest intent
        // data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            iFlags = PendingIntent.FLAG_MUTABLE;
        } else {
            iFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        views.setTextViewText(R.id.tv_weather_top, context.getString(AppTitleHelper.getTitleResId()));
        //打开主界面
        final Intent intent = new Intent(context, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only one PendingIntent exists in this widget and its intent carries no extras, so
        // request code 0 suffices.
        final PendingIntent pandingIntent = PendingIntent.getActivity(context, 0, intent, iFlags);
        views.setOnClickPendingIntent(R.id.lv_weather_current, pandingIntent);
        //字样
        views.setTextViewText(R.id.tv_weather_top1, context.getString(R.string.widget_dollar_gold_gold));
        // Labels are set before the request so they appear even when no prices arrive.
        views.setTextViewText(R.id.tv_weather_center1, context.getString(R.string.widget_dollar_gold_silver));
        views.setTextViewText(R.id.tv_weather_bottom1, context.getString(R.string.widget_dollar_gold_oil));
        views.setTextViewText(R.id.tv_weather_top2, context.getString(R.string.widget_dollar_gold_dollar));
        views.setTextViewText(R.id.tv_weather_center2, context.getString(R.string.widget_dollar_gold_pound));
        views.setTextViewText(R.id.tv_weather_bottom2, context.getString(R.string.widget_dollar_gold_euro));

        // Read once on the calling thread and captured by the callback. Each String.format call
        // passes one price, so a second placeholder in this format would throw and land in the
        // catch.
        String priceFormat = context.getString(R.string.widget_price_unit);

        WidgetEventReporter.report("DollarGold");
        Api.create().getPluginCoinInfo().enqueue(new Callback() {

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure still pushes the views, showing title, tap target and labels
                // with blank values.
                appWidgetManager.updateAppWidget(appWidgetIds, views);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {

                    // A null body or null getData() throws NullPointerException at the first
                    // price. The catch then pushes whatever was set so far, so values written
                    // before a throw show and later ones stay blank.
                    HttpMoneyData home = (HttpMoneyData) response.body();

                    views.setTextViewText(R.id.tv_weather_top_value2, String.format(priceFormat, home.getData().getDollar()));
                    views.setTextViewText(R.id.tv_weather_center_value2, String.format(priceFormat, home.getData().getPound()));
                    views.setTextViewText(R.id.tv_weather_bottom_value2, String.format(priceFormat, home.getData().getEuro()));

                    views.setTextViewText(R.id.tv_weather_top_value1, String.format(priceFormat, home.getData().getGold()));
                    views.setTextViewText(R.id.tv_weather_center_value1, String.format(priceFormat, home.getData().getSilver()));
                    views.setTextViewText(R.id.tv_weather_bottom_value1, String.format(priceFormat, home.getData().getOil()));

                    appWidgetManager.updateAppWidget(appWidgetIds, views);
                } catch (Exception e) {
                    appWidgetManager.updateAppWidget(appWidgetIds, views);
                }

            }
        });
    }

}
