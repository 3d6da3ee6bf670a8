/*
 * Base for HTTP result callbacks; onStart is an optional no-op hook.
 */
package com.ralvera.applibrary.network;

public abstract class HttpCallback {
    public void onStart() {
    }

    public abstract void onSuccess(String jsondata);

    public abstract void onError(String errorStr);
}
