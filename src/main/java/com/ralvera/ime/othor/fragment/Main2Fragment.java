/*
 * Hosts the app's main screen: four tab fragments under a bottom RadioGroup, a translate button,
 * and start-up work. onCreateView inflates the layout and reads an optional type argument that
 * either opens the emoji tab first or shows a share dialog. It then creates or restores the tab
 * fragments and sets up the tabs, cache, permissions, guide, installed-app list and version check.
 * onLazyInitView fetches a help type into the static btnType, which onCheckedChanged reads to
 * decide whether the app tab opens FontListActivity or shows AppFragment. onResume can show an
 * overlay-permission dialog once, after the skin guide has been seen.
 */
package com.ralvera.ime.othor.fragment;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ralvera.ime.app.App;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.App.AppFragment;
import com.ralvera.ime.App.FontListActivity;
import com.ralvera.ime.App.Permission.RuntimeRationale;
import com.ralvera.ime.App.StartActivity;
import com.ralvera.ime.App.Utils.ACache;
import com.ralvera.ime.App.Utils.MyLog;
import com.ralvera.ime.Dialog.ShareDialog;
import com.ralvera.ime.Dialog.SystimPinDialog;
import com.ralvera.ime.Emoji.Constant;
import com.ralvera.ime.Emoji.EmojiFragment;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.SkinFragment;
import com.ralvera.ime.User.UserFragment;
import com.ralvera.ime.othor.activity.FanyiActivity;
import com.ralvera.ime.view.BottomBar;
import com.ralvera.ime.widget.AppUpdateDialog;
import com.ralvera.ime.widget.GuidAc;
import com.ralvera.ime.widget.SpGuidInfo;
import com.ralvera.ime.widget.SpUserInfo;
import com.ralvera.ime.widget.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Implements OnCheckedChangeListener itself, so the bottom RadioGroup routes tab changes to
 * onCheckedChanged.
 */
public class Main2Fragment extends SupportFragment implements RadioGroup.OnCheckedChangeListener {

    public BottomBar mBottomBar;
    private View mainView;

    /**
     * Set by the emoji argument to choose the first tab, and cleared on any tab change.
     */
    private boolean isEmoji = false;

    /**
     * Indexed FIRST to FOURTH as skin, emoji, app and user fragments. onCheckedChanged depends on
     * this order.
     */
    private SupportFragment[] mFragments = new SupportFragment[4];

    //四个tab

    private static final int FIRST = 0;

    private static final int SECOND = 1;

    private static final int THIRD = 2;

    private static final int FOURTH = 3;

