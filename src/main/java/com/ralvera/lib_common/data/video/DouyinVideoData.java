/*
 * Response wrapper extending HttpData with one nested video info object in the field data.
 */
package com.ralvera.lib_common.data.video;

import com.ralvera.lib_common.data.HttpData;

public class DouyinVideoData extends HttpData {
    private DouyinVideoInfo data;

    public DouyinVideoInfo getData() {
        return data;
    }

    public void setData(DouyinVideoInfo data) {
        this.data = data;
    }
}
