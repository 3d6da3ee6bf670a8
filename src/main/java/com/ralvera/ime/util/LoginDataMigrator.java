/*
 * Moves a login token and profile from the legacy "token" SharedPreferences file into
 * UserSessionManager, guarded by a flag in the default MMKV store. The flag is set after each of
 * three outcomes (already logged in, no usable token, or migrated), so later calls return early.
 * Name and avatar come from their own keys, and any missing ones are filled from a stored JSON
 * userInfo blob.
 */
package com.ralvera.ime.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

public abstract class LoginDataMigrator {

    private static final String TAG = "OldLoginDataMigrator";

    public static void migrateOldLoginData(Context context) {
        if (context == null) {
            return;
        }
        MMKV mmkv = MMKV.defaultMMKV();
        if (mmkv.getBoolean("old_login_data_migrated_v1", false)) {
            return;
        }

        UserSessionManager sessionManager = UserSessionManager.getInstance();
        // An existing session takes precedence, and the old data is not written over it.
        if (sessionManager.isLoggedIn()) {
            mmkv.putBoolean("old_login_data_migrated_v1", true);
            return;
        }

        Context appContext = context.getApplicationContext();
        SharedPreferences oldPrefs = appContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        String token = oldPrefs.getString("userToken", "");
        // A token that is only whitespace counts as none.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(token.trim())) {
            mmkv.putBoolean("old_login_data_migrated_v1", true);
            return;
        }

        String name = oldPrefs.getString("name", "");
        String avatar = oldPrefs.getString("avatar", "");
        String oldUserInfo = oldPrefs.getString("userInfo", "");
        // The JSON is parsed only when at least one of the two fields is still empty.
        if (!TextUtils.isEmpty(oldUserInfo) && (TextUtils.isEmpty(name) || TextUtils.isEmpty(avatar))) {
            try {
                JSONObject userInfo = new JSONObject(oldUserInfo);
                if (TextUtils.isEmpty(name)) {
                    name = userInfo.optString("name", "");
                }
                if (TextUtils.isEmpty(avatar)) {
                    // The avatar falls back from "face" to "thumb". For example,
                    // {"name":"A","thumb":"t.png"} with no saved avatar yields avatar "t.png".
                    avatar = userInfo.optString("face", "");
                    if (TextUtils.isEmpty(avatar)) {
                        avatar = userInfo.optString("thumb", "");
                    }
                }
            } catch (Exception e) {
                // A malformed blob is logged, and migration goes on with whatever name and avatar
                // were already found, possibly empty.
                Log.w(TAG, "parse old userInfo failed", e);
            }
        }

        sessionManager.saveTokenAndProfile(token, name, avatar);
        mmkv.putBoolean("old_login_data_migrated_v1", true);
        Log.i(TAG, "old login data migrated");
    }
}
