/*
 * Shows one item, fetched by the "id" extra, with an image carousel, a text description and a buy
 * area whose state depends on the item's pay status. showInfo fills the views from the response
 * and calls bannerInfo to bind the image list to the pager. onClick starts a purchase through
 * BuyPayUtils on one of two payment channels, and sends the user to login first when no token is
 * stored. onResume fetches the detail again whenever ApiConfig.IS_PAY is set, then clears that
 * flag.
 */
package com.ralvera.ime.Skin.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.App.Adapter.FontUltraPagerAdapter;
import com.ralvera.ime.App.Utils.BuyPayUtils;
import com.ralvera.ime.Emoji.Constant;
import com.ralvera.ime.Emoji.Model.BaseModle;
import com.ralvera.ime.Emoji.http.Http;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.bean.BalanceBean;
import com.ralvera.ime.Skin.config.ApiConfig;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.util.GsonUtils;
import com.ralvera.ime.widget.SpUserInfo;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BalanceShowActivity extends BaseActivity implements  View.OnClickListener{

  private UltraViewPager ultraViewPager;
  private FontUltraPagerAdapter ultraViewPagerAdapter;
  private RelativeLayout aliPayBtn;
  private RelativeLayout submitBtn;
  /**
   * Image URLs for the carousel; each detail response replaces this list, and onResume clears it
   * before a reload.
   */
  private List<String> thumb_list = new ArrayList<>();
  private View moneyBox;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    ImmersionBar.with(this)
        .fitsSystemWindows(true)
        .statusBarColor(R.color.white)
        .statusBarDarkFont(true, 0.2f)
        .navigationBarColor(R.color.white)
        .navigationBarDarkIcon(true)
        .init();
    setContentView(R.layout.activity_balance_show);
    initId();
    showInfo();
  }

  private void initId() {
    findViewById(R.id.backIv).setOnClickListener(this);
    submitBtn = (RelativeLayout) findViewById(R.id.submitBtn);
    aliPayBtn = (RelativeLayout) findViewById(R.id.aliPayBtn);

    ultraViewPager = (UltraViewPager)findViewById(R.id.ultra_viewpager);
    // The adapter is created here but is only attached to the pager in bannerInfo, after the image
    // list has arrived.
    ultraViewPagerAdapter = new FontUltraPagerAdapter(false);
    moneyBox = findViewById(R.id.moneyBox);
  }

  private void showInfo() {
    // The request combines the "id" extra sent by the list screen with the stored token.
    Http.get(String.format(Constant.API, "tools_view&id=" + getIntent().getStringExtra("id") + "&access_token=" + SpUserInfo.getToken()), new Http.MyCall() {
      @Override public void onResponse(String responses) {
        BalanceBean note;
        try {
          String state =  (String) BaseModle.get(responses, "state");
          // A response whose state is not "normal" leaves the screen as laid out, with no item
          // data filled in.
          if ( !(state != null && state.equals("normal")) ) {return;}
          JSONObject data = (JSONObject) BaseModle.get(responses, "info");
          note = (BalanceBean) GsonUtils.parseJson(data.toString(), BalanceBean.class);

          ((TextView)findViewById(R.id.titleTv)).setText(note.title);
          thumb_list = note.thumb_list;
          bannerInfo();
          moneyBox.setVisibility(View.VISIBLE);
          // Hidden first and shown again only in the unpaid branch, so an item with any other
          // status does not show this button.
          aliPayBtn.setVisibility(View.GONE);
          // Status "0" takes the buy branch: the price, the buy labels and the pay icon are shown,
          // and both buttons are wired to onClick.
          if (note.pay_status.equals("0")) {
            aliPayBtn.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.moneyTv)).setText(note.price_txt);
            ((TextView)findViewById(R.id.submitTv)).setText(getString(R.string.buy));
            ((TextView) findViewById(R.id.aliPayTv)).setText(getString(R.string.buy));
            submitBtn.setBackground(getResources().getDrawable(R.drawable.skin_content_tv_paybtn_bg));
            findViewById(R.id.payIcon).setVisibility(View.VISIBLE);
            submitBtn.setOnClickListener(BalanceShowActivity.this);
            aliPayBtn.setOnClickListener(BalanceShowActivity.this);
          } else {
            // In this branch submitBtn has no listener, so taps on it start no payment.
            submitBtn.setOnClickListener(null);
            ((TextView)findViewById(R.id.moneyTv)).setText(getResources().getString(R.string.sub_pay));
            ((TextView)findViewById(R.id.submitTv)).setText(getResources().getString(R.string.sub_pay));
            submitBtn.setBackground(getResources().getDrawable(R.drawable.skin_content_tv_btn_bg));
            findViewById(R.id.payIcon).setVisibility(View.GONE);
          }
          ((TextView)findViewById(R.id.ovetTimeTv)).setText(note.ovet_time);
          ((TextView)findViewById(R.id.contentTv)).setText(note.content);
          String s = getResources().getString(R.string.use_time);
          // The resource string is split on literal '|' characters; the bracket class stops '|'
          // from being read as regex alternation. Each piece is then written to the same TextView
          // in turn.
          String[] use_times = s.split("[|]");
          for (String time: use_times) {
            TextView useTimes = (TextView)findViewById(R.id.useTime);
            useTimes.setText(time);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public void onError(Exception e) {
      }
    });
  }

  private void bannerInfo() {
    // The cast is needed because setSliders takes an ArrayList, while the field is declared as a
    // List and filled from the parsed response.
    ultraViewPagerAdapter.setSliders((ArrayList) thumb_list);
    ultraViewPager.setAdapter(ultraViewPagerAdapter);
    // initIndicator must run before getIndicator is configured, and build() at the end applies
    // those settings.
    ultraViewPager.initIndicator();
    ultraViewPager.getIndicator()
        .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
        .setFocusColor(getResources().getColor(R.color.app_point_selected))
        .setNormalColor(getResources().getColor(R.color.app_point_selected_un))
        .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
            getResources().getDisplayMetrics()));
    ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    ultraViewPager.getIndicator().setMargin(
        0, 0, 0,
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics())

    );
    ultraViewPager.getIndicator().setIndicatorPadding(
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
            getResources().getDisplayMetrics()));
    ultraViewPager.getIndicator().build();
  }


  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.backIv) {
      finish();
    } else if (id == R.id.submitBtn) {
      // With an empty token the user is sent to login, and no payment starts.
      if (SpUserInfo.getToken().isEmpty()) {startLoginActivity(); return;}
      // Pays through the "wechat" channel, while aliPayBtn uses "alipay"; both calls pass the
      // balance pay type and the item id from the intent.
      BuyPayUtils.pay(BalanceShowActivity.this, BuyPayUtils.PAY_TYPE.balance, getIntent().getStringExtra("id"), "wechat");
    } else if (id == R.id.aliPayBtn) {
      if (SpUserInfo.getToken().isEmpty()) {startLoginActivity(); return;}
      BuyPayUtils.pay(BalanceShowActivity.this, BuyPayUtils.PAY_TYPE.balance, getIntent().getStringExtra("id"), "alipay");
    }
  }

  @Override protected void onResume() {
    super.onResume();
    try {
      if (ApiConfig.IS_PAY) {
        // The old image list is emptied before showInfo fetches the detail again and replaces it.
        thumb_list.clear();
        showInfo();
      }
      // The flag is cleared whether or not it was set, so a later resume reloads only if something
      // sets it again.
      ApiConfig.IS_PAY = false;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
