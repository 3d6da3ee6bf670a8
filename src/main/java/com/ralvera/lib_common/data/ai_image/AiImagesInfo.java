/*
 * Response payload for an image task. It extends HttpData with fifteen strings: original and new
 * image URLs, share image and timeline URLs, a task id, a type and a source type, button, waiting
 * and failure texts, purchase tips and prices, a guide URL and alipay_switch. No getter computes
 * or defaults a value, so every one may return null.
 */
package com.ralvera.lib_common.data.ai_image;

import com.ralvera.lib_common.data.HttpData;

public class AiImagesInfo extends HttpData {
    /**
     * The switch is held as a string, not a boolean, so callers test it by comparing text. An
     * absent value stays null.
     */
    private String alipay_switch;
    private String button_text;
    /**
     * buy_price_infos and buy_tips_infos are single strings, not lists, so any structure inside
     * them must be parsed by the caller.
     */
    private String buy_price_infos;
    private String buy_tips_infos;
    private String buy_tips_title;
    /**
     * button_text, wait_text and fail_text are separate from the inherited title and message.
     * Setting one leaves the others unchanged.
     */
    private String fail_text;
    private String guide_url;
    /**
     * image_new_url and image_org_url are independent, and neither getter falls back to the other
     * when one is null.
     */
    private String image_new_url;
    private String image_org_url;
    private String share_image_url;
    private String share_timeline_url;
    private String source_type;
    /**
     * task_id is kept as an opaque string with no format check.
     */
    private String task_id;
    /**
     * type and source_type accept any string, since this class defines no allowed values.
     */
    private String type;
    private String wait_text;

    public String getAlipay_switch() {
        return alipay_switch;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getBuy_price_infos() {
        return buy_price_infos;
    }

    public String getBuy_tips_infos() {
        return buy_tips_infos;
    }

    public String getBuy_tips_title() {
        return buy_tips_title;
    }

    public String getFail_text() {
        return fail_text;
    }

    public String getGuide_url() {
        return guide_url;
    }

    public String getImage_new_url() {
        return image_new_url;
    }

    public String getImage_org_url() {
        return image_org_url;
    }

    public String getShare_image_url() {
        return share_image_url;
    }

    public String getShare_timeline_url() {
        return share_timeline_url;
    }

    public String getSource_type() {
        return source_type;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getType() {
        return type;
    }

    public String getWait_text() {
        return wait_text;
    }

    public void setAlipay_switch(String alipay_switch) {
        this.alipay_switch = alipay_switch;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setBuy_price_infos(String buy_price_infos) {
        this.buy_price_infos = buy_price_infos;
    }

    public void setBuy_tips_infos(String buy_tips_infos) {
        this.buy_tips_infos = buy_tips_infos;
    }

    public void setBuy_tips_title(String buy_tips_title) {
        this.buy_tips_title = buy_tips_title;
    }

    public void setFail_text(String fail_text) {
        this.fail_text = fail_text;
    }

    public void setGuide_url(String guide_url) {
        this.guide_url = guide_url;
    }

    public void setImage_new_url(String image_new_url) {
        this.image_new_url = image_new_url;
    }

    public void setImage_org_url(String image_org_url) {
        this.image_org_url = image_org_url;
    }

    public void setShare_image_url(String share_image_url) {
        this.share_image_url = share_image_url;
    }

    public void setShare_timeline_url(String share_timeline_url) {
        this.share_timeline_url = share_timeline_url;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWait_text(String wait_text) {
        this.wait_text = wait_text;
    }
}
