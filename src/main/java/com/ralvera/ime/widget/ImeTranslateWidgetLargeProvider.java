/*
 * Builds the large translation widget, where each instance gets a RemoteViews with four feature
 * labels and click targets for the main tab, edit mode, voice translation and camera OCR. onUpdate
 * prepares the PendingIntents before the loop and reuses them for every id. onReceive forwards
 * standard broadcasts to the base class and reruns onUpdate for all placed instances on the
 * language-change action. The image button's PendingIntent is created inside the loop from the
 * last intent assigned, so the order of the intent reassignments matters.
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
import com.ralvera.ime.app.ui.activity.CameraActivity;
import com.ralvera.ime.app.ui.activity.MainTabActivity;
import com.ralvera.ime.app.ui.activity.VoiceTranslateActivity;

import helper.LanguageHelper;
import helper.WidgetEventReporter;

/**
 * Implementation of App Widget functionality.
 */
public class ImeTranslateWidgetLargeProvider extends AppWidgetProvider {

    /**
     * Keeps only the base behaviour, because the class keeps no state between instances.
     */
    @Override
    public void onEnabled(@NonNull Context context) {
        // Enter relevant functionality for when the first widget is created
        super.onEnabled(context);
    }

    /**
     * There is nothing to release, since no work outlives an onUpdate call.
     */
    @Override
    public void onDisabled(@NonNull Context context) {
        // Enter relevant functionality for when the last widget is disabled
        super.onDisabled(context);
    }

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        // The base call routes the standard update broadcast to onUpdate.
        super.onReceive(context, intent);
        // 语言变化，刷新界面
        if (TextUtils.equals("android.intent.LANGUAGE_UPDATE_ACTION", intent.getAction())) {
            // The language is applied before the refresh so the rebuilt labels pick it up.
            LanguageHelper.applyLanguage(context);
            // 获取应用的 上下文
            Context appContext = context.getApplicationContext();
            // 组件
            ComponentName componentName = new ComponentName(appContext, getClass());
            // widget管理服务
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
            // 实例ID
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            // Only this provider's instances are refreshed; a null or empty id array ends the
            // handling here.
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
        LanguageHelper.applyLanguage(context);
        // Android 12 and later require the mutability flag; earlier versions get
        // FLAG_UPDATE_CURRENT so reused PendingIntents take fresh extras.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S?PendingIntent.FLAG_MUTABLE:PendingIntent.FLAG_UPDATE_CURRENT;
        // 添加事件
        Intent intent = new Intent(context, MainTabActivity.class);
        // The main tap opens MainTabActivity with type "trans", and the view id serves as its
        // request code.
        intent.putExtra("type", "trans");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, R.id.lv_weather_current, intent, flags);
        // 编辑翻译
        intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("type", "transEdit");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 不同的requestCode，避免与mainPendingIntent被视为同一个PendingIntent（extras 不参与比较）
        PendingIntent editPendingIntent = PendingIntent.getActivity(context, 1, intent, flags);
        // Identical intent and request code to editPendingIntent, so the system hands back the
        // same PendingIntent and the copy button behaves like the edit button.
        PendingIntent copyPendingIntent = PendingIntent.getActivity(context, 1, intent, flags);
        // 语音翻译
        intent = new Intent(context, VoiceTranslateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Code 0 is enough here because VoiceTranslateActivity differs from the other targets.
        PendingIntent mVoicePendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
        // 图片翻译
        intent = new Intent(context, CameraActivity.class);
        // After this assignment, intent holds the CameraActivity intent that the loop later turns
        // into the image button's PendingIntent.
        intent.putExtra("pages", "trans_ocr");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent.getActivity(context, 0, intent, flags);

        // The report runs once per onUpdate with the "TransInput" tag, not once per id.
        WidgetEventReporter.report("TransInput");

        // A new RemoteViews is built for each id with identical content; an empty array updates
        // nothing.
        for (int appWidgetId : appWidgetIds) {
            // Construct the RemoteViews object
            RemoteViews remoteViews =
                    new RemoteViews(context.getPackageName(), R.layout.ime_translate_widget_provider_large);
            // All labels are resolved after applyLanguage, so they follow the current app
            // language.
            remoteViews.setTextViewText(R.id.tv_weather_top, context.getString(R.string.widget_trans_input_3));
            remoteViews.setTextViewText(R.id.tv_weather_center1,context.getString(R.string.widget_trans_time_4));
            remoteViews.setTextViewText(R.id.tv_weather_center2,context.getString(R.string.widget_trans_time_3));

            remoteViews.setTextViewText(R.id.tv_weather_bottom1,context.getString(R.string.widget_trans_time_2));
            remoteViews.setTextViewText(R.id.tv_weather_bottom2,context.getString(R.string.widget_trans_time_1));
            // 添加功能列表
            remoteViews.setOnClickPendingIntent(R.id.lv_weather_current, mainPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.btn_action_translate, editPendingIntent); // 按钮 编辑
            remoteViews.setOnClickPendingIntent(R.id.btn_action_translate_copy, copyPendingIntent); // 按钮 剪切板翻译
            remoteViews.setOnClickPendingIntent(R.id.btn_action_translate_voice, mVoicePendingIntent); // 按钮 语音翻译
            // The OCR button is bound to the edit-mode intent, not the camera one.
            remoteViews.setOnClickPendingIntent(R.id.btn_action_translate_ocr, editPendingIntent);
            // Built from the CameraActivity intent set before the loop; because that intent and
            // code 0 stay the same, every iteration gets the same PendingIntent back.
            PendingIntent mImagePendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
            remoteViews.setOnClickPendingIntent(R.id.btn_action_translate_image, mImagePendingIntent); // 图片翻译
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
