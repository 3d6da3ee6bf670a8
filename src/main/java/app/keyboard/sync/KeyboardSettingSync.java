/*
 * Keeps keyboard settings in step with a server copy for a logged-in user who has accepted the
 * privacy terms. Changes to the keyboard preference file, and to the clipboard agreement key in
 * the app preference file, are debounced on the main thread and then uploaded as an encrypted
 * snapshot built by KeyboardSettingMapper. sync() instead queries the server until the settings
 * are marked synced and applies any snapshot the server returns. During that apply it sets
 * applyingRemote so the writes are not echoed back as an upload. The querying, updating and
 * pendingUpdate flags keep one query and one upload in flight and queue a single follow-up upload.
 */
package app.keyboard.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.sync.KeyboardSettingSnapshot;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.ime.util.UserSessionManager;
import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.HttpObjectData;
import com.ralvera.lib_common.data.setting.SettingSyncData;
import com.ralvera.lib_common.net.Api;
import com.ralvera.lib_common.net.HeaderConfig;
import com.ralvera.lib_common.net.NetCallBack;

import app.settings.AppPreferences;

import retrofit2.Response;

import logging.Logger;

public class KeyboardSettingSync {
    /**
     * Created lazily in getInstance with double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    private static volatile KeyboardSettingSync instance;
    private final Context appContext;
    private final SharedPreferences keyboardPrefs;
    private final SharedPreferences appPrefs;
    /**
     * Bound to the main looper, so the debounced upload and the sync callback both run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * True from the query request until its onFinally, so sync() does not start a second query.
     */
    private boolean querying;
    /**
     * True from the upload request until its onFinally; update() checks it to defer a new upload.
     */
    private boolean updating;
    // Set when an upload is requested while another is in flight; it runs once that one finishes.
    private boolean pendingUpdate;
    // Set while a remote snapshot is written, so the preference listeners do not trigger an upload.
    private boolean applyingRemote;

    /**
     * Kept as one instance so that removeCallbacks in scheduleUpdate can cancel an earlier post.
     */
    private final Runnable syncRunnable = this::update;

