/*
 * Turns JSON text into a JSONObject and copies its fields into SliderBean and SkinBean objects,
 * all as strings. Callers first parse with getJsonInfo, then pass the result to one of the mapping
 * methods. Any error is printed and swallowed, so callers get null from parsing or a partly filled
 * bean from mapping rather than an exception.
 */
package com.ralvera.ime.Skin.config;

import com.ralvera.ime.Skin.bean.SkinBean;
import com.ralvera.ime.Skin.bean.SliderBean;

import org.json.JSONObject;

public class JsonManager {

    /**
     * Shared instance; stays null until the first getInstance call creates it.
     */
    private static JsonManager jsonManager;

    //单例
    public static JsonManager getInstance() {
        if (jsonManager == null) {
            jsonManager = new JsonManager();
        }
        return jsonManager;
    }


    /**
     * Returns null when parsing throws, for example on malformed text, so check the result before
     * passing it on.
     */
    public JSONObject getJsonInfo(String json){
        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject(json);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * Each key is copied only when it is present and not JSON null; missing keys leave the bean's
     * default. getString coerces non-string values, so a numeric height of 120 becomes "120". A
     * null jsonObject throws inside the try, and an empty bean is returned.
     */
    public SliderBean getSliderInfo(JSONObject jsonObject){
        SliderBean sliderBean=new SliderBean();
        try {

            // isNull is true both for an absent key and for an explicit null, so neither case
            // reaches getString and throws.
            if(!jsonObject.isNull("ads_id")){
                sliderBean.setAds_id(jsonObject.getString("ads_id"));
            }
            if(!jsonObject.isNull("title")){
                sliderBean.setTitle(jsonObject.getString("title"));
            }
            if(!jsonObject.isNull("action_value")){
                sliderBean.setAction_value(jsonObject.getString("action_value"));
            }
            if(!jsonObject.isNull("tel")){
                sliderBean.setTel(jsonObject.getString("tel"));
            }
            if(!jsonObject.isNull("load_time")){
                sliderBean.setLoad_time(jsonObject.getString("load_time"));
            }
            if(!jsonObject.isNull("height")){
                sliderBean.setHeight(jsonObject.getString("height"));
            }
            if(!jsonObject.isNull("thumb")){
                sliderBean.setThumb(jsonObject.getString("thumb"));
            }
            if(!jsonObject.isNull("color")){
                sliderBean.setColor(jsonObject.getString("color"));
            }
            if(!jsonObject.isNull("view_type")){
                sliderBean.setView_type(jsonObject.getString("view_type"));
            }
            if(!jsonObject.isNull("play_url")){
                sliderBean.setPlay_url(jsonObject.getString("play_url"));
            }
            if(!jsonObject.isNull("action_type")){
                sliderBean.setAction_type(jsonObject.getString("action_type"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sliderBean;
    }
    /**
     * Unlike the slider mapping, id and title are required: getString throws when either is
     * missing. The catch then skips every later field, so with no title the bean carries only the
     * id.
     */
    public SkinBean getSkinInfo(JSONObject jsonObject){
        SkinBean skinBean=new SkinBean();
        try {
            // Read without an isNull guard, so this line and the next decide whether any optional
            // field gets filled.
            skinBean.setId(jsonObject.getString("id"));
            skinBean.setTitle(jsonObject.getString("title"));
            if(!jsonObject.isNull("price")){
                skinBean.setPrice(jsonObject.getString("price"));
            }
           if(!jsonObject.isNull("share")){
               skinBean.setShare(jsonObject.getString("share"));
            }
           if(!jsonObject.isNull("list_type")){
               skinBean.setList_type(jsonObject.getString("list_type"));
            }
            if(!jsonObject.isNull("links")){
                skinBean.setLinks(jsonObject.getString("links"));
            }
            if(!jsonObject.isNull("thumb")){
                skinBean.setThumb(jsonObject.getString("thumb"));
            }
            if(!jsonObject.isNull("update_time")){
                skinBean.setUpdate_time(jsonObject.getString("update_time"));
            }
            if(!jsonObject.isNull("price_txt")){
                skinBean.setPrice_txt(jsonObject.getString("price_txt"));
            }
            if(!jsonObject.isNull("share_text")){
                skinBean.setShare_text(jsonObject.getString("share_text"));
            }
            if(!jsonObject.isNull("hand_status")){
                skinBean.setHand_status(jsonObject.getString("hand_status"));
            }
            if(!jsonObject.isNull("is_free")){
                skinBean.setIs_free(jsonObject.getString("is_free"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return skinBean;
    }

}
