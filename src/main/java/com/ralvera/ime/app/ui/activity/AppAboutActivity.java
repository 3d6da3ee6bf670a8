/*
 * Shows the app's About screen. It displays the installed version name and opens two links through
 * DeepLinkHandler: the fixed filing-registry address and whatever URL text the link view holds. It
 * starts an update check through AppUpdateUtils, which runs automatically only when the launching
 * intent sets "extra_auto_start_update" to true. It then asks the server for the filing number to
 * display.
 */
package com.ralvera.ime.app.ui.activity;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityAppAboutBinding;
import com.ralvera.ime.util.AppUpdateUtils;
import com.ralvera.ime.util.DeepLinkHandler;
import com.ralvera.lib_common.data.HttpObjectData;
import com.ralvera.lib_common.data.about.BeianInfo;
import com.ralvera.lib_common.net.Api;

import app.media.AppVersionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppAboutActivity extends BaseActivity<ActivityAppAboutBinding> {

    @Override
    protected ActivityAppAboutBinding createBinding() {
        return ActivityAppAboutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.bg_page_default)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();
        binding.back.setOnClickListener(v ->  finish());
        binding.beianNumber.getPaint().setFlags(android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        binding.beianNumber.setOnClickListener(v-> {
            DeepLinkHandler.dispatchLink(this,"https://beian.miit.gov.cn/");
        });
        binding.linkText.setOnClickListener(v-> {
            // The link opened is the text the view shows at click time, so changing that text
            // changes the destination.
            DeepLinkHandler.dispatchLink(this,binding.linkText.getText().toString());
        });
        binding.version.setText("Version "+ AppVersionUtils.getVersionName(this));
        // Start the update check automatically when the caller asks for it
        boolean requestCheck = false;
        if (getIntent() != null) {
            requestCheck = getIntent().getBooleanExtra("extra_auto_start_update", false);
        }
        AppUpdateUtils appUpdateUtils=new AppUpdateUtils(this);
        appUpdateUtils.checkUpdate(requestCheck);
        loadBeianInfo();


    }

    /**
     * Network failures are ignored and the filing number keeps its layout text. Any exception from
     * a missing body or data is swallowed, and only a non-null app_id replaces the text.
     */
    private void loadBeianInfo() {
        Api.create().getBeianInfo().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
            }
            @Override
            public void onResponse(Call call, Response response) {
                try{
                    HttpObjectData<BeianInfo> beianInfoHttpObjectData = (HttpObjectData<BeianInfo>) response.body();
                    if(!(beianInfoHttpObjectData.getData().getApp_id()==null)){
                        binding.beianNumber.setText(beianInfoHttpObjectData.getData().getApp_id());
                    }
                }catch (Exception e){
                }
            }
        });
    }
}