    /**
     * Any keyboard preference change except the "is_sync" key schedules an upload.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefListener = (sharedPreferences, key) -> {
        if (applyingRemote || "is_sync".equals(key)) {
            return;
        }
        scheduleUpdate();
    };

    /**
     * Only the clipboard agreement key in the app preference file triggers an upload; other keys
     * in that file are ignored.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener clipboardListener = (sharedPreferences, key) -> {
        if (applyingRemote || !"clipboard_agreement".equals(key)) {
            return;
        }
        scheduleUpdate();
    };

    private KeyboardSettingSync(Context context) {
        // Holding the application context keeps the singleton from retaining the caller's Context.
        appContext = context.getApplicationContext();
        keyboardPrefs = appContext.getSharedPreferences("keyboard_preferences", Context.MODE_PRIVATE);
        appPrefs = appContext.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        keyboardPrefs.registerOnSharedPreferenceChangeListener(prefListener);
        appPrefs.registerOnSharedPreferenceChangeListener(clipboardListener);
    }

    public static KeyboardSettingSync getInstance(Context context) {
        if (instance == null) {
            synchronized (KeyboardSettingSync.class) {
                if (instance == null) {
                    instance = new KeyboardSettingSync(context);
                }
            }
        }
        return instance;
    }

    public void sync(SyncCallback callback) {
        // The header token is refreshed from the session before any request, so a token changed by
        // a new login is used.
        HeaderConfig.ACCESS_TOKEN = UserSessionManager.getInstance().getAccessToken();
        KeyboardSettingMapper.restoreLanguageIndexes(appContext);
        clearSyncedIfLoggedOut();
        // Returns without querying when sync is not allowed, the settings are already marked
        // synced, or a query is in flight. clearSyncedIfLoggedOut runs first, so a logout
        // re-enables the query after the next login.
        if (!canSync() || KeyboardPreferences.getInstance(appContext).isSettingSynced() || querying) {
            return;
        }
        query(callback);
    }

    public void scheduleUpdate() {
        if (applyingRemote || !canSync()) {
            return;
        }
        HeaderConfig.ACCESS_TOKEN = UserSessionManager.getInstance().getAccessToken();
        // Removing before posting debounces the uploads: a burst of changes within 800 ms produces
        // one upload, 800 ms after the last change.
        mainHandler.removeCallbacks(syncRunnable);
        mainHandler.postDelayed(syncRunnable, 800);
    }

    private void query(SyncCallback callback) {
        // The query also sends the local snapshot. An empty result means building or encrypting it
        // failed, and then nothing is sent.
        String content = buildContent();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        querying = true;
        Api.create().settingSync("query", content).enqueue(new NetCallBack<HttpObjectData<SettingSyncData>>() {
            @Override
            public void onSuccess(Response<HttpObjectData<SettingSyncData>> response) {
                HttpObjectData<SettingSyncData> body = response.body();
                // A missing body or any state other than "normal" leaves the synced flag unset, so
                // the next sync() queries again.
                if (body == null || !"normal".equals(body.getState())) {
                    return;
                }
                SettingSyncData data = body.getData();
                if (data == null) {
                    return;
                }
                // A "new" type is marked synced without applying anything, so local settings stay
                // as they are.
                if ("new".equals(data.getType())) {
                    KeyboardPreferences.getInstance(appContext).setSettingSynced(true);
                    return;
                }
                // Marks synced and notifies only when the remote content was actually applied; a
                // failed parse leaves the flag unset so a later sync retries.
                if ("get".equals(data.getType()) && applyRemoteContent(data.getContentElement())) {
                    KeyboardPreferences.getInstance(appContext).setSettingSynced(true);
                    if (callback != null) {
                        mainHandler.post(callback::onSynced);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                Logger.tag("KeyboardSettingSync").v("query error: " + msg);
            }

            @Override
            public void onFail(String msg) {
                Logger.tag("KeyboardSettingSync").v("query fail: " + msg);
            }

            @Override
            public void onFinally() {
                // Runs after success or failure alike and reopens sync() to new queries.
                querying = false;
            }
        });
    }

    private void update() {
        // A call during an in-flight upload is deferred and scheduled again once that upload
        // finishes.
        if (!canSync()) {
            return;
        }
        if (updating) {
            pendingUpdate = true;
            return;
        }
        String content = buildContent();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        updating = true;
        Api.create().settingSync("update", content).enqueue(new NetCallBack<HttpObjectData<SettingSyncData>>() {
            @Override
            public void onSuccess(Response<HttpObjectData<SettingSyncData>> response) {
                // Read through the HttpData base type because only the state is needed.
                HttpData body = response.body();
                if (body != null && "normal".equals(body.getState())) {
                    KeyboardPreferences.getInstance(appContext).setSettingSynced(true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Logger.tag("KeyboardSettingSync").v("update error: " + msg);
            }

            @Override
            public void onFail(String msg) {
                Logger.tag("KeyboardSettingSync").v("update fail: " + msg);
            }

            @Override
            public void onFinally() {
                // A request deferred during this upload is rescheduled with the usual 800 ms
                // delay, and only if sync is still allowed at that point.
                updating = false;
                if (pendingUpdate) {
                    pendingUpdate = false;
                    scheduleUpdate();
                }
            }
        });
    }

    private boolean applyRemoteContent(JsonElement contentElement) {
        if (contentElement == null || contentElement.isJsonNull()) {
            return false;
        }
        try {
            KeyboardSettingSnapshot snapshot = parseSnapshot(contentElement);
            if (snapshot == null) {
                return false;
            }
            // Raised just before the writes; the finally block clears it on every exit path,
            // including exceptions thrown by the mapper.
            applyingRemote = true;
            KeyboardSettingMapper.applySnapshot(appContext, snapshot);
            return true;
        } catch (JsonSyntaxException e) {
            Logger.tag("KeyboardSettingSync").v("remote content json error: " + e.getMessage());
            return false;
        } catch (Exception e) {
            Logger.tag("KeyboardSettingSync").v("apply remote content failed: " + e.getMessage());
            return false;
        } finally {
            applyingRemote = false;
        }
    }

    // Content arrives either as a JSON object or as an encrypted JSON string.
    private KeyboardSettingSnapshot parseSnapshot(JsonElement contentElement) {
        // Empty strings, failed decryption and any other element kind return null, which
        // applyRemoteContent reports as not applied.
        if (contentElement.isJsonObject()) {
            return gson.fromJson(contentElement, KeyboardSettingSnapshot.class);
        }
        if (contentElement.isJsonPrimitive()) {
            String encrypted = contentElement.getAsString();
            if (TextUtils.isEmpty(encrypted)) {
                return null;
            }
            String decrypted = AesCipherUtils.decrypt(encrypted);
            if (TextUtils.isEmpty(decrypted)) {
                return null;
            }
            return gson.fromJson(decrypted, KeyboardSettingSnapshot.class);
        }
        return null;
    }

    private String buildContent() {
        try {
            KeyboardSettingSnapshot snapshot = KeyboardSettingMapper.createSnapshot(appContext);
            // Any failure is logged and turned into an empty string, which query and update both
            // treat as nothing to send.
            return AesCipherUtils.encrypt(gson.toJson(snapshot));
        } catch (Exception e) {
            Logger.tag("KeyboardSettingSync").v("build content failed: " + e.getMessage());
            return "";
        }
    }

    private boolean canSync() {
        // Requires both the privacy agreement and a live login; sync, scheduleUpdate and update
        // all check it.
        return AppPreferences.getInstance(appContext).isAgreedToPrivacy() && UserSessionManager.getInstance().isLoggedIn();
    }

    private void clearSyncedIfLoggedOut() {
        KeyboardPreferences keyboardPreferences = KeyboardPreferences.getInstance(appContext);
        // Only a logged-out state clears the flag; while logged in it is left as is.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            return;
        }
        if (keyboardPreferences.isSettingSynced()) {
            keyboardPreferences.setSettingSynced(false);
        }
    }

    /**
     * Invoked on the main thread after a remote snapshot has been applied.
     */
    public interface SyncCallback {
        void onSynced();
    }
}
