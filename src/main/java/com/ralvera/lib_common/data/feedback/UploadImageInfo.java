/*
 * Plain holder for an int index and two strings, md5 and md5_id. Its fields are public, so the
 * getters and setters are optional, and a fresh instance starts with index 0 and both strings
 * null.
 */
package com.ralvera.lib_common.data.feedback;

public class UploadImageInfo {

    public int index;
    public String md5;
    public String md5_id;

    public int getIndex() {
        return index;
    }

    public String getMd5() {
        return md5;
    }

    public String getMd5_id() {
        return md5_id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMd5_id(String md5_id) {
        this.md5_id = md5_id;
    }
}
