/*
 * Wraps the system clipboard for copying and reading plain text, with reads gated by two checks: a
 * global privacy agreement and a clipboard-specific switch. The switch lives in static fields that
 * are loaded lazily from preferences on the first isEnabled call that can resolve a context, and
 * setEnabled writes it to both memory and preferences. getClipboardText goes through isAvailable,
 * but copyText writes without checking either gate and then shows a success toast.
 */
package com.ralvera.ime.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.ralvera.ime.ImeApplication;
import com.ralvera.ime.R;

import app.helper.PrivacyGuard;

import app.settings.AppPreferences;


public abstract class ClipboardUtils {

    /**
     * Answer used until a preference has been loaded, so isEnabled reports true whenever no
     * context can be resolved.
     */
    private static boolean enabled = true;
    /**
     * Once true, the stored flag is not read again. setEnabled sets it so that its own value is
     * not overwritten by a later load.
     */
    private static boolean initialized = false;

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showSuccess(context, context.getString(R.string.copy_success));
    }

    private static void loadEnabledState(Context context) {
        if (initialized) {
            return;
        }
        Context appContext = getAppContext(context);
        // With a null context and no application instance, this returns without marking
        // initialized, so the next call tries again.
        if (appContext == null) {
            return;
        }
        enabled = AppPreferences.getInstance(appContext).isClipboardAgreement();
        initialized = true;
    }

    private static Context getAppContext(Context context) {
        if (context != null) {
            return context.getApplicationContext();
        }
        // Falls back to the application singleton when the caller passes null.
        return ImeApplication.getInstance();
    }

    public static CharSequence getClipboardText(Context context) {
        if (!isAvailable(context)) {
            return null;
        }

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() != 0) {
                ClipData.Item item = clipData.getItemAt(0);
                // coerceToText turns a non-text item, such as a URI, into text. An empty result is
                // reported as null, so callers only need a null check.
                CharSequence text = item.coerceToText(context);
                if (TextUtils.isEmpty(text)) {
                    return null;
                }
                return text;
            }
        }

        return null;
    }

    public static boolean isEnabled(Context context) {
        loadEnabledState(context);
        return enabled;
    }

    public static boolean isAvailable(Context context) {
        Context appContext = getAppContext(context);
        if (appContext == null) {
            return false;
        }
        return PrivacyGuard.isPrivacyAgreed(appContext) && isEnabled(appContext);
    }

    public static void setEnabled(Context context, boolean shouldEnable) {
        enabled = shouldEnable;
        initialized = true;
        Context appContext = getAppContext(context);
        if (appContext != null) {
            AppPreferences.getInstance(appContext).setClipboardAgreement(shouldEnable);
        }
    }
}
