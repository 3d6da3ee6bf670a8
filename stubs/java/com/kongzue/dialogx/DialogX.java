// Stand-in for DialogX (com.kongzue.dialogx), not served by the registry: global settings, and
// init() which starts following the activities the dialogs are shown on.
package com.kongzue.dialogx;

import android.content.Context;

import com.kongzue.dialogx.interfaces.BaseDialog;

public class DialogX {

    public enum THEME {
        LIGHT, DARK
    }

    /** Colour scheme of dialogs shown from now on. */
    public static THEME globalTheme = THEME.LIGHT;

    /** Whether buttons vibrate when pressed; the stand-in's dialogs have no buttons of their own. */
    public static boolean useHaptic = true;

    public static void init(Context context) {
        BaseDialog.init(context);
    }
}
