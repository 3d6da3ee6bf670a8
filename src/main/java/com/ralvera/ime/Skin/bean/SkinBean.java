/*
 * Holds one skin item for the skin adapters through getters and setters. An item shows either a
 * remote thumbnail or an in-memory Bitmap, and the public isBitmap flag tells UserSkinAdapter
 * which to load. setBitmap does not set that flag, so callers creating a bitmap skin set both.
 */
package com.ralvera.ime.Skin.bean;

import android.graphics.Bitmap;

public class SkinBean {

    /**
     * Used only when isBitmap is true; otherwise thumb is loaded.
     */
    private Bitmap bitmap;

    private String links;
    /**
     * SkinAdapter calls equals on this value, so it must be non-null: "0" gives blue price text
     * and anything else red.
     */
    private String is_free;
    private String hand_status;
    private String share_text;
    private String share;
    /**
     * Shown as the price label by SkinAdapter.
     */
    private String price_txt;
    private String price;
    private String thumb;
    private String title;
    /**
     * UserSkinAdapter compares this with the id saved under Constant.SkinKey to mark the current
     * skin and to block its deletion.
     */
    private String id;
    private String list_type;
    private String update_time;
    /**
     * Kept apart from update_time; the two are read and written through separate accessor pairs.
     */
    private String updatetime;

    /**
     * Public and false by default; set it to true together with setBitmap so the bitmap is loaded
     * instead of thumb.
     */
    public boolean isBitmap = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getList_type() {
        return list_type;
    }

    public void setList_type(String list_type) {
        this.list_type = list_type;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getPrice_txt() {
        return price_txt;
    }

    public void setPrice_txt(String price_txt) {
        this.price_txt = price_txt;
    }

    public String getShare_text() {
        return share_text;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public String getHand_status() {
        return hand_status;
    }

    public void setHand_status(String hand_status) {
        this.hand_status = hand_status;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
