/*
 * Runs the launch screen. Unless this keyboard is the system default input method or
 * App.imeSelectionJumped is set, it hands off to an input-method selection screen. Otherwise it
 * loads Main2Fragment and gates setup behind a privacy agreement stored as the privacyPolicy
 * preference, fetching the policy text from Constant.API when none is stored. afterPrivacy then
 * initializes analytics, push, the channel lookup and xCrash reporting, records the choice, and
 * schedules a delayed WeChat login prompt. Crash logs go to the same API and are deleted only
 * after a successful response.
 */
package com.ralvera.ime;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPluginPlatformInterface;
import cn.jpush.android.api.JPushInterface;
import cn.ralvera.ime.app.App;
import cn.ralvera.ime.tools.FileUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.App.Constant;
import com.ralvera.ime.App.ImeSelectActivity_;
import com.ralvera.ime.Skin.config.JsonManager;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.othor.fragment.Main2Fragment;
import com.ralvera.ime.widget.SpCityInfo;
import com.ralvera.ime.widget.SpUserInfo;
import com.ralvera.ime.widget.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import xcrash.ICrashCallback;
import xcrash.TombstoneManager;
import xcrash.TombstoneParser;
import xcrash.XCrash;

public class Main2Activity extends BaseActivity {
    private boolean fromImeSelection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white).navigationBarDarkIcon(true)
                .init();
        setContentView(R.layout.activity_main2);
        checkImeSelectStatus();
    }

    /**
     * 检查是否设置为默认输入法，未设置则跳转到默认输入法选择页面
     */
    private void checkImeSelectStatus() {
        String defaultIme = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // The secure setting holds the default input method's component string. When it differs
        // and the flag is not set, the selection screen opens and finish() removes this activity,
        // so showViews never runs in that case.
        if (!App.imeSelectionJumped && !"com.ralvera.ime/cn.ralvera.ime.NurIME".equals(defaultIme)) {
            startActivity(new Intent(this, ImeSelectActivity_.class));
            finish();
        } else {
            showViews();
        }
    }

    private void showViews() {
        // With the extra action OVERLAY_PERMISSION, this opens the system overlay-permission page
        // for this package using request code 1. onActivityResult only calls super, so nothing
        // here reacts to the outcome.
        if ("OVERLAY_PERMISSION".equals(getIntent().getStringExtra("action"))) {
            // 跳转到应用授权悬浮窗权限
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 1);
        }

        Main2Fragment firstFragment = findFragment(Main2Fragment.class);
        // A new root fragment is built only when findFragment returns null, so repeated calls do
        // not add a second one.
        if (firstFragment == null) {
            String tab = getIntent().getStringExtra("fragment");
            Main2Fragment fragment = new Main2Fragment();
            Bundle bundle = new Bundle();
            // A missing "fragment" extra becomes "", so the fragment always receives a non-null
            // type.
            bundle.putString("type", tab == null ? "" : tab);
            fragment.setArguments(bundle);
            loadRootFragment(R.id.lf_container, fragment);
        }

        // 未同意隐私政策时，弹出隐私政策阅读
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean hasRead = preferences.getBoolean("privacyPolicy", false);
        // A stored true skips the network fetch. A missing key reads as false, which triggers the
        // fetch and dialog path.
        if (hasRead) {
            afterPrivacy(true);
        } else {
            getPrivacyContent();
        }
    }

    private void getPrivacyContent() {
        // This is an asynchronous GET with a=privacy_info and the current App.selectLanguage, so
        // afterPrivacy runs later than onCreate on this path.
        OkHttpUtils.get().url(Constant.API)
                .addParams("a", "privacy_info").addParams("lang", App.selectLanguage).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure still runs the SDK setup but stores false, so the policy is
                // fetched again on the next launch.
                afterPrivacy(false);
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonInfo = JsonManager.getInstance().getJsonInfo(response);
                try {
                    // Only a state of "normal" shows the dialog. Any other state, or an exception
                    // while reading the JSON (including a null jsonInfo), falls back to
                    // afterPrivacy(false).
                    if (jsonInfo.getString("state").equals("normal")) {
                        String privacyString = jsonInfo.getString("content");
                        showPrivacyDialog(privacyString);
                    } else {
                        afterPrivacy(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    afterPrivacy(false);
                }
            }
        });
    }

    /**
     * This is reached from every path except the dialog's cancel button. It runs the SDK setup
     * whatever isAgree is, and only the stored flag differs.
     */
    private void afterPrivacy(boolean isAgree) {

        // 友盟分析
        umengInfo();

        // 初始化推送
        initJpush();

        // 获取渠道
        initChanel();
        initICrash();

        // 记录是否同意隐私协议
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        // The stored value alone decides whether the next launch shows the policy again.
        editor.putBoolean("privacyPolicy", isAgree);
        editor.commit();

        // 微信登录弹出
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                wechatLogin();
            }
        }, 7000);

        // 华为推送
        pHuaweiPushInterface = new JPluginPlatformInterface(getApplicationContext());
        Log.e("jpush====", "push interface created");
    }

    private void wechatLogin() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Main2Activity.this);
        long lastShowLogin = sp.getLong("lastShowLogin", 0);
        long now = Calendar.getInstance().getTimeInMillis();
        // 10天内再进APP时，不再进行登录提示框提示
        if (lastShowLogin != 0 && now - lastShowLogin < 864000000) {
            return;
        }

        String avatar = SpUserInfo.getUserInfo("avatar");
        // 已登录时，不再弹出
        if (!avatar.isEmpty()) {
            return;
        }

        SharedPreferences.Editor spe = sp.edit();
        // The timestamp is saved before the prompt appears, so dismissing it still suppresses it
        // for ten days.
        spe.putLong("lastShowLogin", now);
        spe.commit();

        showLoginView();

        // Tapping the background or the quit button only hides the panel. The listeners are set
        // again on each call.
        findViewById(R.id.login_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLoginView();
            }
        });

        findViewById(R.id.login_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLoginView();
            }
        });

        findViewById(R.id.login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLoginView();
                login();
            }
        });
    }

    private void login() {
        // When WeChat is missing, a toast is shown and lastShowLogin is reset to 0, so the prompt
        // can appear again the next time wechatLogin runs.
        if (App.api.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            App.api.sendReq(req);
        } else {
            ToastUtils.getInstance().showToast(getString(R.string.login_wechat_not_installed));
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Main2Activity.this);
            SharedPreferences.Editor spe = sp.edit();
            spe.putLong("lastShowLogin", 0);
            spe.commit();
        }

    }

    private void showLoginView() {
        //弹出对话框动画
        findViewById(R.id.login_bg).setVisibility(View.VISIBLE);
        // The background fades in from 0.4 to full opacity over 300 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4F, 1.0F);
        alphaAnimation.setDuration(300);//设置动画持续时间
        alphaAnimation.setFillAfter(false);
        findViewById(R.id.login_bg).startAnimation(alphaAnimation);

        // The content slides up from one of its own heights below (fromY 1.0 relative to self) to
        // its resting place in 300 ms.
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        trans.setDuration(300);
        trans.setFillAfter(false);
        findViewById(R.id.login_content).startAnimation(trans);
    }

    private void hideLoginView() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.4f);
        alphaAnimation.setDuration(300);//设置动画持续时间
        alphaAnimation.setFillAfter(false);
        findViewById(R.id.login_bg).startAnimation(alphaAnimation);

        // This reverses the slide, moving the content down by its own height. With fillAfter
        // false, the views snap back to their layout position when the animation ends.
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        trans.setDuration(300);
        trans.setFillAfter(false);
        findViewById(R.id.login_content).startAnimation(trans);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Because fillAfter is false, the background would reappear at full opacity, so
                // hiding it here completes the dismissal.
                findViewById(R.id.login_bg).setVisibility(View.GONE);
            }
        });
    }

    void initChanel() {
        try {
            // metaData is null when the manifest has no meta-data. That NullPointerException, like
            // a missing package, is swallowed and App.CHANEL keeps its previous value.
            App.CHANEL = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
            Log.e("--chanel", App.CHANEL + "");
        } catch (Exception e) {
        }
    }

    private JPluginPlatformInterface pHuaweiPushInterface;

    void initJpush() {

        JPushInterface.setDebugMode(true);
        // JPush and JVerification are each given this activity as context and initialized in this
        // order on every afterPrivacy call.
        JPushInterface.init(this);
        Log.d("JPushID", "JPush initialised");
        //初始化配置
        JVerificationInterface.setDebugMode(true);
        JVerificationInterface.init(this);
    }

    private void umengInfo() {
        // 初始化友盟统计
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }


    /**
     * 初始化iCrash
     * 1.初始化xCrash.
     * 2.发送xCrash捕获的tombstone文件.
     */
    private void initICrash() {

        // One local class serves as both the Java and the native crash callback. Its methods run
        // inside the crashing process during crash handling.
        class XCrashCallback implements ICrashCallback {
            @Override
            public void onCrash(String logPath, String emergency) throws Exception {
                // The parsed crash is first written to tombstones/debug.json, before any upload.
                debug(logPath, emergency);
                if (emergency != null) {
                    // When emergency text is present, it is sent right away. Otherwise the file
                    // gets two extra sections and stays on disk for the startup sweep below.
                    sendThenDeleteCrashLog(logPath, emergency);

                } else {
                    // append a section into the tombstone file
                    TombstoneManager.appendSection(logPath, "expanded_key_1", "expanded_content");
                    TombstoneManager.appendSection(logPath, "expanded_key_2", "expanded_content_row_1\nexpanded_content_row_2");
                }
            }
        }

        // initializing XCrash
        XCrashCallback callback = new XCrashCallback();
        // The whitelists are regular expressions naming which other threads get dumped, and each
        // dump is capped at 10 threads. The same callback is used for both Java and native
        // crashes.
        XCrash.init(this,
                new XCrash.InitParameters()
                        .setAppVersion("1.2.3-beta456-patch789")
                        .setJavaDumpAllThreadsWhiteList(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*",})
                        .setJavaDumpAllThreadsCountMax(10)
                        .setNativeDumpAllThreadsWhiteList(new String[]{"^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*",})
                        .setNativeDumpAllThreadsCountMax(10)
                        .setJavaCallback(callback)
                        .setNativeCallback(callback));

        //initializing complete
        // send the tombstone files that not sent yet
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The sweep runs on a worker thread because it reads files and starts network
                // calls. Each leftover tombstone is sent with null emergency, so the parser reads
                // the file.
                for (File tombstone : TombstoneManager.getAllTombstones()) {
                    sendThenDeleteCrashLog(tombstone.getAbsolutePath(), null);
                }
            }
        }).start();


    }

    /**
     * 获取crash日志文件的信息，发送到指定服务器
     */
    private void sendThenDeleteCrashLog(String logFilePath, String emergency) {

        // With a path, the log is also copied to test.txt in the app data dir.
        if (logFilePath != null) {
            FileUtil.copyFile(logFilePath, App.appDataPath() + "/test.txt");
            Log.e("NUR IME!", "^^^^^^^^^^^^^^^error:" + logFilePath);
        }
        // The parsed key/value map becomes one JSON string. It is posted as "content" with
        // a=send_crash and type 1.
        Map<String, String> crashLog = TombstoneParser.parse(logFilePath, emergency);
        JSONObject info = new JSONObject(crashLog);
        String content = info.toString();
        OkHttpUtils.post().url(Constant.API)
                .addParams("a", "send_crash")
                .addParams("content", content)
                .addParams("type", String.valueOf(1))
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {

                if (logFilePath != null) {
                    // The file is deleted only after a successful response. On error it stays, and
                    // the next startup sweep tries to send it again.
                    new File(logFilePath).delete();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

    }

    private void debug(String logPath, String emergency) {
        Log.d("NurIME", "logPath: " + (logPath == null ? "(null)" : logPath)
                + ", emergency: " + (emergency == null ? "(null)" : emergency));
        FileWriter fw = null;
        try {
            // debug.json is overwritten on every crash because append is false. createNewFile does
            // nothing if the file exists and throws if the tombstones directory is missing. That
            // exception is printed and ignored.
            File debugFile = new File(this.getApplicationContext().getFilesDir() + "/tombstones/debug.json");
            debugFile.createNewFile();
            fw = new FileWriter(debugFile, false);
            Map<String, String> crashLog = TombstoneParser.parse(logPath, emergency);
            fw.write((new JSONObject(crashLog)).toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The writer is closed in finally so the file handle is released even when parsing or
            // writing fails.
            if (fw != null) {
                try {
                    fw.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private void showPrivacyDialog(String content) {
        final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView privacyContent = view.findViewById(R.id.privacy_content);
        privacyContent.setText(content);

        TextView btnConfirm = view.findViewById(R.id.btn_confirm);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);

        // Outside touches cannot dismiss the dialog, so the user must press one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming stores true and runs the setup. Cancelling finishes the activity
                // without storing anything, so the dialog returns on the next launch.
                afterPrivacy(true);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The push-plugin interface is forwarded the start and stop lifecycle events only once
        // afterPrivacy has created it.
        if (null != pHuaweiPushInterface) {
            pHuaweiPushInterface.onStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != pHuaweiPushInterface) {
            pHuaweiPushInterface.onStop(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent needs matching onResume and onPause calls to measure page sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;

    void initAmapLocation() {

        // This requests one high-accuracy fix, the latest available, with a 2000 ms interval. The
        // listener is attached after startLocation is called.
        mLocationClient = new AMapLocationClient(this);
        //设置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(2000);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
//声明定位回调监听器
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        App.city = aMapLocation.getDistrict();
                        // Coordinates are stored as "latitude,longitude" text. For example, 39.9
                        // and 116.4 become "39.9,116.4". They are saved only when the error code
                        // is 0, together with the district and a refresh of both Constant classes.
                        App.city1 = aMapLocation.getLatitude() + "," + aMapLocation.getLongitude();
                        Constant.refresh();
                        com.ralvera.ime.Emoji.Constant.refresh();
                        SpCityInfo.saveCity(App.city, App.city1);
                        System.out.println("------------" + App.city + "----" + App.city1);
                    }
                }
            }
        };
//设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
