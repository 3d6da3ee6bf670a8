/*
 * Builds the user "mine" screen of the input-method app: it inflates a layout chosen by the
 * selected language, wires each menu row to its activity or dialog, and sends the user to login
 * for rows that need a stored token. After the view is created, onLazyInitView sizes the header
 * and calls init, the welcome-count, version-check and language-label helpers, and the
 * input-method check, in that order. ApiConfig.IS_LOGIN and ApiConfig.BILL_LOGIN are global flags
 * that onResume and onSupportVisible read and reset, so a login or logout made on another screen
 * refreshes the avatar, name and counts once. Server calls go through OkHttpUtils to Constant.API,
 * and each reply's "state" field picks what happens: "normal" updates views, "login" clears the
 * stored user info.
 */
package com.ralvera.ime.User;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import cn.ralvera.ime.app.App;

import com.bumptech.glide.Glide;
import com.ralvera.ime.App.AppManagerActivity;
import com.ralvera.ime.App.Constant;
import com.ralvera.ime.App.FontListActivity;
import com.ralvera.ime.App.ImeSelectActivity_;
import com.ralvera.ime.App.Permission.RuntimeRationale;
import com.ralvera.ime.Dialog.LangDialog;
import com.ralvera.ime.Dialog.ShareDialog;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.AppAboutActivity;
import com.ralvera.ime.Skin.BillActivity;
import com.ralvera.ime.Skin.HelpActivity;
import com.ralvera.ime.Skin.activity.BalanceActivity;
import com.ralvera.ime.Skin.activity.SettingsActivity;
import com.ralvera.ime.Skin.activity.UserSkinActivity;
import com.ralvera.ime.Skin.config.ApiConfig;
import com.ralvera.ime.Skin.config.JsonManager;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.base.BaseFragment;
import com.ralvera.ime.listener.JLoginInfo;
import com.ralvera.ime.othor.activity.ChangyongZiActivity;
import com.ralvera.ime.othor.activity.FanyiActivity;
import com.ralvera.ime.othor.activity.FeedbackActivity;
import com.ralvera.ime.othor.activity.MyEmojiActivity;
import com.ralvera.ime.widget.PopupWindowHelper;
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
import java.io.FilenameFilter;
import java.math.BigDecimal;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class UserFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; every later findViewById goes through it, so the other
     * methods must not run before onCreateView has returned.
     */
    View mainView;
    /**
     * Set in init and filled from the stored "avatar" value. Stays null until init runs, which is
     * why onResume and onSupportVisible check it for null before use.
     */
    private ImageView avatarIv;
    private TextView userNameTv;
    /**
     * Chat scene chosen in the share dialog and read by shareUrlCircle: 0 is the timeline, 1 a
     * single chat, 2 favorites. Each listener sets it just before the call.
     */
    private int shareType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only an exact "zh" gets the Chinese layout. Every other language value, including one
        // with different case, gets the default layout, so both layouts must hold the same view
        // ids.
        if (App.selectLanguage.equals("zh")){
            mainView = inflater.inflate(R.layout.user_fragment_user_zh, container, false);
        }else {
            mainView = inflater.inflate(R.layout.user_fragment_user, container, false);

        }

        return mainView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // The aspect ratio is rounded to one decimal by div, and the test is strict. For 2340x1080
        // the ratio 2.166 rounds to 2.2, so the whole status-bar height is added. For 1920x1080
        // the ratio 1.777 rounds to 1.8, which is not greater than 1.8, so only a third of that
        // height is added.
        if (div(metrics().heightPixels, metrics().widthPixels) > 1.8) {
            mainView.findViewById(R.id.mine_topBgImg).getLayoutParams().height += App.statusBarHeight_px;
        } else {
            mainView.findViewById(R.id.mine_topBgImg).getLayoutParams().height += App.statusBarHeight_px / 3;
        }

        // Makes the top spacer exactly as tall as the status bar, so the content below starts
        // beneath it.
        mainView.findViewById(R.id.topView).getLayoutParams().height = App.statusBarHeight_px;

        // The content box is shown 100 ms after setup. The font guide popup waits a further 300
        // ms, so the anchor row is laid out before the popup is placed on it.
        mainView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainView.findViewById(R.id.content_box).setVisibility(View.VISIBLE);

                //新用户引导
                if (!SpGuidInfo.getGuidInfo("font")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new PopupWindowHelper(getLayoutInflater().inflate(R.layout.user_pop, null)).showAsPopUp(mainView.findViewById(R.id.fontLayout));
                            SpGuidInfo.saveGuidInfo("font", true);
                        }
                    }, 300);
                }
            }
        }, 100);

        // init must run first, because it assigns avatarIv and userNameTv, which the login
        // callback below and the resume handlers use.
        init();
        getWelcomeInfo();
        getCheckVerInfo();
        selectLangTv();
        showIme();

        //登录回调
        try {
            ((BaseActivity) _mActivity).setjLoginInfo(new JLoginInfo() {
                @Override
                public void userInfo(JSONObject userInfo) {
                    Glide.with(_mActivity).load(SpUserInfo.getUserInfo("avatar")).into(avatarIv);
                    userNameTv.setText(SpUserInfo.getUserInfo("name"));
                    getWelcomeInfo();
                    // Clears the global login flag so onResume and onSupportVisible do not repeat
                    // the same refresh.
                    ApiConfig.IS_LOGIN = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐私弹框内容
     */
    private void getPrivacyContent() {
        // A dialog is always shown, whatever the outcome, unless the fragment has left its screen
        // meanwhile. On a network error, a non-"normal" state or any parse exception, the layout's
        // built-in privacy text is used.
        OkHttpUtils
                .post()
                .url(Constant.API)
                .addParams("a", "privacy_info")
                .addParams("lang", App.selectLanguage)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showPrivacyDialog(null);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // When getJsonInfo returns null or the JSON lacks "state" or "content",
                        // the call below throws. The catch then still opens the dialog with the
                        // default text.
                        JSONObject json = JsonManager.getInstance().getJsonInfo(response);
                        try {
                            if (json.getString("state").equals("normal")) {
                                String content = json.getString("content");
                                showPrivacyDialog(content);
                            } else {
                                showPrivacyDialog(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showPrivacyDialog(null);
                        }
                    }
                });
    }

    /**
     * Builds a dialog that can only be closed through its two buttons, because touching outside is
     * disabled. A null content keeps the text already in the dialog_privacy layout. If the
     * fragment has lost its context by the time a delayed network reply arrives, nothing is shown.
     */
    private void showPrivacyDialog(String content) {
        if (getContext() == null) {
            return;
        }
        Dialog dialog = new Dialog(getContext(), R.style.Theme_AppCompat_Dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_privacy, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (content != null) {
            TextView tvContent = view.findViewById(R.id.privacy_content);
            tvContent.setText(content);
        }
        TextView btnConfirm = view.findViewById(R.id.btn_confirm);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Accepting stores privacyPolicy=true with commit, which writes to disk
                // synchronously before returning.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                editor.putBoolean("privacyPolicy", true);
                editor.commit();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Declining stores privacyPolicy=false and then finishes the host activity, which
                // closes the screen that holds this fragment.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                editor.putBoolean("privacyPolicy", false);
                editor.commit();
                getActivity().finish();
            }
        });
    }

    /**
     * Compares the system default input method with the fixed component string. The setup row is
     * shown only when they differ, and it is hidden again on a later call once they match. Tapping
     * the row asks for the runtime permissions before the selection screen opens.
     */
    public void showIme() {
        View imeLayout = mainView.findViewById(R.id.imeLayout);
        if (!"com.ralvera.ime/cn.ralvera.ime.NurIME".equals(Settings.Secure.getString(_mActivity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD))) {
            imeLayout.setVisibility(View.VISIBLE);
        } else {
            imeLayout.setVisibility(View.GONE);
        }

        imeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        });
    }

    /**
     * 请求权限
     */
    private void requestPermission(String... permissions) {
        // The flow is run by AndPermission. Once every requested permission is granted, the
        // input-method selection activity opens. When some are denied, the code acts only if at
        // least one is marked "don't ask again": it opens the app's system settings page and
        // finishes the host activity. A plain denial does nothing, so the user can tap the row
        // again.
        AndPermission.with(_mActivity)
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent(_mActivity, ImeSelectActivity_.class);
                        startActivity(intent);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 判断用户是不是不再接收权限申请

                        if (AndPermission.hasAlwaysDeniedPermission(_mActivity, permissions)) {
                            // 打开应用设置修改为可以申请状态
                            AndPermission.permissionSetting(_mActivity).execute();
                            _mActivity.finish();
                        }
                    }
                })
                .start();
    }

    /**
     * Looks up the header views and sets this fragment as the click handler for every menu row, so
     * all taps are routed through onClick by view id.
     */
    private void init() {
        avatarIv = (ImageView) mainView.findViewById(R.id.user_avatarIv);
        userNameTv = (TextView) mainView.findViewById(R.id.userNameTv);
        mainView.findViewById(R.id.user_avatarIv).setOnClickListener(this);
        mainView.findViewById(R.id.feedBack).setOnClickListener(this);
        mainView.findViewById(R.id.user_about).setOnClickListener(this);
        mainView.findViewById(R.id.my_emoji).setOnClickListener(this);
        mainView.findViewById(R.id.fontLayout).setOnClickListener(this);
        mainView.findViewById(R.id.my_app).setOnClickListener(this);
        mainView.findViewById(R.id.tarjiman).setOnClickListener(this);
        mainView.findViewById(R.id.shareApp).setOnClickListener(this);
        mainView.findViewById(R.id.settingsImg).setOnClickListener(this);
        mainView.findViewById(R.id.user_help).setOnClickListener(this);
        mainView.findViewById(R.id.user_bill).setOnClickListener(this);
        mainView.findViewById(R.id.user_skin).setOnClickListener(this);
        mainView.findViewById(R.id.langMain).setOnClickListener(this);
        mainView.findViewById(R.id.balance_lyt).setOnClickListener(this);
        mainView.findViewById(R.id.privacy).setOnClickListener(this);

        // The local-skin row is hidden, but its listener is still set, so showing the row again is
        // enough to enable showSelectSkinDialog.
        mainView.findViewById(R.id.my_skin).setVisibility(View.GONE);
        mainView.findViewById(R.id.my_skin).setOnClickListener(this);

        // 自动夜间模式开关
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Switch nightSwitch = (Switch) mainView.findViewById(R.id.auto_night_switch);
            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
            nightSwitch.setChecked(sp.getBoolean("autoNightMode", true));
            nightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Each toggle writes the new state at once with a synchronous commit.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("autoNightMode", isChecked);
                    editor.commit();
                }
            });
        } else {
            mainView.findViewById(R.id.night_mode).setVisibility(View.GONE);
        }

        // Fills the header only when an avatar value is stored. Otherwise the layout's defaults
        // stay until onResume or onSupportVisible set the placeholder image and the login text.
        if (!SpUserInfo.getUserInfo("avatar").isEmpty()) {
            Glide.with(_mActivity).load(SpUserInfo.getUserInfo("avatar")).into(avatarIv);
            userNameTv.setText(SpUserInfo.getUserInfo("name"));
        }

        // 常用词
        mainView.findViewById(R.id.chang_yong_zi).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows that need an account check SpUserInfo.getToken() and open login when it is empty.
        // In a switch, "return" and "break" have the same effect here. Tapping the avatar while
        // logged in does nothing.
        switch (v.getId()) {
            case R.id.balance_lyt:
                startActivity(new Intent(_mActivity, BalanceActivity.class));
                break;
            case R.id.chang_yong_zi: // 常用词
                if (!SpUserInfo.getToken().equals("")) {
                    // 进入常用词界面
                    startActivity(new Intent(getContext(), ChangyongZiActivity.class));
                } else {
                    // 登录
                    startLoginActivity();
                }
                break;
            case R.id.privacy:
                getPrivacyContent();
                break;
            case R.id.langMain:
                new LangDialog(_mActivity).show();
                break;
            case R.id.user_bill:
                if (SpUserInfo.getToken()
                        .isEmpty()) {
                    startLoginActivity();
                    return;
                }
                Intent intent = new Intent(getContext(), BillActivity.class);
                // Passes the token to the bill screen as the "token" extra, in addition to it
                // being stored in SpUserInfo.
                intent.putExtra("token", SpUserInfo.getToken());
                startActivity(intent);
                break;
            case R.id.my_app:
                if (SpUserInfo.getToken()
                        .isEmpty()) {
                    startLoginActivity();
                    return;
                }
                startActivity(new Intent(_mActivity, AppManagerActivity.class));
                break;
            case R.id.feedBack:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.user_about:
                startActivity(new Intent(getContext(), AppAboutActivity.class));
                break;
            case R.id.user_avatarIv:
                if (SpUserInfo.getToken().isEmpty()) {
                    startLoginActivity();
                }
                break;
            case R.id.my_emoji:
                if (!SpUserInfo.getToken().equals("")) {
                    startActivity(new Intent(getContext(), MyEmojiActivity.class));
                } else {
                    startLoginActivity();
                }
                break;
            case R.id.fontLayout:
                startActivity(new Intent(_mActivity, FontListActivity.class));
                break;
            case R.id.tarjiman:
                startActivity(new Intent(_mActivity, FanyiActivity.class));
                break;
            case R.id.shareApp:
                // Builds the share dialog with three actions. Two send a web page through the chat
                // SDK, differing only in shareType. The third saves the QR image from resources as
                // a PNG under the shared Pictures folder.
                new ShareDialog.Builder(_mActivity)
                        .setCircleListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Must be set before shareUrlCircle runs, because that method
                                // reads the field to pick the scene.
                                shareType = 0;
                                shareUrlCircle();
                            }
                        })
                        .setWechatListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareType = 1;
                                shareUrlCircle();
                            }
                        })
                        .setDownListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //保存分享二维码图片
                                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.share_code);
                                File file = new File("/sdcard/Pictures/", "nurImeIcon.png");
                                // Any earlier file with the same name is deleted first, so each
                                // save writes a fresh image in its place.
                                if (file.exists()) {
                                    file.delete();
                                }

                                FileOutputStream out = null;
                                try {
                                    out = new FileOutputStream(file);
                                    // PNG is lossless, so Bitmap.compress ignores the quality
                                    // value of 90 for this format.
                                    bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                                    out.flush();
                                    out.close();

                                    String saveFile = getString(R.string.save_file);
                                    String pic = getString(R.string.pic);
                                    ToastUtils.getInstance().showToast(pic + " Pictures " + saveFile);
                                    // The media-scanner broadcast indexes the new file so that
                                    // gallery apps can find it without a rescan.
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri uri = Uri.fromFile(file);
                                    intent.setData(uri);
                                    _mActivity.sendBroadcast(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // String.valueOf turns a null exception message into the text
                                    // "null" instead of throwing inside the handler.
                                    ToastUtils.getInstance().showToast(String.valueOf(e.getMessage()));
                                } finally {
                                    // Closes the stream even when compress or flush threw
                                    // part-way; a second close after the normal path is harmless,
                                    // and its exception is ignored.
                                    if (out != null) {
                                        try {
                                            out.close();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }
                        })
                        .create()
                        .show();
                break;
            case R.id.user_help:
                startActivity(new Intent(getContext(), HelpActivity.class));
                break;
            case R.id.settingsImg:
                startActivity(new Intent(getContext(), SettingsActivity.class));
                break;
            case R.id.user_skin:
                if (SpUserInfo.getToken()
                        .isEmpty()) {
                    startLoginActivity();
                    return;
                }
                startActivity(new Intent(getContext(), UserSkinActivity.class));
                break;
            case R.id.my_skin:
                showSelectSkinDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 选择本地皮肤
     */
    private void showSelectSkinDialog() {
        // Offers the .nsk files found in the app data "skin" folder. The method returns silently
        // when that folder is missing or holds no matching file. A tap applies the chosen skin and
        // closes the dialog.
        File dir = new File(App.appDataPath() + File.separator + "skin");
        if (!dir.exists()) {
            return;
        }
        String[] files = dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                // Matches by file-name suffix only, so the check is case-sensitive: "a.NSK" is
                // left out.
                if (s.endsWith(".nsk")) {
                    return true;
                }
                return false;
            }
        });
        if (files.length < 1) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        View view = View.inflate(getContext(), R.layout.dialog_skin_file, null);
        ListView fileList = (ListView) view.findViewById(R.id.skin_list);
        fileList.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, files));
        dialog.setView(view);
        final AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The skin name is the file name with ".nsk" removed, for example "blue.nsk"
                // becomes "blue". replace removes every occurrence of ".nsk", not only the suffix.
                App.setSkin(files[i].replace(".nsk", ""));

                alertDialog.dismiss();
            }
        });
    }

    private void selectLangTv() {
        TextView itemIv = (TextView) mainView.findViewById(R.id.select_langTv);
        String language = App.selectLanguage;
        // Java matches case labels no matter where the default label is placed, so "kg", "zh" and
        // "kz" get their own labels. Any other value, such as "ug" or an unknown code, falls to
        // the default label.
        switch (language) {
            default:
                itemIv.setText(getString(R.string.ug_language));
                break;
            case "kg":
                itemIv.setText(getString(R.string.simplified_kg));
                break;
            case "zh":
                itemIv.setText(getString(R.string.zh_language));
                break;
            case "kz":
                itemIv.setText(getString(R.string.simplified_kz));
                break;
        }
    }

    /**
     * Sends the stored token and this build's version code to the server. On a "normal" state the
     * check_view marker is shown. On a "login" state the stored user info is cleared, but the
     * header keeps its values until the next resume or visibility refresh.
     */
    void getCheckVerInfo() {
        OkHttpUtils
                .get()
                .url(Constant.API)
                .addParams("a", "check_ver")
                .addParams("access_token", SpUserInfo.getToken())
                .addParams("versioncode", String.valueOf(getVersionCode()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // String.valueOf keeps a null exception message from causing another
                        // exception in the log call.
                        Log.e("-----", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String status = json.getString("state");
                            if (status.equals("normal")) {
                                mainView.findViewById(R.id.check_view).setVisibility(View.VISIBLE);
                            } else if (status.equals("login")) {
                                SpUserInfo.clearUserInfo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



    /**
     * Called each time the fragment becomes visible. The balance row is shown when the server
     * answers "normal", and the stored login is cleared on "login". The row is never hidden again
     * within this fragment.
     */
    void getHelpCircleStatusInfo() {
        OkHttpUtils
                .get()
                .url(Constant.API)
                .addParams("a", "help_ime_circle_status")
                .addParams("access_token", SpUserInfo.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("-----", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String status = json.getString("state");
                            if (status.equals("normal")) {
                                mainView.findViewById(R.id.balance_lyt).setVisibility(View.VISIBLE);

                            } else if (status.equals("login")) {
                                SpUserInfo.clearUserInfo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the user's counts for fonts, skins, emoji and apps and writes them into the four
     * counter views. Callers include init time, a completed login through the callback or the
     * IS_LOGIN flag, and a bill logout. A missing "count" object or field throws, and the
     * exception is caught, so the counters keep their previous text.
     */
    private void getWelcomeInfo() {
        OkHttpUtils
                .get()
                .url(Constant.API)
                .addParams("a", "user_welcome")
                .addParams("access_token", SpUserInfo.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("-----", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject json = JsonManager.getInstance().getJsonInfo(response);
                        try {
                            String status = json.getString("state");
                            if (status.equals("normal")) {
                                JSONObject jsonObject = json.getJSONObject("count");
                                ((TextView)mainView.findViewById(R.id.fontTv)).setText(jsonObject.getString("my_font"));
                                ((TextView)mainView.findViewById(R.id.skinTv)).setText(jsonObject.getString("my_skin"));
                                ((TextView)mainView.findViewById(R.id.emojiTv)).setText(jsonObject.getString("my_emoji"));
                                ((TextView)mainView.findViewById(R.id.appTv)).setText(jsonObject.getString("my_app"));
                            } else if (status.equals("login")) {
                                SpUserInfo.clearUserInfo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reads versionCode from this app's own package info. It returns 0 when the package manager
     * cannot find the package name.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = _mActivity.getPackageManager().getPackageInfo(_mActivity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Sends a web page link with a title, a description and the app icon as thumbnail to the chat
     * SDK client held in App.api. The timeline scene is the default, and shareType 1 or 2
     * overrides it. The current time in milliseconds serves as the transaction id, so each request
     * gets a distinct one.
     */
    void shareUrlCircle() {
        String url = "https://downloads.example/ime/";
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getString(R.string.nur_ai_down);
        msg.description = getString(R.string.skin_use);
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app_icon);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        if(shareType == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        if(shareType == 2) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        }
        App.api.sendReq(req);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The global flag means another screen has just logged in. Whichever of onResume or
            // onSupportVisible runs first does the refresh and clears the flag, so the refresh
            // happens only once.
            if (ApiConfig.IS_LOGIN) {
                Glide.with(_mActivity).load(SpUserInfo.getUserInfo("avatar")).into(avatarIv);
                userNameTv.setText(SpUserInfo.getUserInfo("name"));
                getWelcomeInfo();
                ApiConfig.IS_LOGIN = false;
            } else {
                // When the stored avatar or name is empty, these views fall back to the
                // placeholder image and the login prompt. The null checks cover a resume that
                // comes before init has run.
                if (avatarIv != null && SpUserInfo.getUserInfo("avatar").isEmpty()) {
                    avatarIv.setImageResource(R.mipmap.user_avatar);
                    System.out.println("ddddd====" + SpUserInfo.getUserInfo("avatar"));
                }
                if (userNameTv != null && SpUserInfo.getUserInfo("name")
                        .isEmpty()) {
                    userNameTv.setText(getString(R.string.login_and_register));
                }
            }

            // The flag is set when a logout is needed after the bill screen. Stored user info is
            // cleared first, so the emptiness checks below always pass and the header resets. The
            // counts are then fetched again without a token.
            if (ApiConfig.BILL_LOGIN) {
                SpUserInfo.clearUserInfo();
                if (avatarIv != null && SpUserInfo.getUserInfo("avatar").isEmpty()) {
                    avatarIv.setImageResource(R.mipmap.user_avatar);
                }
                if (userNameTv != null && SpUserInfo.getUserInfo("name")
                        .isEmpty()) {
                    userNameTv.setText(getString(R.string.login_and_register));
                }
                getWelcomeInfo();
                ApiConfig.BILL_LOGIN = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the default display each time into a new DisplayMetrics. The results are the pixel
     * sizes used by the aspect-ratio test in onLazyInitView.
     */
    private DisplayMetrics metrics() {
        WindowManager wm = (WindowManager) _mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * The numbers go through Double.toString so the BigDecimal gets the decimal value as printed,
     * not its binary expansion. Rounding mode 4 is BigDecimal.ROUND_HALF_UP, and the result is
     * rounded to one decimal place. A zero v2 throws ArithmeticException.
     */
    private double div(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        //保留一位小数,四舍五入
        return b1.divide(b2, 1, 4).doubleValue();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        try {
            if (ApiConfig.IS_LOGIN) {
                Glide.with(_mActivity).load(SpUserInfo.getUserInfo("avatar")).into(avatarIv);
                userNameTv.setText(SpUserInfo.getUserInfo("name"));
                getWelcomeInfo();
                ApiConfig.IS_LOGIN = false;
            } else {
                if (avatarIv != null && SpUserInfo.getUserInfo("avatar").isEmpty()) {
                    avatarIv.setImageResource(R.mipmap.user_avatar);
                }
                if (userNameTv != null && SpUserInfo.getUserInfo("name")
                        .isEmpty()) {
                    userNameTv.setText(getString(R.string.login_and_register));
                }
            }
            getHelpCircleStatusInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