    /**
     * Static, so the value fetched by appBtnType is shared by every instance and outlives this
     * fragment. It stays font until a response replaces it.
     */
    private static String btnType = "font";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.activity_main, container, false);
        initStatusBarHeight();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getString("type").equals("emoji")) {
                isEmoji = true;
            } else if (bundle.getString("type").equals("share")) {
                // Both share buttons set shareType before calling shareUrlCircle: the circle
                // button sets 0 for timeline, and the wechat button sets 1 for a chat session.
                new ShareDialog.Builder(_mActivity)
                        .setCircleListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareType = 0;
                                shareUrlCircle();
                            }
                        }).setWechatListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareType = 1;
                        shareUrlCircle();
                    }
                }).setDownListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The download button writes the bundled share_code image as a PNG into
                        // the shared Pictures folder, deleting any earlier copy first. It then
                        // broadcasts a media scan so gallery apps list the new file.
                        Bitmap icon_qr = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.share_code);
                        File file = new File("/sdcard/Pictures/", "imeShareIcon.png");
                        if (file.exists())
                            file.delete();
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(file);
                            // PNG is lossless, so the quality argument 90 has no effect.
                            icon_qr.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                            out.close();
                            String msg = getString(R.string.save_file);
                            String msg2 = getString(R.string.pic);
                            ToastUtils.getInstance().showToast(msg2 + " Pictures " + msg);
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            _mActivity.sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // String.valueOf turns a null exception message into the text null
                            // instead of passing null to the toast.
                            ToastUtils.getInstance().showToast(String.valueOf(e.getMessage()));
                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }).create().show();
            }
        }
        // On a fresh start the four tabs are created and all loaded, with only the start index
        // shown. After recreation the fragments already exist, so only their references are looked
        // up by class.
        if (savedInstanceState == null) {
            mFragments[FIRST] = new SkinFragment();
            mFragments[SECOND] = new EmojiFragment();
            mFragments[THIRD] = new AppFragment();
            mFragments[FOURTH] = new UserFragment();
            // With isEmoji set, the emoji tab at index 1 is shown first; otherwise the skin tab at
            // index 0 is shown.
            int start = isEmoji ? SECOND : FIRST;
            loadMultipleRootFragment(R.id.contentLayout, start,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD],
                    mFragments[FOURTH]);

        } else {
            // 状态恢复时取回已有子Fragment的引用
            mFragments[FIRST] = findChildFragment(SkinFragment.class);
            mFragments[SECOND] = findChildFragment(EmojiFragment.class);
            mFragments[THIRD] = findChildFragment(AppFragment.class);
            mFragments[FOURTH] = findChildFragment(UserFragment.class);
        }
        initBottomTab();
        // mCache must be set here, before initMyAppList reads from it a few lines later.
        mCache = ACache.get(_mActivity);
        initPermission();
        showGuide();
        // The installed-app scan runs on its own thread, off the main thread that is creating the
        // view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                App.initInstalledAppList();
            }
        }).start();
        initMyAppList();
        getCheckVerInfo();
        return mainView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        appBtnType();
    }

    /**
     * Copies the platform's status_bar_height dimension into App.statusBarHeight_px. If the
     * resource is missing or its size is zero, the stored value is left unchanged.
     */
    void initStatusBarHeight() {
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId <= 0) return;
        int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        if (statusBarHeight > 0) {
            App.statusBarHeight_px = statusBarHeight;
            MyLog.Log("statusBar", App.statusBarHeight_px + "");
        }
    }

    /**
     * All four tab buttons get Constant.Font from assets. The translate button is not part of the
     * group; it opens FanyiActivity instead of switching tabs.
     */
    void initBottomTab() {
        RadioGroup radioGroup = mainView.findViewById(R.id.main_radioGrp);
        radioGroup.setOnCheckedChangeListener(this);
        ((RadioButton) mainView.findViewById(R.id.user_btn)).setTypeface(Typeface.createFromAsset(
                _mActivity.getAssets(), Constant.Font
        ));

        ((RadioButton) mainView.findViewById(R.id.app_btn)).setTypeface(Typeface.createFromAsset(
                _mActivity.getAssets(), Constant.Font
        ));

        ((RadioButton) mainView.findViewById(R.id.emoji_btn)).setTypeface(Typeface.createFromAsset(
                _mActivity.getAssets(), Constant.Font
        ));

        ((RadioButton) mainView.findViewById(R.id.skin_btn)).setTypeface(Typeface.createFromAsset(
                _mActivity.getAssets(), Constant.Font
        ));
        mainView.findViewById(R.id.translate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(_mActivity, FanyiActivity.class));
            }
        });

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every tab change first resets the status bar to transparent with light icons. Only the
        // app tab then switches it to white with dark icons.
        isEmoji = false;
        ImmersionBar.with(_mActivity).statusBarColor(R.color.transparent)
                .statusBarDarkFont(false, 0.2f).init();

        switch (group.getCheckedRadioButtonId()) {
            case R.id.skin_btn://皮肤
                showHideFragment(mFragments[FIRST]);
                break;
            case R.id.emoji_btn://表情
                showHideFragment(mFragments[SECOND]);
                break;
            case R.id.app_btn://应用
                ImmersionBar.with(_mActivity).statusBarColor(R.color.white)
                        .statusBarDarkFont(true, 0.2f).init();
                // When btnType is font, whether default or fetched, the app tab opens
                // FontListActivity instead of its fragment. Any other value shows AppFragment,
                // including the empty string optString returns for a missing key.
                if (btnType.equals("font")) {
                    startActivity(new Intent(_mActivity, FontListActivity.class));
                } else
                    showHideFragment(mFragments[THIRD]);
                break;
            case R.id.user_btn://个人中心
                // The user tab also calls showIme on UserFragment after showing it.
                showHideFragment(mFragments[FOURTH]);
                ((UserFragment) mFragments[FOURTH]).showIme();
                break;
        }
    }

    /**
     * Kept as a field so the dialog's own button listener can dismiss it.
     */
    private SystimPinDialog pinDialog;

    /**
     * Shows SystimPinDialog only while the app may not draw overlays; its button just dismisses
     * it.
     */
    private void systemWindowInfo() {

        if (!Settings.canDrawOverlays(_mActivity)) {
            pinDialog = new SystimPinDialog(_mActivity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pinDialog.dismiss();
                }
            });
            pinDialog.show();
        }

    }

    /**
     * Opens GuidAc with the first guide image and text while the skin guide flag is unset. The
     * type extra skin matches the key checked here.
     */
    private void showGuide() {
        if (!SpGuidInfo.getGuidInfo("skin")) {
            Intent intent = new Intent(_mActivity, GuidAc.class);
            intent.putExtra("img", R.mipmap.guid1);
            intent.putExtra("text",
                    getResources().getString(R.string.guide1));
            intent.putExtra("type", "skin");
            startActivity(intent);
        }
    }


    void openStartActivity() {
        startActivity(new Intent(_mActivity, StartActivity.class));
    }


    /**
     * requestPermission is called with an empty argument list, and its granted and denied
     * callbacks take no action.
     */
    void initPermission() {
        requestPermission();
    }


    private void requestPermission(String... permission) {
        AndPermission.with(_mActivity)
                .permission(permission)
                .rationale(new RuntimeRationale())
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .start();
    }

    ACache mCache;

    /**
     * Restores App.myAppList from the ACache entry myapplist. A missing entry or a failed read or
     * cast leaves the current list as it is.
     */
    private void initMyAppList() {
        try {
            HashMap hashMap = (HashMap) mCache.getAsObject("myapplist");
            if (hashMap != null) App.myAppList = hashMap;
        } catch (Exception e) {

        }

    }

    /**
     * Sends the installed versionCode and the token to check_ver. State normal opens
     * AppUpdateDialog with down_url, ver_name and content from data. State login clears the saved
     * user info. Other states do nothing, and parse errors only print a stack trace.
     */
    void getCheckVerInfo() {
        OkHttpUtils.get().url(com.ralvera.ime.App.Constant.API)
                .addParams("a", "check_ver")
                .addParams("access_token", SpUserInfo.getToken())
                .addParams("versioncode", String.valueOf(getVersionCode())).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null)
                            Log.e("-----", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String state = jsonObject.getString("state");
                            if (state.equals("normal")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                AppUpdateDialog dialog = new AppUpdateDialog();
                                dialog.showDialog(_mActivity, data.getString("down_url"),
                                        data.getString("ver_name"),
                                        data.getString("content"));
                            } else if (state.equals("login")) {
                                SpUserInfo.clearUserInfo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns the installed package's versionCode, or 0 if the package lookup fails.
     */
    public int getVersionCode() {
        int version = 0;
        try {
            PackageInfo info = _mActivity.getPackageManager().
                    getPackageInfo(_mActivity.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    // 启动一个兄弟Fragment
    public void startBrotherFragment(SupportFragment targetFragment) {
        start(targetFragment);
    }

    /**
     * Chooses the scene in shareUrlCircle: 0 for timeline, 1 for a chat session, 2 for favorites.
     * The share dialog only sets 0 or 1.
     */
    private int shareType = 0;

    void shareUrlCircle() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "https://download.example/ime/"; // 分享的域名 (URL)
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getString(R.string.nur_ai_down);
        msg.description = getString(R.string.nur_company);

        msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app_icon));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is used as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Timeline is the default. shareType 1 or 2 overrides it, and any other value keeps
        // timeline.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        if (shareType == 1) //微信
            req.scene = SendMessageToWX.Req.WXSceneSession;
        if (shareType == 2)//收藏
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        App.api.sendReq(req);
    }

    /**
     * Fetches help_type_list and stores its type field in btnType. A failed request or an
     * unparsable body leaves the previous value in place.
     */
    void appBtnType() {
        Log.e("----", com.ralvera.ime.App.Constant.API);
        OkHttpUtils.get().url(com.ralvera.ime.App.Constant.API)
                .addParams("a", "help_type_list")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    btnType = jsonObject.optString("type");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The version check is the body of the outer if. Once the skin guide is done and IME_SYS
        // is unset, on 6.0 or later the overlay dialog may show and IME_SYS is saved. Later
        // resumes then skip this step, even when overlays were already allowed and no dialog
        // appeared.
        if (SpGuidInfo.getGuidInfo("skin") && !SpGuidInfo.getGuidInfo("IME_SYS"))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                systemWindowInfo();
                SpGuidInfo.saveGuidInfo("IME_SYS", true);

            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports whether the app may draw overlays. It returns true below 4.4, calls AppOpsManager
     * checkOp through reflection from 4.4 up to 6.0, uses canDrawOverlays on 6.0 and 7.x, and uses
     * checkOpNoThrow from 8.0. Any reflection failure gives false.
     */
    public boolean checkFloatPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        //4.4至6.0之间的判断方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Class cls = Context.class;
            try {
                Field field = cls.getDeclaredField("APP_OPS_SERVICE");
                field.setAccessible(true);
                Object object = field.get(cls);
                // APP_OPS_SERVICE must hold a String service name; otherwise the check returns
                // false.
                if (!(object instanceof String)) {
                    return false;
                }
                String str = (String) object;
                object = cls.getMethod("getSystemService", String.class).invoke(context, str);
                cls = Class.forName("android.app.AppOpsManager");
                Field field2 = cls.getDeclaredField("MODE_ALLOWED");
                field2.setAccessible(true);
                Method method = cls.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                // 24 为悬浮窗权限的 op 编号
                int result = (Integer) method.invoke(object, 24, Binder.getCallingUid(), context.getPackageName());
                return result == field2.getInt(cls);
            } catch (Exception e) {
                return false;
            }
        } else {
            //6.0+的判断方式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsManager == null) return false;
                int mode = appOpsManager.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(), context.getPackageName());
                // From 8.0, both MODE_ALLOWED and MODE_IGNORED count as permitted.
                return mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_IGNORED;
            } else {
                return Settings.canDrawOverlays(context);
            }
        }
    }
}
