/*
 * Holds the detail fields of one entry, almost all as strings, plus two string lists, tag_list and
 * thumb_list. A Gson annotation maps the JSON key is_free onto has_fee. Getters return the stored
 * value or list reference unchanged and setters overwrite it, so nothing is parsed, validated or
 * defaulted and any field may be null.
 */
package com.ralvera.lib_common.data.skin_detail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SkinInfo {

    private String id;
    private String cid;
    private String lang;
    /**
     * Held as text like the rest, so counting or sorting by it needs the caller to parse it first.
     */
    private String downloadCount;
    private String author;
    private String size;
    /**
     * Filled from the JSON key is_free, not has_fee; the annotation, not the field name, fixes the
     * key used.
     */
    @SerializedName("is_free")
    private String has_fee;
    private String pay_status;
    /**
     * price and price_txt are independent strings; neither is computed from the other.
     */
    private String price;
    private String hand_status;
    private String size_txt;
    /**
     * Stored as plain text; no date parsing happens here.
     */
    private String ovet_time;
    private String lang_text;
    private String price_txt;
    /**
     * ver_list is a single string, unlike tag_list and thumb_list, which are lists.
     */
    private String ver_list;
    /**
     * is_share, like has_fee and hand_status, is a string flag that callers must compare as text.
     */
    private String is_share;
    private String downloadUrl;
    private String title;
    private String content;
    private String vthumb;
    private String share_description;
    private String share_text;
    private String share_thumb;
    /**
     * Both lists are held by reference and may be null, so code that iterates them should check
     * first.
     */
    private List<String> tag_list;
    private List<String> thumb_list;
    private String share_title;
    private String share_url;
    private String appreciate_show;
    private String thumb;
    private String share_dialog_app_thumb;
    /**
     * show_type is raw text, and this class gives no fixed set of values, so branching on it is
     * left to callers.
     */
    private String show_type;
    private String thumb_dark;
    private String video_url;
    private String share_dialog_info_thumb;

    public String getAppreciate_show() {
        return appreciate_show;
    }

    public String getAuthor() {
        return author;
    }

    public String getCid() {
        return cid;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getHand_status() {
        return hand_status;
    }

    /**
     * Returns the value that came from is_free; any meaning beyond the raw string is left to the
     * caller.
     */
    public String getHas_fee() {
        return has_fee;
    }

    public String getId() {
        return id;
    }

    public String getIs_share() {
        return is_share;
    }

    public String getLang() {
        return lang;
    }

    public String getLang_text() {
        return lang_text;
    }

    public String getOvet_time() {
        return ovet_time;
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

    public String getShare_description() {
        return share_description;
    }

    public String getShare_dialog_app_thumb() {
        return share_dialog_app_thumb;
    }

    public String getShare_dialog_info_thumb() {
        return share_dialog_info_thumb;
    }

    public String getShare_text() {
        return share_text;
    }

    public String getShare_thumb() {
        return share_thumb;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getSize() {
        return size;
    }

    public String getSize_txt() {
        return size_txt;
    }

    /**
     * Returns the stored list itself, so changing it changes this object's tags.
     */
    public List<String> getTag_list() {
        return tag_list;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThumb_dark() {
        return thumb_dark;
    }

    /**
     * Like getTag_list, returns the live list, or null if it was never set.
     */
    public List<String> getThumb_list() {
        return thumb_list;
    }

    public String getTitle() {
        return title;
    }

    public String getVer_list() {
        return ver_list;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVthumb() {
        return vthumb;
    }

    public void setAppreciate_show(String appreciate_show) {
        this.appreciate_show = appreciate_show;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setHand_status(String hand_status) {
        this.hand_status = hand_status;
    }

    /**
     * Setting has_fee also sets what Gson writes back under the is_free key.
     */
    public void setHas_fee(String has_fee) {
        this.has_fee = has_fee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_share(String is_share) {
        this.is_share = is_share;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLang_text(String lang_text) {
        this.lang_text = lang_text;
    }

    public void setOvet_time(String ovet_time) {
        this.ovet_time = ovet_time;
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

    public void setShare_description(String share_description) {
        this.share_description = share_description;
    }

    public void setShare_dialog_app_thumb(String share_dialog_app_thumb) {
        this.share_dialog_app_thumb = share_dialog_app_thumb;
    }

    public void setShare_dialog_info_thumb(String share_dialog_info_thumb) {
        this.share_dialog_info_thumb = share_dialog_info_thumb;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public void setShare_thumb(String share_thumb) {
        this.share_thumb = share_thumb;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSize_txt(String size_txt) {
        this.size_txt = size_txt;
    }

    /**
     * Keeps the caller's list, not a copy; later changes to that list show through getTag_list.
     */
    public void setTag_list(List<String> tag_list) {
        this.tag_list = tag_list;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setThumb_dark(String thumb_dark) {
        this.thumb_dark = thumb_dark;
    }

    /**
     * Stores the given reference as it is, the same as setTag_list.
     */
    public void setThumb_list(List<String> thumb_list) {
        this.thumb_list = thumb_list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVer_list(String ver_list) {
        this.ver_list = ver_list;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setVthumb(String vthumb) {
        // As with every setter here, a null argument simply clears the field.
        this.vthumb = vthumb;
    }

}
