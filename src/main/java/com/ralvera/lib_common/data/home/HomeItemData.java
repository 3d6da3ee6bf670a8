/*
 * Flat holder for one listed item's fields, all kept as strings, including values such as price,
 * is_free and update_time that look numeric or flag-like, so callers must parse them. HomeData,
 * SearchDefaultData and SkinDetailData hold lists of it. Each getter returns its field unchanged
 * and each setter overwrites it, with no checks or defaults, so any field may be null.
 */
package com.ralvera.lib_common.data.home;

public class HomeItemData {
    private String list_type;
    private String id;
    private String union_id;
    private String thumb_original;
    /**
     * Stored as text, so a test on it is a string comparison, not a boolean or number check.
     */
    private String is_free;
    private String price_txt;
    private String item_type;
    /**
     * price and price_txt are separate strings with no link between them; setting one does not
     * update the other.
     */
    private String price;
    private String thumb_dark;
    private String title;
    private String links;
    private String top_text;
    private String infos;
    private String thumb ;
    private String pay_status;
    private String hand_status;
    /**
     * update_time is a different field from updatetime further down. Each has its own getter and
     * setter, and neither reads or fills the other.
     */
    private String update_time;
    private String share;
    private String share_text;
    /**
     * Unlike the other fields, this one is public, so code can read or write it directly as well
     * as through getAction_value and setAction_value.
     */
    public String action_value;

    public String getAction_value() {
        return action_value;
    }

    public String getHand_status() {
        return hand_status;
    }

    public String getId() {
        return id;
    }

    public String getInfos() {
        return infos;
    }

    public String getIs_free() {
        return is_free;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getLinks() {
        return links;
    }

    public String getList_type() {
        return list_type;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_txt() {
        return price_txt;
    }

    public String getShare() {
        return share;
    }

    public String getShare_text() {
        return share_text;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThumb_dark() {
        return thumb_dark;
    }

    public String getThumb_original() {
        return thumb_original;
    }

    public String getTitle() {
        return title;
    }

    public String getTop_text() {
        return top_text;
    }

    public String getUnion_id() {
        return union_id;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    /**
     * Declared after the getters, but it is still an ordinary instance field; it starts null and
     * only setUpdatetime changes it.
     */
    private String updatetime;

    public void setAction_value(String action_value) {
        this.action_value = action_value;
    }

    public void setHand_status(String hand_status) {
        this.hand_status = hand_status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public void setList_type(String list_type) {
        this.list_type = list_type;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_txt(String price_txt) {
        this.price_txt = price_txt;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setThumb_dark(String thumb_dark) {
        this.thumb_dark = thumb_dark;
    }

    public void setThumb_original(String thumb_original) {
        this.thumb_original = thumb_original;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop_text(String top_text) {
        this.top_text = top_text;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Writes only updatetime; a value set here is not returned by getUpdate_time.
     */
    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
