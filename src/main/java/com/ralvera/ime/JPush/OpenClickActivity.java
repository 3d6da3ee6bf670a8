/*
 * Handles a tap on a push notification without showing any UI. It reads the message JSON from the
 * intent's data URI or, failing that, from the "JMessageExtra" extra. It then reports the open to
 * JPush with the message id and channel code, hands the n_extras field to NotifiIntent for
 * routing, and finishes. An empty payload and a JSON parse error also finish the activity.
 */
package com.ralvera.ime.JPush;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenClickActivity extends Activity {
    private static final String TAG = "OpenClickActivity";

    private static final String KEY_MSGID = "msg_id";

    private static final String KEY_WHICH_PUSH_SDK = "rom_type";

    private static final String KEY_TITLE = "n_title";

    private static final String KEY_CONTENT = "n_content";

    private static final String KEY_EXTRAS = "n_extras";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleOpenClick();
    }
    private void handleOpenClick() {
        String data = null;
        Log.d(TAG, "用户点击打开了通知");
        // The data URI is tried first, and the extra is only read when the URI gives nothing.
        if (null != getIntent().getData()) {
            data = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(data) && null != getIntent().getExtras()) {
            data = getIntent().getExtras().getString("JMessageExtra");
        }
        Log.w(TAG, "msg content is " + data);
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            //根据返回的msgId上报
            String msgId = jsonObject.optString(KEY_MSGID);
            // Narrowed to a byte because reportNotificationOpened and getPushSDKName both take
            // one. A missing key reads as 0, which getPushSDKName maps to "jpush".
            byte rom_type = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);
            String title = jsonObject.optString(KEY_TITLE);
            String content = jsonObject.optString(KEY_CONTENT);
            String extra = jsonObject.optString(KEY_EXTRAS);
            StringBuilder showMsg = new StringBuilder();
            showMsg.append("msgId:").append(msgId + "").append("\n");
            showMsg.append("title:").append(title + "").append("\n");
            showMsg.append("content:").append(content + "").append("\n");
            showMsg.append("extras:").append(extra + "").append("\n");
            showMsg.append("platform:").append(getPushSDKName(rom_type));
            JPushInterface.reportNotificationOpened(this, msgId,rom_type);
            // n_extras is read as a string, so NotifiIntent receives the nested JSON text and does
            // the parsing and routing.
            new NotifiIntent(this,extra);
            finish();

        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
            finish();
        }
    }


    /**
     * Maps a channel code to a name. Codes 1, 2, 3, 4 and 8 each have their own name, and any
     * other value, 0 included, keeps the "jpush" default.
     */
    private String getPushSDKName(byte rom_type) {
        String result = "jpush";
        switch (rom_type) {
            case 1:
                result = "xiaomi";
                break;
            case 2:
                result = "huawei";
                break;
            case 3:
                result = "meizu";
                break;
            case 4:
                result = "oppo";
                break;
            case 8:
                result = "fcm";
                break;
        }
        return result;
    }

}
