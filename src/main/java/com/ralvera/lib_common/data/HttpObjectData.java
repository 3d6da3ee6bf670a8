package com.ralvera.lib_common.data;

/**
 * Envelope whose payload is one JSON object under the key data, next to HttpData's fields.
 */
public class HttpObjectData<T> extends HttpData {
    /**
     * Null when the response has no data object.
     */
    private T data;

    public T getData() {
        return data;
    }
}
