/*
 * Response wrapper that adds one ShareInfo object to the inherited state, title and message
 * fields.
 */
package com.ralvera.lib_common.data.about;

import com.ralvera.lib_common.data.HttpData;

public class ShareAboutData extends HttpData {
    private ShareInfo info;

    public ShareInfo getInfo() {
        return info;
    }

    public void setInfo(ShareInfo info) {
        this.info = info;
    }
}
