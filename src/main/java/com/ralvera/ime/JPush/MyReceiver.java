/*
 * Receives JPush broadcasts and branches on their action. A registration is only logged. A custom
 * message has its JSON extras copied into default shared preferences under jump* keys. A received
 * notification has its title, alert and extras logged. An opened notification hands its extras
 * string to NotifiIntent, which starts the matching screen. Any other action is logged and
 * ignored.
 */
package com.ralvera.ime.JPush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";
    /**
     * Looked up on the first broadcast and kept for later ones received by this instance.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundle.toString());

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(TAG, "JPush 用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");
            receivingMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            // The raw extras string goes to NotifiIntent, which parses it inside its own try
            // block, so bad or null extras end there and not here.
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            new NotifiIntent(context, extras);
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Stores the pushed message text and six fields of its JSON extras. Nothing is saved when the
     * extras are absent or are not valid JSON. Keys missing from the JSON are stored as empty
     * strings, because optString returns "" for them.
     */
    private void receivingMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        if (extras == null) {
            return;
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(extras);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String type = obj.optString("type");
        String app_pack = obj.optString("pack");
        String app_act = obj.optString("act");
        String ext_key = obj.optString("key");
        String ext_value = obj.optString("value");
        String url = obj.optString("url");

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("jumpType", type);
        editor.putString("jumpMessage", message);
        editor.putString("jumpPackage", app_pack);
        editor.putString("jumpActivity", app_act);
        editor.putString("jumpKey", ext_key);
        editor.putString("jumpValue", ext_value);
        editor.putString("jumpUrl", url);
        // commit writes synchronously, so all seven keys are replaced together before onReceive
        // returns.
        editor.commit();
    }

    /**
     * Only logs the notification's title, alert text and extras; nothing else is done with them
     * here.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        Log.d(TAG, " title : " + bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        Log.d(TAG, "message : " + bundle.getString("cn.jpush.android.ALERT"));
        Log.d(TAG, "extras : " + bundle.getString("cn.jpush.android.EXTRA"));
    }
}
