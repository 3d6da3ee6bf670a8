/*
 * Shows one font's details, fetched by id from the font_view action, then lets the user apply,
 * download, buy or tip it. goData requests the details, and initData fills the slider, the texts
 * and the bottom bar from the reply. A free or bought font gets the run button. It applies a
 * stored file, or downloads the file to a temp folder and moves it into the font folder. Then it
 * records the font under FontKey and globalFontPath and calls App.resetGlobalFont. Other fonts get
 * WeChat and Alipay buy buttons; the static isClickBuy flag together with ApiConfig.IS_PAY makes
 * onResume reload the details after a purchase so the bar switches to run.
 */
package com.ralvera.ime.App;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvera.ime.app.App;
import cn.ralvera.ime.tools.AppConfig;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.App.Adapter.FontUltraPagerAdapter;
import com.ralvera.ime.App.Dialog.GiftPayDialog;
import com.ralvera.ime.App.Model.SimpleFont;
import com.ralvera.ime.App.Utils.BuyPayUtils;
import com.ralvera.ime.App.Utils.FileUtils;
import com.ralvera.ime.App.Utils.GiftPayUtils;
import com.ralvera.ime.App.Utils.JsonUtils;
import com.ralvera.ime.App.Utils.MyLog;
import com.ralvera.ime.App.Utils.PreferencesUtils;
import com.ralvera.ime.Emoji.Model.BaseModle;
import com.ralvera.ime.Emoji.Model.EmojiContentBean;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.config.ApiConfig;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.widget.SpUserInfo;
import com.ralvera.ime.widget.ToastUtils;
import com.tmall.ultraviewpager.UltraViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class FontShowActivity extends BaseActivity {
    String id = "";
    /**
     * Parsed detail of the font on screen; set by goData's reply before initData runs, and read
     * later by the click handlers.
     */
    SimpleFont font;
    FontUltraPagerAdapter adapter;
    UltraViewPager ultraViewPager;
    View runLayout, buyLayout, aliPayBtn;
    View progressLayout;
    ProgressBar progressBar;
    TextView progressText;
    /**
     * Gift payment info taken from the reply's "pay" object; passed to GiftPayDialog when the gift
     * button is tapped.
     */
    EmojiContentBean.Pay pay;
    /**
     * The raw font_view reply last used to fill the screen.
     */
    String response = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        setContentView(R.layout.app_activity_font_show);
        ultraViewPager = findViewById(R.id.ultra_viewpager);
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        adapter = new FontUltraPagerAdapter(false);
        // Concatenating with an empty string means a missing extra is sent as the text "null"
        // rather than as a null reference.
        id = "" + getIntent().getStringExtra("id");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.run)).setTypeface(App.UIFont);

        ((TextView) findViewById(R.id.font_giftTitle)).setTypeface(App.UIFont);

        runLayout = findViewById(R.id.bottomRun);
        buyLayout = findViewById(R.id.bottomBuy);
        aliPayBtn = findViewById(R.id.aliPayBtn);
        progressLayout = findViewById(R.id.bottomProgressLayout);
        progressBar = findViewById(R.id.horizontalProgressBar);
        // Puts the progress bar in the downloading state up front; initData later decides whether
        // its layout is shown at all.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressText = findViewById(R.id.progressText);
        progressText.setTypeface(App.UIFont);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText(getString(R.string.downloading));
        // The request is asynchronous, so everything filled from the reply waits until goData's
        // callback calls initData.
        goData();
    }

    void goData() {
        OkHttpUtils
                .get()
                .url(Constant.API)
                .addParams("a", "font_view")
                .addParams("id", id)
                .addParams("access_token", SpUserInfo.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        font = JsonUtils.getFontInfo(response);
                        // If the reply cannot be parsed into a font, the screen stays as first
                        // laid out; request errors are likewise left without any action.
                        if (font == null) {
                            return;
                        }
                        initData(response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    void initData(String response) {
        this.response = response;
        ArrayList<String> mDraw0 = font.getImgList();
        // The slider and its indicator are set up only when the font has at least one preview
        // image.
        if (mDraw0.size() > 0) {
            adapter.setSliders(mDraw0);
            ultraViewPager.setAdapter(adapter);
            ultraViewPager.initIndicator();
            ultraViewPager.getIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(getResources().getColor(R.color.app_point_selected))
                    .setNormalColor(getResources().getColor(R.color.app_point_selected_un))
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
            ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            ultraViewPager.getIndicator()
                    .setMargin(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
            ultraViewPager.getIndicator()
                    .setIndicatorPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
            ultraViewPager.getIndicator().build();
        }
        TextView title = findViewById(R.id.title);
        title.setText(font.getTitle());
        title.setTypeface(App.UIFont);

        TextView author = findViewById(R.id.font_author);
        author.setText(getString(R.string.author) + font.getAuthor());
        author.setTypeface(App.UIFont);

        TextView info = findViewById(R.id.font_info);
        info.setTypeface(App.UIFont);
        // Chinese gets duration, downloads and size separated by bars; other languages get size,
        // downloads and duration run together.
        if (App.selectLanguage.equals("zh")) {
            info.setText(getString(R.string.use_time) + font.getOverTime() + " | " + getString(R.string.downloading_size) + font.getDownCount() + " | " + getString(R.string.size) + font.getSizeTxt());
        } else {
            info.setText(getString(R.string.size) + font.getSizeTxt() + getString(R.string.downloading_size) + font.getDownCount() + getString(R.string.use_time) + font.getOverTime());
        }

        final TextView price = findViewById(R.id.font_price);
        price.setTypeface(App.UIFont);
        price.setText(font.getPriceText());

        // Free ("0") or already bought ("1") fonts get the run button; any other combination falls
        // to the buy branch.
        if ("0".equals(font.getIsFree()) || "1".equals(font.getPayStatus())) { // 免费和已经购买
            runLayout.setVisibility(View.VISIBLE);
            buyLayout.setVisibility(View.GONE);
            aliPayBtn.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            if ("0".equals(font.getIsFree())) { // 免费
                price.setTextColor(getResources().getColor(R.color.tabColorSelected));
            }
            // The file name is "font" plus the id plus ".ttf", so id 12 gives font12.ttf; the
            // destination path built after download uses the same pattern and must match it.
            final String fontName = "font" + font.getId() + ".ttf";
            if (FileUtils.isFontExists(FontShowActivity.this, fontName)) {  // 已下载
                // When the file is already stored and is the font saved under FontKey, the bar
                // shows the done state and the global font is applied again each time the details
                // load.
                if (PreferencesUtils.getString(FontShowActivity.this, Constant.FontKey, "").equals(font.getId())) {
                    runLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    progressText.setText(getString(R.string.fulfil));
                    AppConfig.save("globalFontPath", FileUtils.fontAbsolutePathById(FontShowActivity.this, font.getId()));
                    App.resetGlobalFont(FontShowActivity.this);
                }
            }
            runLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {    // 运行
                    // Hides every other bottom control first, so run cannot be tapped twice while
                    // a download is in progress.
                    progressLayout.setVisibility(View.VISIBLE);
                    buyLayout.setVisibility(View.GONE);
                    aliPayBtn.setVisibility(View.GONE);
                    runLayout.setVisibility(View.GONE);
                    // A file already in the font folder is applied at once and the method returns
                    // before any download starts.
                    if (FileUtils.isFontExists(FontShowActivity.this, fontName)) {
                        progressBar.setVisibility(View.GONE);
                        progressText.setText(getString(R.string.fulfil));
                        ToastUtils.getInstance().showToast(getString(R.string.fulfil));
                        PreferencesUtils.putString(FontShowActivity.this, Constant.FontKey, font.getId());
                        AppConfig.save("globalFontPath", FileUtils.fontAbsolutePathById(FontShowActivity.this, font.getId()));
                        App.resetGlobalFont(FontShowActivity.this);
                        return;
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(0);
                        progressText.setText(getString(R.string.downloading));
                    }
                    // The file is first downloaded into the temp folder under fontName and only
                    // moved into the font folder once complete, so isFontExists does not see a
                    // half-written file.
                    OkHttpUtils
                            .get()
                            .url(font.getDownUrl())
                            .build()
                            .execute(new FileCallBack(FileUtils.createTempDir(FontShowActivity.this).getAbsolutePath(), fontName)
                            {

                                @Override
                                public void inProgress(float progress, long total, int id) {
                                    super.inProgress(progress, total, id);
                                    // progress is a fraction from 0 to 1 turned into a percent for
                                    // the bar; for example, 0.456 becomes 45 after the int cast.
                                    int pp = (int) (progress * 100);
                                    MyLog.Log("down--", "" + pp);
                                    progressBar.setProgress(pp);
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    MyLog.Log("downErr--", "" + e);
                                    ToastUtils.getInstance().showToast(getString(R.string.downloading_error));
                                    // Hides the progress layout and shows run again, so the user
                                    // can retry the download.
                                    progressLayout.setVisibility(View.GONE);
                                    runLayout.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onResponse(File file, int id) {
                                    String src = file.getAbsolutePath();
                                    String dst = FileUtils.createFontDir(FontShowActivity.this).getAbsolutePath() + File.separator + "font" + font.getId() + ".ttf";
                                    MyLog.Log("downok--src", src);
                                    MyLog.Log("downok--dst", dst);
                                    boolean moved = FileUtils.moveFile(src, dst);
                                    // If the move fails, nothing is saved or applied and the
                                    // run button is shown again.
                                    if (moved) {
                                        progressBar.setVisibility(View.GONE);
                                        progressText.setText(getString(R.string.fulfil));
                                        ToastUtils.getInstance().showToast(getString(R.string.fulfil));
                                        // The id is saved under FontKey, which the list screen
                                        // uses for its check mark, and the absolute path under
                                        // globalFontPath, before App.resetGlobalFont is called.
                                        PreferencesUtils.putString(FontShowActivity.this, Constant.FontKey, font.getId());
                                        AppConfig.save("globalFontPath", FileUtils.fontAbsolutePathById(FontShowActivity.this, font.getId()));
                                        App.resetGlobalFont(FontShowActivity.this);
                                    } else {
                                        ToastUtils.getInstance().showToast(getString(R.string.downloading_error));
                                        progressLayout.setVisibility(View.GONE);
                                        runLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                }
            });

        } else {
            // Fonts neither free nor bought show both buy buttons, each labelled with the price,
            // and hide run and progress.
            runLayout.setVisibility(View.GONE);
            buyLayout.setVisibility(View.VISIBLE);
            aliPayBtn.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            TextView run = findViewById(R.id.buy);
            run.setTypeface(App.UIFont);
            run.setText(
                    "(" + font.getPriceText() + ")" + getString(R.string.buy)
            );
            final TextView aliPayTv = findViewById(R.id.aliPayTv);
            aliPayTv.setText(
                    "(" + font.getPriceText() + ")" + getString(R.string.buy)
            );

            buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a token the user is sent to log in, and isClickBuy stays as it was,
                    // so this tap cannot trigger a reload.
                    if (SpUserInfo.getToken().isEmpty()) {
                        startLoginActivity();
                        return;
                    }
                    // Marks that a purchase was started here, so onResume reloads the details if
                    // the payment flow has set ApiConfig.IS_PAY.
                    isClickBuy = true;
                    BuyPayUtils.pay(FontShowActivity.this, BuyPayUtils.PAY_TYPE.Font, font.getId(), Constant.WECHAT);
                }
            });
            aliPayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SpUserInfo.getToken().isEmpty()) {
                        startLoginActivity();
                        return;
                    }
                    isClickBuy = true;
                    BuyPayUtils.pay(FontShowActivity.this, BuyPayUtils.PAY_TYPE.Font, font.getId(), Constant.ALIPAY);
                }
            });
        }

        TextView desc = findViewById(R.id.font_content);
        desc.setTypeface(App.UIFont);
        desc.setText(font.getContent());

        // The gift area is visible only when isGift is "1"; any other value, null included, hides
        // it.
        if ("1".equals(font.getIsGift())) { // 支持礼金
            findViewById(R.id.giftPaylayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.giftPaylayout).setVisibility(View.GONE);
        }

        // 礼金列表
        JSONObject giftJson = (JSONObject) BaseModle.get(response, "pay");
        if (giftJson != null) {
            pay = EmojiContentBean.Pay.getInfo(giftJson);
            TextView giftList = findViewById(R.id.font_giftList);
            giftList.setTypeface(App.UIFont);
            if ("0".equals(pay.count)) {
                // INVISIBLE, not GONE, keeps the line's space, so the layout does not shift when
                // nobody has sent a gift.
                giftList.setVisibility(View.INVISIBLE);
            } else {
                giftList.setVisibility(View.VISIBLE);
                // The count is shown in a coloured span, followed by the appreciate string.
                giftList.setText(TextUtils.concat(Html.fromHtml("<font color=#D81B60>" + pay.count + "</font>"), getString(R.string.appreciate)));
            }
            findViewById(R.id.giftButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the flag means returning from a gift payment does not reload the
                    // details the way a purchase does.
                    isClickBuy = false;
                    new GiftPayDialog.Builder(FontShowActivity.this, pay).setPayListener(new GiftPayDialog.PayCall() {
                        @Override
                        public void onPay(String type, String channel) {
                            GiftPayUtils.pay(FontShowActivity.this, GiftPayUtils.GIFT_TYPE.Font, font.getId(), type, channel);
                        }
                    }).create().show();
                }
            });
        }
    }

    /**
     * Static, so it is shared by every instance of this screen and survives while the payment
     * screens are in front.
     */
    public static boolean isClickBuy = false;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A reload happens only when this screen started a purchase and the payment flow
            // reported one.
            if (isClickBuy && ApiConfig.IS_PAY) {
                goData();
            }
            isClickBuy = false;
            // Both flags are cleared on every resume, so a later resume does not reload again for
            // the same payment.
            ApiConfig.IS_PAY = false;
        } catch (Exception e) {
        }
    }
}
