package com.ralvera.lib_common.data.update;

import com.ralvera.lib_common.data.HttpData;

/**
 * Update check answer; data is null when no newer version exists.
 */
public class AppUpdateData extends HttpData {
    private UpdateInfo data;

    public UpdateInfo getData() {
        return data;
    }
}
