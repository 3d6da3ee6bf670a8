/*
 * Turns server JSON replies into model objects: sliders, app listings and details, font listings
 * and details, the status message, and the WeChat pay parameters. List parsers return whatever
 * items were built before the first error, so bad input gives an empty or shortened list, never
 * null. Detail parsers, getServerMessage and getPayRequst return null on a parse failure or
 * missing key. BuyPayUtils and GiftPayUtils branch on getServerMessage's status and build their
 * WeChat request from getPayRequst.
 */
package com.ralvera.ime.App.Utils;

import android.util.Log;

import com.ralvera.ime.App.Model.PayRequst;
import com.ralvera.ime.App.Model.ServerMessage;
import com.ralvera.ime.App.Model.SimpleApp;
import com.ralvera.ime.App.Model.SimpleFont;
import com.ralvera.ime.App.Model.Slider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * 解析首页滚动图
     */
    public static ArrayList<Slider> getSliderList(String result) {
        ArrayList<Slider> o = new ArrayList<>();
        try {
            JSONObject jobect = new JSONObject(result);
            // getJSONArray throws if top_slider is missing or not an array, which leaves the list
            // empty.
            JSONArray jarray = jobect.getJSONArray("top_slider");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject job = jarray.getJSONObject(i);
                Slider slider = new Slider();
                slider.setName(job.getString("title") + "");
                slider.setImage(job.getString("thumb") + "");
                slider.setActionType(job.getString("action_type") + "");
                slider.setActionValue(job.getString("action_value") + "");
                // An item is added only after all four of its fields are read. For example, if the
                // third entry lacks thumb, only the first two are returned.
                o.add(slider);
            }
        } catch (Exception e) {
            MyLog.Log("getSliderList", e + "");
        }
        return o;
    }
    /**
     * 首页应用列表
     */
    public static ArrayList<SimpleApp> getAppList(String result) {
        ArrayList<SimpleApp> o = new ArrayList<>();
        try {
            JSONObject jobect = new JSONObject(result);
            JSONArray jarray = jobect.getJSONArray("list");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject job = jarray.getJSONObject(i);
                SimpleApp slider = new SimpleApp();
                slider.setId(job.getString("id") + "");
                slider.setTitle(job.getString("title") + "");
                slider.setInfo(job.getString("info") + "");
                slider.setImage(job.getString("pic") + "");
                slider.setPackName(job.getString("packagename") + "");
                slider.setVerName(job.getString("versionname") + "");
                // getInt also accepts a numeric string such as "3"; a non-numeric versioncode ends
                // the loop just as a missing key does.
                slider.setVerCode(job.getInt("versioncode"));
                slider.setDownUrl(job.getString("download_url") + "");
                o.add(slider);
            }
        } catch (Exception e) {
            MyLog.Log("getAppList", e + "");
        }
        return o;
    }
    /**
     * 应用详情
     */
    public static SimpleApp getAppInfo(String result) {
        SimpleApp o = null;
        try {
            JSONObject jobect = new JSONObject(result);
            JSONObject info = jobect.getJSONObject("info");
            // o is created only after info is found, and any later failure, such as a missing
            // pic_list, resets it to null, so a half-filled app is never returned.
            o = new SimpleApp();
            o.setId(info.getString("id") + "");
            o.setTitle(info.getString("title") + "");
            o.setInfo(info.getString("info") + "");
            o.setImage(info.getString("pic") + "");
            o.setPackName(info.getString("packagename") + "");
            o.setVerName(info.getString("versionname") + "");
            o.setVerCode(info.getInt("versioncode"));
            o.setDownUrl(info.getString("download_url") + "");
            o.setDownCount(info.getString("downloadcount") + "");
            o.setSize(info.getString("size") + "");
            o.setImageMax(info.getString("pic_max") + "");
            o.setShareUrl(info.getString("share_url") + "");
            o.setContent(info.getString("content") + "");
            // getString converts numbers to text, so a field sent as 120 arrives as "120", while
            // rate must be numeric.
            o.setRate(info.getInt("rate"));
            ArrayList<String> l = new ArrayList<>();
            JSONArray picArray = info.getJSONArray("pic_list");
            for (int i = 0; i < picArray.length(); i++) {
                l.add(picArray.getString(i));
            }
            o.setImageList(l);
        } catch (Exception e) {
            o = null;
            MyLog.Log("getAppInfo", e + "");
        }
        return o;
    }
    /**
     * 解析字体列表
     */
    public static ArrayList<SimpleFont> getFontList(String result) {
        ArrayList<SimpleFont> o = new ArrayList<>();
        try {
            JSONObject jobect = new JSONObject(result);
            // Each entry must carry all six keys; the first entry missing one stops parsing and
            // keeps the fonts read before it.
            JSONArray jarray = jobect.getJSONArray("list");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject job = jarray.getJSONObject(i);
                SimpleFont slider = new SimpleFont();
                slider.setId(job.getString("id") + "");
                slider.setImage(job.getString("thumb") + "");
                slider.setIsFree(job.getString("is_free") + "");
                slider.setPayStatus(job.getString("pay_status") + "");
                slider.setPrice(job.getString("price") + "");
                slider.setPriceText(job.getString("price_txt") + "");
                o.add(slider);
            }
        } catch (Exception e) {
            MyLog.Log("getFontList", e + "");
        }
        return o;
    }
    /**
     * 解析字体详情
     */
    public static SimpleFont getFontInfo(String result) {
        SimpleFont o = null;
        try {
            JSONObject jobect = new JSONObject(result);
            JSONObject info = jobect.getJSONObject("info");
            o = new SimpleFont();
            o.setId(info.getString("id") + "");
            o.setImage(info.getString("thumb") + "");
            o.setIsFree(info.getString("is_free") + "");
            o.setPayStatus(info.getString("pay_status") + "");
            o.setPrice(info.getString("price") + "");
            o.setPriceText(info.getString("price_txt") + "");
            o.setTitle(info.getString("title") + "");
            o.setAuthor(info.getString("author") + "");
            o.setContent(info.getString("content") + "");
            o.setOverTime(info.getString("ovet_time") + "");
            o.setSizeTxt(info.getString("size_txt") + "");
            o.setDownCount(info.getString("downloadCount") + "");
            o.setDownUrl(info.getString("downloadUrl") + "");
            o.setIsGift(info.getString("appreciate_show") + "");

            // thumb_list is required; without it the whole font detail comes back null.
            JSONArray jarray = info.getJSONArray("thumb_list");
            ArrayList<String> l = new ArrayList<>();
            for (int i = 0; i < jarray.length(); i++) {
                l.add(jarray.getString(i));
            }
            o.setImgList(l);
        } catch (Exception e) {
            MyLog.Log("getFontInfo", e + "");
            o = null;
        }
        return o;
    }
	public static ServerMessage getServerMessage(String jsonResult){
		ServerMessage sm = new ServerMessage();
		try{
			JSONObject json = new JSONObject(jsonResult);
			// The reply's state field becomes status, which callers compare with "normal" and
			// "login".
			sm.setStatus(json.getString("state"));
			sm.setTitle(json.getString("title"));
			return sm;
		}catch (JSONException e) {
			e.printStackTrace();
			Log.e("getLoginMessage", e.getMessage());
			return null;
		}
	}
	public static PayRequst getPayRequst(String jsonResult){
		try{
			PayRequst pr = new PayRequst();
			JSONObject json = new JSONObject(jsonResult);
			// All six WeChat fields are required and are mapped from the lowercase server keys. If
			// any is missing the result is null, and callers then send no request.
			pr.setNonceStr(json.getString("noncestr"));
			pr.setPackageValue(json.getString("package"));
			pr.setPartnerId(json.getString("partnerid"));
			pr.setPrepayId(json.getString("prepayid"));
			pr.setTimeStamp(json.getString("timestamp"));
			pr.setSign(json.getString("sign"));
			return pr;
		}catch (Exception e) {
			return null;
		}
	}

}
