/*
 * Response to an image upload: the common state, title and message, plus one md5_id string that
 * stays null when not supplied.
 */
package com.ralvera.lib_common.data.ai_image;

import com.ralvera.lib_common.data.HttpData;

public class AiImageUploadResult extends HttpData {

    private String md5_id;

    public String getMd5_id() {
        return md5_id;
    }

    public void setMd5_id(String md5_id) {
        this.md5_id = md5_id;
    }
}
