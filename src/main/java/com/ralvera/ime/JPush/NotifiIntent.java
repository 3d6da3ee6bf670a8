/*
 * Turns a push payload's JSON extras into an activity launch. The type field picks the target: a
 * viewer for a URL, or the skin, emoji, app or font screen. The param field is passed either as
 * that URI or as the "id" extra. All the work happens in the constructor, so callers create an
 * instance only for this side effect. Any failure, from bad JSON to a launch that cannot be
 * handled, is logged and swallowed.
 */
package com.ralvera.ime.JPush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ralvera.ime.App.AppShowActivity;
import com.ralvera.ime.app.ui.activity.EmojiDetailActivity;
import com.ralvera.ime.app.ui.activity.FontListActivity;
import com.ralvera.ime.app.ui.activity.SkinDetailActivity;

import org.json.JSONObject;

class NotifiIntent {
    NotifiIntent(Context context, String extras) {

        try {
            JSONObject extrasobj = new JSONObject(extras);
            String notifyType = extrasobj.optString("type");
            String notifyParam = extrasobj.optString("param");
            Log.e("notifyParam", notifyType + "--" + extrasobj.optString("param"));
            switch (notifyType) {
                case "url":
                    Uri uri = Uri.parse(notifyParam);
                    Intent starter = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK is needed when the context is not an activity, as with the receiver
                    // context passed in by MyReceiver.
                    starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(starter);
                    break;
                case "style":
                    Intent starter1 = new Intent(context, SkinDetailActivity.class);
                    starter1.putExtra("id", notifyParam);
                    starter1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(starter1);
                    break;
                case "emoji":
                    Intent starter2 = new Intent(context, EmojiDetailActivity.class);
                    starter2.putExtra("id", notifyParam);
                    starter2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(starter2);
                    break;
                case "app":
                    Intent starter3 = new Intent(context, AppShowActivity.class);
                    starter3.putExtra("id", notifyParam);
                    starter3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(starter3);
                    break;
                case "font":
                    Intent starter4 = new Intent(context, FontListActivity.class);
                    starter4.putExtra("id", notifyParam);
                    starter4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(starter4);
                    break;
                // An unknown or empty type starts nothing; a missing "type" key reads as "" and
                // lands here.
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("openNotifi", "" + e.getMessage());
            e.printStackTrace();
        }
    }
}
