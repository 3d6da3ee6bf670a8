/*
 * Maps Retrofit's two callbacks onto three abstract outcomes. onSuccess handles 2xx responses,
 * onError handles non-2xx responses, JSON parse failures and exceptions from onSuccess, and onFail
 * handles other failures; onFinally runs after each.
 */
package com.ralvera.lib_common.net;

import com.google.gson.JsonSyntaxException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class NetCallBack<T> implements Callback<T> {

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Malformed JSON reports code -1 with the exception text; other failures, including a null
        // throwable, reach onFail as text.
        if (t != null && t instanceof JsonSyntaxException) {
            onError(-1, t + "");
        } else {
            onFail(t + "");
        }
        onFinally();
    }

    /**
     * Empty by default; subclasses override it for work that follows both success and failure.
     */
    public void onFinally() {

    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            response.headers().get("ServerTime");
        } catch (Exception e) {
        }
        try {
            if (response != null && response.isSuccessful()) {
                onSuccess(response);
            } else {
                onError(1, "responseError");
            }
        } catch (Exception e) {
            // An exception thrown by onSuccess becomes onError with code -1, so onFinally still
            // runs afterwards.
            onError(-1, e + "");
        }
        onFinally();
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onError(int code, String message);

    public abstract void onFail(String message);
}
