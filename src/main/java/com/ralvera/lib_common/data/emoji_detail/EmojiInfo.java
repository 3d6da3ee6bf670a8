/*
 * Detail record for one emoji item, held by EmojiDetailData. It stores identity and author, text
 * content, a download link and counts, pricing and payment status, share texts and images, size,
 * tags, thumbnails and a video. Thirty-three values are plain strings and two are lists: tag_list
 * of strings and thumb_list of EmojiThumbData. The class only stores what it is given; no getter
 * computes, converts or defaults a value, so any of them may return null.
 */
package com.ralvera.lib_common.data.emoji_detail;

import java.util.List;

public class EmojiInfo {
    /**
     * appreciate_show is a string, not a boolean, so callers must compare its text.
     */
    private String appreciate_show;
    private String author;
    private String cid;
    private String content;
    /**
     * count and downloadCount are separate strings. Nothing here keeps them in step or parses them
     * as numbers.
     */
    private String count;
    /**
     * downloadCount and downloadUrl use camelCase while their neighbours use snake_case, and each
     * getter and setter follows its field's spelling.
     */
    private String downloadCount;
    private String downloadUrl;
    /**
     * hand_status and pay_status are free strings with no fixed set of values in this class.
     */
    private String hand_status;
    private String id;
    /**
     * is_free and is_share are strings, so a check on them is a text comparison rather than a
     * boolean test.
     */
    private String is_free;
    private String is_share;
    /**
     * lang and lang_text are stored independently, so setting one leaves the other unchanged.
     */
    private String lang;
    private String lang_text;
    /**
     * ovet_time is kept as a string; nothing here parses it as a date or time.
     */
    private String ovet_time;
    private String pay_status;
    /**
     * price and price_txt are stored independently, so updating price does not refresh price_txt.
     */
    private String price;
    private String price_txt;
    private String share_description;
    /**
     * The two dialog thumbnails are kept apart from share_thumb, and none of them falls back to
     * another when null.
     */
    private String share_dialog_app_thumb;
    private String share_dialog_info_thumb;
    private String share_text;
    private String share_thumb;
    private String share_title;
    private String share_url;
    private String show_type;
    /**
     * size is a String with a separate size_txt. Compared as strings, "100" orders before "20", so
     * parse it before comparing numerically.
     */
    private String size;
    private String size_txt;
    /**
     * getTag_list returns this same list, so a caller that adds to it changes this record's tags.
     */
    private List<String> tag_list;
    private String thumb;
    private String thumb_dark;
    /**
     * Each EmojiThumbData entry pairs a thumb with a thumb_original. This list is separate from
     * the single thumb and thumb_dark fields.
     */
    private List<EmojiThumbData> thumb_list;
    private String title;
    /**
     * ver_list is a single string despite its name, unlike tag_list and thumb_list.
     */
    private String ver_list;
    /**
     * video_url and vthumb are independent of thumb, and a null video_url leaves vthumb unchanged.
     */
    private String video_url;
    private String vthumb;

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

    public String getCount() {
        return count;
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

    public String getId() {
        return id;
    }

    public String getIs_free() {
        return is_free;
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

    public List<String> getTag_list() {
        return tag_list;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThumb_dark() {
        return thumb_dark;
    }

    public List<EmojiThumbData> getThumb_list() {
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

    public void setCount(String count) {
        this.count = count;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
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

    public void setTag_list(List<String> tag_list) {
        this.tag_list = tag_list;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setThumb_dark(String thumb_dark) {
        this.thumb_dark = thumb_dark;
    }

    public void setThumb_list(List<EmojiThumbData> thumb_list) {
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
        this.vthumb = vthumb;
    }
}
