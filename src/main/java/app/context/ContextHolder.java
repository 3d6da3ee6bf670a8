package app.context;

import android.content.Context;

import com.ralvera.ime.ImeApplication;

/**
 * Gives code without a context of its own the application context.
 */
public abstract class ContextHolder {

    public static Context getContext() {
        return ImeApplication.getInstance();
    }
}
