/*
 * Starts a tip payment for a skin, emoji set or font, and also runs the Alipay step for both tips
 * and purchases. pay sends the item id, amount, pay method and access token to Constant.API behind
 * a loading dialog. A normal reply goes to payV2Go when the method is "alipay", and otherwise
 * becomes a WeChat PayReq sent through App.api. payV2Go runs the blocking Alipay payV2 call on a
 * new thread and posts the result map to mHandler, which shows a success or cancel toast and sets
 * ApiConfig.IS_PAY.
 */
package com.ralvera.ime.App.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ralvera.ime.app.App;

import com.alipay.sdk.app.PayTask;
import com.ralvera.ime.App.Constant;
import com.ralvera.ime.App.Dialog.LoadingDialog;
import com.ralvera.ime.App.Model.PayRequst;
import com.ralvera.ime.App.Model.ServerMessage;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.LoginActivity;
import com.ralvera.ime.Skin.bean.AuthResult;
import com.ralvera.ime.Skin.bean.PayResult;
import com.ralvera.ime.Skin.config.ApiConfig;
import com.ralvera.ime.widget.SpUserInfo;
import com.ralvera.ime.widget.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class GiftPayUtils {
	/**
	 * Message.what codes that tell mHandler how to read msg.obj.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	/**
	 * 打赏类型
	 */
	public enum GIFT_TYPE{
		Skin,
		Emoji,
		Font,
	}
	/**
	 * 打赏
	 * @param giftType			打赏类型
	 * @param toolsId			主题、字体、表情ID
	 * @param giftPrice			打赏金额
	 * @param payKind			支付方式（alipay为支付宝，其他为微信）
	 */
	public static void pay(final Context context,GIFT_TYPE giftType, String toolsId,String giftPrice, final String payKind) {
		String gt = "";
		// giftType picks the server action, and the amount goes separately in price exactly as
		// given. For example, Emoji with "5" sends a=emoji_appreciate_weixin_unifiedorder and
		// price=5.
		switch(giftType){
			case Skin:
				gt = "skin_appreciate_weixin_unifiedorder";
				break;
			case Emoji:
				gt = "emoji_appreciate_weixin_unifiedorder";
				break;
			case Font:
				gt = "font_appreciate_weixin_unifiedorder";
				break;
		}
		final LoadingDialog dialog = new LoadingDialog.Builder(context).create();
		dialog.show();
		OkHttpUtils.get().url(Constant.API).addParams("a", gt)
				.addParams("id", toolsId)
				.addParams("price", giftPrice)
				.addParams("pay_type", payKind)
				.addParams("access_token", SpUserInfo.getToken())
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call,Exception e, int i) {
				dialog.dismiss();
			}

			@Override
			public void onResponse(String s, int i) {
				MyLog.Log("--payresponse--",s);
				dialog.dismiss();
				ServerMessage sr = JsonUtils.getServerMessage(s);
				if(sr != null){
					if(sr.getStatus().equals("normal")){

						if(payKind.equals("alipay")){
							try {
								JSONObject jObj = new JSONObject(s);
								payV2Go(context, jObj.optString("orderString"));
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
						// Unlike BuyPayUtils, a login reply here opens LoginActivity without
						// clearing the saved user info.
						Intent in = new Intent(context, LoginActivity.class);
						context.startActivity(in);
					}
				}
			}
		});
	}

	/**
	 * context must be an Activity because PayTask is built from it; any other Context fails the
	 * cast on the pay thread.
	 */
	public static void payV2Go(final Context context, final String orderString) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask((Activity)context);
				// payV2 blocks until the Alipay flow ends, which is why it runs on its own thread
				// rather than the caller's.
				Map<String, String> result = alipay.payV2(orderString, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that first initializes
	 * GiftPayUtils, so that thread must have one. Payment results are handled on that thread, not
	 * on the pay thread.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						ToastUtils.getInstance().showToast(App.context.getResources().getString(R.string.message_pay_success_msg));
					} else {
						ToastUtils.getInstance().showToast(App.context.getResources().getString(R.string.WECHAT_USER_CANCEL_MSG));
					}
					// IS_PAY is set after every Alipay result, whether the payment succeeded or
					// not.
					ApiConfig.IS_PAY = true;
					break;
				}
				case SDK_AUTH_FLAG: {
					@SuppressWarnings("unchecked")
					AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
					String resultStatus = authResult.getResultStatus();

					// 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
					if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
						Toast.makeText(App.context.getApplicationContext(),
								"授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
								.show();
					} else {
						// 其他状态值则为授权失败
						Toast.makeText(App.context.getApplicationContext(),
								"授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

					}
					break;
				}
				default:
					break;
			}
		}
	};
}
