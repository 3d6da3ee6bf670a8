/*
 * Shows and edits input settings: key sound, vibration, prediction and push notifications. Each
 * switch writes its value at once, and onPause writes all three keyboard values again and calls
 * Settings.writeBack. The layout, the language label and whether logout is offered depend on
 * App.selectLanguage and the stored token. Logout is a server request that clears local user info
 * and closes the screen only on a "normal" reply.
 */
package com.ralvera.ime.Skin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.ralvera.ime.Settings;
import cn.ralvera.ime.app.App;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.App.Constant;
import com.ralvera.ime.Dialog.LangDialog;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.widget.BufferDialog;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.widget.SettingsInfo;
import com.ralvera.ime.widget.SpUserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 设置页面
 */


public class SettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Switch letterSwitch, notFiSwitch, keyBordTitSwitch, keyBordAudioSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        // Runs before any static Settings getter or setter used in this class.
        Settings.getInstance(getApplicationContext());
        // Only "zh" uses the Chinese layout; every other language uses the default one.
        if (App.selectLanguage.equals("zh")) {
            setContentView(R.layout.activity_settings_zh);
        } else {
            setContentView(R.layout.activity_settings);
        }
        findViewById(R.id.bufferLayout).setOnClickListener(this);
        findViewById(R.id.backImg).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);

        // Without a stored token there is no session, so the logout row is hidden.
        if (SpUserInfo.getToken().isEmpty()) {
            findViewById(R.id.logout).setVisibility(View.GONE);
        }

        letterSwitch = findViewById(R.id.letterSwitch);
        keyBordTitSwitch = findViewById(R.id.keyBordTitSwitch);
        notFiSwitch = findViewById(R.id.notFiSwitch);
        keyBordAudioSwitch = findViewById(R.id.keyBordAudioSwitch);
        letterSwitch.setOnCheckedChangeListener(this);
        keyBordTitSwitch.setOnCheckedChangeListener(this);
        notFiSwitch.setOnCheckedChangeListener(this);
        // Listeners are attached before updateWidgets, so setChecked there fires onCheckedChanged
        // for each switch whose stored value differs from its initial state. For the notification
        // switch this also resumes or stops push.
        keyBordAudioSwitch.setOnCheckedChangeListener(this);

        findViewById(R.id.langLayout).setOnClickListener(this);
        updateWidgets();
        selectLangTv();
    }

    private void selectLangTv() {
        TextView select_langTv = findViewById(R.id.select_langTv);
        // Unlisted codes, including any unexpected value, fall back to the ug_language label.
        switch (App.selectLanguage) {
            case "kg":
                select_langTv.setText(getString(R.string.simplified_kg));
                break;
            case "kz":
                select_langTv.setText(getString(R.string.simplified_kz));
                break;
            case "zh":
                select_langTv.setText(getString(R.string.zh_language));
                break;
            default:
                select_langTv.setText(getString(R.string.ug_language));
                break;

        }
    }

    private void updateWidgets() {
        // Fills the switches from stored values; notification state comes from SettingsInfo under
        // "NOTFi", not from Settings.
        keyBordAudioSwitch.setChecked(Settings.getKeySound());
        keyBordTitSwitch.setChecked(Settings.getVibrate());
        letterSwitch.setChecked(Settings.getPrediction());
        notFiSwitch.setChecked(SettingsInfo.getSettingInfo("NOTFi"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Copies switch states back on every pause and then persists them. The "NOTFi" value is
        // saved only in onCheckedChanged.
        Settings.setKeySound(keyBordAudioSwitch.isChecked());
        Settings.setVibrate(keyBordTitSwitch.isChecked());
        Settings.setPrediction(letterSwitch.isChecked());
        Settings.writeBack();
    }

    //退出登录
    private void getLogout() {
        // Sends only the action parameter, with no access token. On a "normal" state the local
        // user info is cleared and the screen closes; errors or any other state leave the screen
        // open.
        OkHttpUtils.get()
                .url(Constant.API)
                .addParams("a", "login_out")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("-----", String.valueOf(e.getMessage()), e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("state").equals("normal")) {
                                SpUserInfo.clearUserInfo();
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bufferLayout:
                BufferDialog.getInstance(this).showDialog();
                break;
            case R.id.backImg:
                finish();
                break;
            case R.id.logout:
                getLogout();
                break;
            case R.id.langLayout:
                // A new language dialog is built on each tap.
                LangDialog langDialog = new LangDialog(this);
                langDialog.show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Reads isChecked from the field rather than the passed flag; both give the new state.
        switch (compoundButton.getId()) {
            case R.id.letterSwitch:
                Settings.setPrediction(letterSwitch.isChecked());
                break;
            case R.id.notFiSwitch:
                SettingsInfo.saveUserInfo("NOTFi", notFiSwitch.isChecked());
                // Turning notifications off stops JPush delivery, and turning them on resumes it,
                // so the switch controls delivery as well as the stored flag.
                if (notFiSwitch.isChecked()) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
                break;
            case R.id.keyBordTitSwitch:
                Settings.setVibrate(keyBordTitSwitch.isChecked());
                break;
            case R.id.keyBordAudioSwitch:
                Settings.setKeySound(keyBordAudioSwitch.isChecked());
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Calls the base back handling before finish.
        super.onBackPressedSupport();
        finish();
    }
}
