/*
 * Shows one skin's detail page, loaded from the API by the id passed in the intent, and handles
 * buying, sharing and applying that skin. The response to getSkinContentInfo fills the texts and
 * the shared fields through getContent. It then shows the price buttons when is_free is not "0"
 * and pay_status is "0"; otherwise contentJsonInfo either asks for a share or offers to use the
 * skin. After that it builds the image slider and the gift dialog. Using a skin downloads
 * skin_<cid>.nsk into a temp folder, moves it into the skin folder, stores cid as the current
 * skin, applies it through App.setSkin and logs the use. The static skineShare, the isShare field
 * and the ApiConfig IS_PAY and IS_SHARE flags, checked in onResume, decide when the page reloads
 * and when it unlocks for use.
 */
package com.ralvera.ime.Skin.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvera.ime.app.App;
import cn.ralvera.ime.tools.AppConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.App.Adapter.FontUltraPagerAdapter;
import com.ralvera.ime.App.Constant;
import com.ralvera.ime.App.Dialog.BottomShareDialog;
import com.ralvera.ime.App.Dialog.GiftPayDialog;
import com.ralvera.ime.App.Utils.BuyPayUtils;
import com.ralvera.ime.App.Utils.FileUtils;
import com.ralvera.ime.App.Utils.GiftPayUtils;
import com.ralvera.ime.App.Utils.MyLog;
import com.ralvera.ime.App.Utils.PreferencesUtils;
import com.ralvera.ime.Emoji.Model.BaseModle;
import com.ralvera.ime.Emoji.Model.EmojiContentBean;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.config.ApiConfig;
import com.ralvera.ime.Skin.config.JsonManager;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.widget.SpUserInfo;
import com.ralvera.ime.widget.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tmall.ultraviewpager.UltraViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//皮肤详情
public class SkinContentActivity extends BaseActivity {
    /**
     * Server id of the skin, read from the response's "id"; it is sent with payments, gifts and
     * the usage log.
     */
    private String index_id;
    /**
     * The response's "cid". It names the downloaded file skin_<cid>.nsk and is stored under
     * Constant.SkinKey as the current skin.
     */
    private String name_id;
    private String share_url;
    private String share_title;
    private String share_thumb;
    private UltraViewPager ultraViewPager;
    private FontUltraPagerAdapter ultraViewPagerAdapter;
    /**
     * Image URLs from "thumb_list", in response order, handed to the slider adapter.
     */
    private ArrayList<String> sliderList = new ArrayList<>();
    View shareButton;
    private RelativeLayout submitBtn;
    private RelativeLayout aliPayBtn;
    private ProgressBar progressBar;
    private String downloadUrl;
    /**
     * Static, so it outlives this instance. Any true value lets contentJsonInfo skip the share
     * requirement. finish resets it.
     */
    public static boolean skineShare = false;
    private String share_content;
    /**
     * Raw "ver_list" text, saved as currentSkinVersionNumbers whenever the skin is applied.
     */
    private String versions;
    /**
     * Chooses the share target in shareUrlCircle: 0 means timeline, 1 means chat session, 2 means
     * favorites.
     */
    private int shareType = 0;

