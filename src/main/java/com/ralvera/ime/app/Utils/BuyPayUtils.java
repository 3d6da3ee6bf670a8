/*
 * Starts a paid purchase of a skin, emoji set, font or balance item. pay picks a server action
 * from the item type and calls Constant.API with the item id, pay method and stored access token
 * while a loading dialog is shown. The reply then goes to a payment SDK. An "alipay" pay method
 * passes the reply's orderString to GiftPayUtils.payV2Go, and any other pay method builds a WeChat
 * PayReq from the reply and sends it through App.api. A "login" reply clears the saved user info
 * and opens LoginActivity.
 */
package com.ralvera.ime.App.Utils;

import android.content.Context;
import android.content.Intent;

import cn.ralvera.ime.app.App;

import com.ralvera.ime.App.Constant;
import com.ralvera.ime.App.Dialog.LoadingDialog;
import com.ralvera.ime.App.Model.PayRequst;
import com.ralvera.ime.App.Model.ServerMessage;
import com.ralvera.ime.Skin.LoginActivity;
import com.ralvera.ime.widget.SpUserInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class BuyPayUtils {
	/**
	 * 支付类型
	 */
	public enum PAY_TYPE{
		Skin,
		Emoji,
		Font,
		balance,
	}
	/**
	 * 购买
	 * @param payType			支付类型
	 * @param toolsId			主题、字体、表情ID
	 * @param payKind			支付方式（alipay为支付宝，其他为微信）
	 */
	public static void pay(final Context context, PAY_TYPE payType, String toolsId, final String payKind) {
		// Every action name ends in weixin_unifiedorder whatever payKind is, and the chosen method
		// travels separately in pay_type. For example, Font with "alipay" sends
		// a=font_pay_weixin_unifiedorder and pay_type=alipay.
		String pt = "";
		switch(payType){
			case Skin:
				pt = "skin_pay_weixin_unifiedorder";
				break;
			case Emoji:
				pt = "emoji_pay_weixin_unifiedorder";
				break;
			case Font:
				pt = "font_pay_weixin_unifiedorder";
				break;
			case balance:
				pt = "tools_pay_weixin_unifiedorder";
				break;
		}
		final LoadingDialog dialog = new LoadingDialog.Builder(context).create();
		dialog.show();
		OkHttpUtils.get().url(Constant.API).addParams("a", pt)
				.addParams("id", toolsId)
				.addParams("pay_type", payKind)
				.addParams("access_token", SpUserInfo.getToken())
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call,Exception e, int i) {
				// A failed request only closes the dialog; nothing is retried or reported.
				dialog.dismiss();
			}

			@Override
			public void onResponse(String s, int i) {
				dialog.dismiss();
				MyLog.Log("--payresponse--",s);
				ServerMessage sr = JsonUtils.getServerMessage(s);
				if(sr != null){
					// A reply that fails to parse, or whose status is anything other than normal
					// or login, ends here with no further action.
					if(sr.getStatus().equals("normal")){
						if(payKind.equals("alipay")){
							try {
								JSONObject jObj = new JSONObject(s);
								GiftPayUtils.payV2Go(context, jObj.optString("orderString"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							PayRequst pr = JsonUtils.getPayRequst(s);
							if(pr != null){
								PayReq request = new PayReq();
								request.appId = Constant.WECHAT_APP_ID;
								request.partnerId = pr.getPartnerId();
								request.prepayId= pr.getPrepayId();
								request.packageValue = pr.getPackageValue();
								request.nonceStr= pr.getNonceStr();
								request.timeStamp= pr.getTimeStamp();
								request.sign= pr.getSign();
								App.api.sendReq(request);
							}
						}
					}else if(sr.getStatus().equals("login")){
						SpUserInfo.clearUserInfo();
						Intent in = new Intent(context, LoginActivity.class);
						context.startActivity(in);
					}
				}
			}
		});
	}

}
