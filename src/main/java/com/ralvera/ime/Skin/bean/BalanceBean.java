/*
 * Public-field holder for one balance or purchase entry with no logic; BalanceAdapter reads title,
 * content, thumb, pay_status and price_txt.
 */
package com.ralvera.ime.Skin.bean;

import java.util.List;

public class BalanceBean {
    public String id;
    public String title;
    public String thumb;
    public String size;
    public String size_txt;
    public String share_thumb;
    public String share;
    public String author;
    public String links;
    public String union_id;
    public String ver_list;
    public String content;
    public String lang;
    public String lang_text;
    public String update_time;
    public String updatetime;
    public String appreciate_show;
    public String downloadUrl;
    /**
     * BalanceAdapter calls equals on this value, so it must be non-null; "0" switches the row to
     * the red price text.
     */
    public String pay_status;
    public String hand_status;
    public String downloadCount;
    public String ovet_time;
    public String price;
    public String price_txt;
    public String is_free;
    public String list_type;
    public String show_type;
    public String share_url;
    public String share_text;
    public String is_share;
    /**
     * The only list field; it holds several thumbnail strings, while thumb holds a single one.
     */
    public List<String> thumb_list;
}