    /**
     * Styles the system bars before setContentView. init runs before the request because the
     * response handler uses views that init looks up, such as aliPayBtn and ultraViewPager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(SkinContentActivity.this).fitsSystemWindows(true)
                .statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white).navigationBarDarkIcon(true)
                .init();
        setContentView(R.layout.activity_skin_content);
        init();
        getSkinContentInfo();
    }

    /**
     * Looks up the views and wires the back, share and copy actions. When the selected language is
     * "zh", it also switches the stats rows to right-to-left.
     */
    private void init() {
        shareButton = findViewById(R.id.shareIv);
        shareButton.setVisibility(View.VISIBLE);
        ultraViewPager = findViewById(R.id.con_viewpager);
        submitBtn = findViewById(R.id.submitBtn);
        aliPayBtn = findViewById(R.id.aliPayBtn);
        progressBar = findViewById(R.id.horizontalProgressBar);
        ultraViewPagerAdapter = new FontUltraPagerAdapter(false);
        findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkinContentActivity.this.finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each dialog option sets shareType before calling shareUrlCircle. The value is
                // read later, when the thumbnail has loaded.
                BottomShareDialog.Builder builder = new BottomShareDialog.Builder(SkinContentActivity.this);
                builder.setWechatListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareType = 1;
                        shareUrlCircle();
                    }
                }).setCircleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareType = 0;
                        shareUrlCircle();
                    }
                }).setCopyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // String concatenation turns a null share_url into the text "null" rather
                        // than throwing.
                        cmb.setPrimaryClip(ClipData.newPlainText("Label", share_url + ""));
                        ToastUtils.getInstance().showToast(getString(R.string.dismiss_copy));
                    }
                }).create().show();
            }
        });
        if (App.selectLanguage.equals("zh")) {
            findViewById(R.id.sizeLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            findViewById(R.id.downLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            findViewById(R.id.timeLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            // Right padding is 20 raw pixels, not dp.
            findViewById(R.id.timeLyt).setPadding(0,0,20,0);
            findViewById(R.id.size_line).setVisibility(View.VISIBLE);
            findViewById(R.id.down_line).setVisibility(View.VISIBLE);
        }
    }

    private boolean isShare = false;

    /**
     * Rebinds the adapter to the current sliderList and builds the page indicator; it runs after
     * each fetch. The dp values become pixels by screen density: on a density-3 screen, the 2dp
     * dot radius becomes 6 px and the 15dp bottom margin becomes 45 px. build() comes last so it
     * applies the settings above it.
     */
    private void bannerInfo() {
        ultraViewPagerAdapter.setSliders(sliderList);
        ultraViewPager.setAdapter(ultraViewPagerAdapter);
        ultraViewPager.initIndicator();
        ultraViewPager.getIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(getResources().getColor(R.color.app_point_selected))
                .setNormalColor(getResources().getColor(R.color.app_point_selected_un))
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        ultraViewPager.getIndicator().setMargin(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
        ultraViewPager.getIndicator().setIndicatorPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        ultraViewPager.getIndicator().build();
    }

    /**
     * Requests skin_view with the intent's id and the user token; a missing extra is sent as
     * "null". A network error is only logged, so the page stays unfilled.
     */
    void getSkinContentInfo() {
        OkHttpUtils.get().url(Constant.API)
                .addParams("a", "skin_view")
                .addParams("id", "" + getIntent().getStringExtra("id"))
                .addParams("access_token", SpUserInfo.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("-----", "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Hidden first so the Alipay button shows only when the purchase branch
                        // below turns it back on.
                        aliPayBtn.setVisibility(View.GONE);
                        JSONObject info = JsonManager.getInstance().getJsonInfo(response);
                        try {
                            // All parsing shares one try block. A missing key throws a
                            // JSONException, which skips every later step, including the slider
                            // and the gift setup.
                            String state = info.getString("state");
                            if (state.equals("normal")) {
                                JSONObject data = info.getJSONObject("info");
                                // Runs first because both button modes read name_id, index_id and
                                // versions, which it assigns.
                                getContent(data);
                                // optString returns "" for a missing is_free, so a missing value
                                // also goes to the pay_status check. Only an exact "0" skips it.
                                if (!data.optString("is_free").equals("0")) {
                                    // A pay_status of "0" shows the WeChat and Alipay buy buttons,
                                    // both labelled " (<price_txt>) <buy>". Any other value falls
                                    // through to the use/share setup.
                                    if (data.getString("pay_status").equals("0")) {
                                        findViewById(R.id.appreciateBox).setVisibility(View.GONE);
                                        submitBtn.setBackground(getResources().getDrawable((R.drawable.skin_content_tv_paybtn_bg)));
                                        aliPayBtn.setVisibility(View.VISIBLE);
                                        String buy = getString(R.string.buy);
                                        String con_money = data.getString("price_txt");
                                        ((TextView) findViewById(R.id.submitTv)).setText(" (" + con_money + ") " + buy);
                                        ((TextView) findViewById(R.id.aliPayTv)).setText(" (" + con_money + ") " + buy);
                                        findViewById(R.id.payIcon).setVisibility(View.VISIBLE);
                                        submitBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // An empty token means no signed-in user, so the
                                                // login screen opens instead of a payment.
                                                if (!SpUserInfo.getToken().isEmpty()) {
                                                    BuyPayUtils.pay(SkinContentActivity.this, BuyPayUtils.PAY_TYPE.Skin, index_id, "wechat");
                                                } else {
                                                    startLoginActivity();
                                                }
                                            }
                                        });
                                        aliPayBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (!SpUserInfo.getToken().isEmpty()) {
                                                    BuyPayUtils.pay(SkinContentActivity.this, BuyPayUtils.PAY_TYPE.Skin, index_id, "alipay");
                                                } else {
                                                    startLoginActivity();
                                                }
                                            }
                                        });
                                    } else {
                                        contentJsonInfo(data);
                                    }
                                } else {
                                    contentJsonInfo(data);
                                }
                                JSONArray imgJArry = data.getJSONArray("thumb_list");
                                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                                int width = displayMetrics.widthPixels;
                                // The slider height is 80% of the screen width; a 1080 px wide
                                // screen gives 864 px.
                                int height = (int) (width * 0.8);
                                ultraViewPager.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                                // Cleared before appending so a reload replaces the images rather
                                // than adding to them.
                                sliderList.clear();
                                for (int i = 0; i < imgJArry.length(); i++) {
                                    sliderList.add(imgJArry.getString(i));
                                }
                                bannerInfo();
                                // Takes the whole response because it reads the top-level "pay"
                                // object as well as "info".
                                getTartukInfo(response);
                            } else if (state.equals("login")) {
                                // A "login" state clears the stored user data and leaves the page
                                // unfilled.
                                SpUserInfo.clearUserInfo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fills the visible texts from the "info" object and stores the share, id and version fields
     * that later steps need. Keys read with getString are required, and a missing one throws.
     * price_txt uses optString, so a missing price shows as empty text.
     */
    private void getContent(JSONObject data) throws JSONException {
        findViewById(R.id.payIcon).setVisibility(View.GONE);
        findViewById(R.id.moneyBox).setVisibility(View.VISIBLE);
        findViewById(R.id.appreciateBox).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.titleTv)).setText(data.getString("title"));
        ((TextView)findViewById(R.id.nameTv)).setText(data.getString("author"));
        ((TextView)findViewById(R.id.con_money)).setText(data.optString("price_txt"));
        ((TextView) findViewById(R.id.contentTv)).setText(data.getString("content"));
        ((TextView) findViewById(R.id.skinSizeTv)).setText(data.getString("size_txt"));
        ((TextView) findViewById(R.id.downloadSizeTv)).setText(data.getString("downloadCount"));
        ((TextView) findViewById(R.id.ovetTimeTv)).setText(data.getString("ovet_time"));
        share_url = data.getString("share_url");
        share_title = data.getString("title");
        share_content = data.getString("content");
        share_thumb = data.getString("share_thumb");
        index_id = data.getString("id");
        name_id = data.getString("cid");
        versions = data.getString("ver_list");

    }

    /**
     * Builds the gift-payment data from the response's "pay" object. It shows the gift count and
     * attaches the gift button's click handler.
     */
    private void getTartukInfo(String response) {
        final EmojiContentBean.Pay pay = EmojiContentBean.Pay.getInfo((JSONObject) BaseModle.get(response, "pay"));
        try {
            JSONObject info = new JSONObject(response).getJSONObject("info");
            // JSONObject.isNull is true for both a missing key and a JSON null, so the count shows
            // only when appreciate_show holds a real value.
            if (!info.isNull("appreciate_show")) {
                ((TextView)findViewById(R.id.appreciateShowTv)).setText(pay.count);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Attached even if the count step failed. index_id is read when the user pays, so it holds
        // the value from the latest response.
        findViewById(R.id.tartukTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftPayDialog.Builder builder = new GiftPayDialog.Builder(SkinContentActivity.this, pay);
                builder.setPayListener(new GiftPayDialog.PayCall() {
                    @Override
                    public void onPay(String payType, String message) {
                        // Forwards the payment type and message chosen in the dialog, tagged as a
                        // skin gift for this skin's id.
                        GiftPayUtils.pay(SkinContentActivity.this,GiftPayUtils.GIFT_TYPE.Skin,index_id,payType,message);
                    }
                }).create().show();
            }
        });
    }

    /**
     * Set once any ver_list entry equals "5"; it is a field and nothing here clears it.
     */
    private boolean isVerList = false;
    /**
     * Blocks a second download while one is running. Both download callbacks clear it.
     */
    private boolean isDownloading = false;

    /**
     * Sets the main button for a skin that needs no purchase, or one already paid for. In use mode
     * it downloads or applies the skin; in share mode its click only opens the share dialog.
     */
    private void contentJsonInfo(final JSONObject data) throws JSONException {
        downloadUrl = "" + data.getString("downloadUrl");
        submitBtn.setBackground(getResources().getDrawable((R.drawable.skin_content_tv_btn_bg)));
        // Use mode is chosen if the server says no share is needed ("0") or a share has already
        // been recorded in this activity (isShare) or statically (skineShare).
        if (data.getString("is_share").equals("0") || isShare || skineShare) {
            ((TextView) findViewById(R.id.con_money)).setTextColor(Color.parseColor("#008aff"));
            ((TextView) findViewById(R.id.submitTv)).setText(getString(R.string.skin_use));
            // Only the look changes when this skin is both on disk and stored as current. The
            // listener below is still attached, so a click re-applies the skin through the
            // existing-file branch.
            if (FileUtils.isSkinExists(this, "skin_" + name_id + ".nsk") && PreferencesUtils.getString(this, Constant.SkinKey, "").equals(name_id)) {
                submitBtn.setBackground(getResources().getDrawable((R.drawable.app_btn_disable_back)));
                ((TextView) findViewById(R.id.submitTv)).setText(getString(R.string.fulfil));
            }
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String fileName = "skin_" + name_id + ".nsk";
                    if (isDownloading) {
                        return;
                    }
                    if (!FileUtils.isSkinExists(SkinContentActivity.this, fileName)) {
                        // Entries are compared exactly without trimming: "3,5,6" splits into "3",
                        // "5" and "6" and matches, but "3, 5" yields " 5" and does not match.
                        String verList = data.optString("ver_list");
                        String[] verArray = verList.split(",");
                        for (String ver : verArray) {
                            if (ver.equals("5")) {
                                isVerList = true;
                                break;
                            }
                        }
                        if(!isVerList){
                            ToastUtils.getInstance().showToast(getString(R.string.skin_app_tosat));
                            return;
                        }
                        ((TextView) findViewById(R.id.submitTv)).setText(getString(R.string.downloading));
                        submitBtn.setBackground(getResources().getDrawable((R.drawable.app_btn_disable_back)));
                        isDownloading = true;
                        // The file first goes to the temp folder under its final name. It is moved
                        // only after the download completes.
                        OkHttpUtils.get().url(downloadUrl).build().
                                execute(new FileCallBack(FileUtils.createTempDir(SkinContentActivity.this).getAbsolutePath(), fileName) {
                                    @Override
                                    public void inProgress(float progress, long total, int id) {
                                        super.inProgress(progress, total, id);
                                        // progress runs from 0 to 1 and the cast truncates: 0.456
                                        // becomes 45.
                                        int sProgress = (int) (progress * 100);
                                        MyLog.Log("down--", "" + sProgress);
                                        progressBar.setProgress(sProgress);
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // Clears the guard and restores the use label and
                                        // background so the user can retry.
                                        isDownloading = false;
                                        MyLog.Log("downErr--", "" + e);
                                        ToastUtils.getInstance().showToast(getString(R.string.downloading_error));
                                        ((TextView) findViewById(R.id.submitTv)).setText(getString(R.string.skin_use));
                                        submitBtn.setBackground(getResources().getDrawable((R.drawable.skin_content_tv_btn_bg)));
                                    }

                                    @Override
                                    public void onResponse(File file, int id) {
                                        isDownloading = false;
                                        String src = file.getAbsolutePath();
                                        // The destination is the skin folder plus skin_<cid>.nsk,
                                        // the same name isSkinExists checks on later clicks.
                                        String dst = FileUtils.createSkinDir(SkinContentActivity.this).getAbsolutePath() + File.separator + "skin_" + name_id + ".nsk";
                                        MyLog.Log("downok--src", src);
                                        MyLog.Log("downok--dst", dst);
                                        // If the move fails, nothing is applied or saved and
                                        // the button is shown for use again.
                                        if (FileUtils.moveFile(src, dst)) {
                                            progressBar.setVisibility(View.GONE);
                                            ((TextView) findViewById(R.id.submitTv)).setText(getString(R.string.fulfil));
                                            ToastUtils.getInstance().showToast(getString(R.string.fulfil));
                                            // Records this cid as the current skin, which makes
                                            // the "done" look appear on the next load.
                                            PreferencesUtils.putString(SkinContentActivity.this, Constant.SkinKey, name_id);
                                            // Logs the use on the server with the skin's id.
                                            getSkinSaveInfo(index_id);
                                            UserSkinActivity.isRefresh = true;
                                            // The name passed has no .nsk extension.
                                            App.setSkin("skin_" + name_id);
                                            AppConfig.save("currentSkinVersionNumbers",versions);
                                        } else {
                                            ToastUtils.getInstance().showToast(getString(R.string.downloading_error));
                                            ((TextView) findViewById(R.id.submitTv)).setText(getString(R.string.skin_use));
                                            submitBtn.setBackground(getResources().getDrawable((R.drawable.skin_content_tv_btn_bg)));
                                        }
                                    }
                                });
                    } else {
                        // The file is already on disk, so the skin is applied with no download. No
                        // usage log request is sent on this path.
                        ToastUtils.getInstance().showToast(getString(R.string.fulfil));
                        PreferencesUtils.putString(SkinContentActivity.this, Constant.SkinKey, name_id);
                        submitBtn.setBackground(getResources().getDrawable((R.drawable.app_btn_disable_back)));
                        ((TextView) findViewById(R.id.submitTv)).setText(getString(R.string.fulfil));
                        UserSkinActivity.isRefresh = true;
                        App.setSkin("skin_" + name_id);
                        AppConfig.save("currentSkinVersionNumbers",versions);
                    }
                }
            });
        } else {
            ((TextView) findViewById(R.id.con_money)).setText(getString(R.string.setting_share));
            ((TextView) findViewById(R.id.con_money)).setTextColor(Color.parseColor("#008aff"));
            ((TextView) findViewById(R.id.submitTv)).setText(data.getString("share_text"));
            // In share mode the button reuses the share button's handler by calling its click.
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareButton.callOnClick();
                }
            });
        }

    }

    //皮肤使用日志
    void getSkinSaveInfo(String id) {
        // Sends skin_use_save with the skin id and token. The only response handled is a "login"
        // state, which clears stored user data. Errors are only logged.
        OkHttpUtils.get().url(Constant.API).addParams("a", "skin_use_save")
                .addParams("id", id)
                .addParams("access_token", SpUserInfo.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("-----", "" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject info = JsonManager.getInstance().getJsonInfo(response);
                        try {
                            String state = info.getString("state");
                            if (state.equals("login")) {
                                SpUserInfo.clearUserInfo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads share_thumb as a bitmap with Glide and builds the WeChat web-page message only when
     * the image is ready, so nothing is sent unless the thumbnail loads. The description is a
     * string resource followed by the skin title.
     */
    private void shareUrlCircle() {
        Glide.with(this).asBitmap()
                .load(share_thumb)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = share_url;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = getString(R.string.nur_ai_down);
                        msg.description = getString(R.string.skin_spot)+ share_title;
                        msg.setThumbImage(resource);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as the request's transaction
                        // string.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        // Timeline is the default; shareType 1 or 2 replaces it.
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        if(shareType==1){
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        }
                        if(shareType==2){
                            req.scene = SendMessageToWX.Req.WXSceneFavorite;
                        }
                        App.api.sendReq(req);
                    }
                });
    }

    /**
     * Reloads the page when a flag in ApiConfig is set. Each flag is cleared afterwards so a later
     * resume does not reload again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ApiConfig.IS_PAY) {
            // onResponse appends to sliderList, so it is cleared before every refetch. onResponse
            // also clears it before appending, so overlapping refetches do not repeat images.
            sliderList.clear();
            getSkinContentInfo();
            ApiConfig.IS_PAY = false;
        }

        if (ApiConfig.IS_SHARE) {
            // Set before the reload so the response's contentJsonInfo takes the use branch.
            isShare = true;
            sliderList.clear();
            getSkinContentInfo();
            ApiConfig.IS_SHARE = false;
        }
    }

    /**
     * Resets the static share flag as the screen closes, so the next detail screen starts without
     * it.
     */
    @Override
    public void finish() {
        super.finish();
        skineShare = false;
    }
}
