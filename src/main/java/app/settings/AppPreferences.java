/*
 * Stores and reads app-wide flags, ids and small settings in one private SharedPreferences file
 * through a single shared instance. Each getter reads one key and returns a fixed default when the
 * key is absent. Each setter writes one key with apply(), so later reads see the new value at once
 * while the disk write finishes in the background.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App偏好设置
 */
public class AppPreferences {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AppPreferences instance;
    private static final String PREF_NAME = "app_pref";
    private static final String KEY_APP_FIRST_OPEN = "app_first_open";
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    private static final String KEY_NOTIFICATION_ENABLED = "notification_enabled";
    private static final String KEY_NOTIFICATION_PERMISSION_PROMPT_LAST_SHOWN_AT =
            "notification_permission_prompt_last_shown_at";
    private static final String KEY_UMID_UMID = "x_umid_umid";
    private static final String KEY_UMID_OAID = "x_umid_oaid";
    private static final String KEY_UMID_REGISTRATION_ID = "x_umid_registration_id";
    private static final String KEY_UMID_ANDROID_ID = "x_umid_android_id";
    private final SharedPreferences prefs;

    /**
     * Synchronized so two threads calling at once cannot each build an instance; once one exists,
     * later calls ignore their context argument.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    private AppPreferences(Context context) {
        // Only the SharedPreferences handle is kept, not the Context itself.
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // ==================== 隐私协议相关 ====================

    public boolean isAgreedToPrivacy() {
        // Delegates to isPrivacyAgreed, so both names read the same key.
        return isPrivacyAgreed();
    }

    public boolean isPrivacyAgreed() {
        // Defaults to false, so nothing counts as agreed until setPrivacyAgreed(true) has been
        // written.
        return prefs.getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        prefs.edit().putBoolean(KEY_PRIVACY_AGREED, agreed).apply();
    }

    public boolean isAppFirstOpen() {
        // Defaults to true and stays true until markAppNotFirstOpen stores false; no method here
        // sets it back.
        return prefs.getBoolean(KEY_APP_FIRST_OPEN, true);
    }

    public void markAppNotFirstOpen() {
        prefs.edit().putBoolean(KEY_APP_FIRST_OPEN, false).apply();
    }

    // ==================== 通知相关 ====================

    public boolean isNotificationEnabled() {
        return prefs.getBoolean(KEY_NOTIFICATION_ENABLED, true);
    }

    public void setNotificationEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_NOTIFICATION_ENABLED, enabled).apply();
    }

    // ==================== 剪贴板相关 ====================

    public boolean isClipboardAgreement() {
        // The key is written inline rather than as a constant, so setClipboardAgreement must use
        // exactly the same string; defaults to true.
        return prefs.getBoolean("clipboard_agreement", true);
    }

    public void setClipboardAgreement(boolean agreement) {
        prefs.edit().putBoolean("clipboard_agreement", agreement).apply();
    }

    // ==================== AI相关 ====================

    public boolean isAiImageResultFirstGuideShown() {
        return prefs.getBoolean("ai_image_result_first_guide_shown", false);
    }

    public void markAiImageResultFirstGuideShown() {
        prefs.edit().putBoolean("ai_image_result_first_guide_shown", true).apply();
    }

    // ==================== 通知权限提示相关 ====================

    public long getNotificationPromptLastShownAt() {
        // Returns 0 when no time has been recorded; otherwise it is whatever number was last
        // passed to setNotificationPromptLastShownAt.
        return prefs.getLong(KEY_NOTIFICATION_PERMISSION_PROMPT_LAST_SHOWN_AT, 0L);
    }

    public void setNotificationPromptLastShownAt(long timestamp) {
        prefs.edit().putLong(KEY_NOTIFICATION_PERMISSION_PROMPT_LAST_SHOWN_AT, timestamp).apply();
    }

    // ==================== UMID相关 ====================

    public String getUmid() {
        return prefs.getString(KEY_UMID_UMID, "");
    }

    public void setUmid(String umid) {
        // A null argument is stored as an empty string, the same value getUmid returns for an
        // absent key, so reads after this setter never yield null.
        prefs.edit().putString(KEY_UMID_UMID, umid != null ? umid : "").apply();
    }

    public String getUmidOaid() {
        return prefs.getString(KEY_UMID_OAID, "");
    }

    public void setUmidOaid(String oaid) {
        prefs.edit().putString(KEY_UMID_OAID, oaid != null ? oaid : "").apply();
    }

    public String getUmidRegistrationId() {
        return prefs.getString(KEY_UMID_REGISTRATION_ID, "");
    }

    public void setUmidRegistrationId(String registrationId) {
        prefs.edit().putString(KEY_UMID_REGISTRATION_ID, registrationId != null ? registrationId : "").apply();
    }

    public String getUmidAndroidId() {
        return prefs.getString(KEY_UMID_ANDROID_ID, "");
    }

    public void setUmidAndroidId(String androidId) {
        prefs.edit().putString(KEY_UMID_ANDROID_ID, androidId != null ? androidId : "").apply();
    }

    public void clearUmid() {
        // All four keys are removed in a single edit, so they are cleared together; afterwards
        // each getter falls back to its empty-string default.
        prefs.edit()
                .remove(KEY_UMID_UMID)
                .remove(KEY_UMID_OAID)
                .remove(KEY_UMID_REGISTRATION_ID)
                .remove(KEY_UMID_ANDROID_ID)
                .apply();
    }

    // ==================== Umeng相关 ====================

    public void setUmengDeviceToken(String token) {
        // Unlike the setters above, the token is stored as given with no null replacement, and
        // this class defines no getter for this key.
        prefs.edit().putString("umeng_device_token", token).apply();
    }

    // ==================== 应用图标相关 ====================

    public String getSelectedAppIconId() {
        // Falls back to "icon_0" until setSelectedAppIconId stores another id.
        return prefs.getString("selected_app_icon_id", "icon_0");
    }

    public void setSelectedAppIconId(String iconId) {
        prefs.edit().putString("selected_app_icon_id", iconId).apply();
    }
}
