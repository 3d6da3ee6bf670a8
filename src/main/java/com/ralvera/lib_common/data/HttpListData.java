package com.ralvera.lib_common.data;

import java.util.List;

/**
 * Envelope whose payload is a JSON array under the key list, next to HttpData's fields.
 */
public class HttpListData<T> extends HttpData {
    /**
     * Null, not empty, when the response has no list.
     */
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
