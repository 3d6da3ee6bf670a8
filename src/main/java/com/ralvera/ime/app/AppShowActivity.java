/*
 * Shows the detail page for one app, fetched by the id in the launching intent, with its
 * screenshots, related apps, a download/update/open button and share actions. onCreate builds the
 * views, runs initData only when an id is present, and registers with the WeChat API. initData
 * parses the a=app_view response into app and, separately, into a list of related apps. The share
 * dialog sets shareType before shareUrlCircle loads the icon and sends a WeChat web-page message.
 * onResume rebuilds App.installedAppList on a background thread and then recomputes the button
 * state on the UI thread.
 */
package com.ralvera.ime.App;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvera.ime.app.App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.App.Dialog.BottomShareDialog;
import com.ralvera.ime.App.Listener.AppClickListener;
import com.ralvera.ime.App.Listener.ImageClickListener;
import com.ralvera.ime.App.Model.SimpleApp;
import com.ralvera.ime.App.Utils.JsonUtils;
import com.ralvera.ime.R;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.widget.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.willy.ratingbar.ScaleRatingBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;

public class AppShowActivity extends BaseActivity {

    SimpleApp app;
    String id = "";
    TextView tvTitle, tvInfo, tvContent, tvDown;
    ImageView appIcon;
    /**
     * Selects the WeChat scene in shareUrlCircle: 0 means the timeline, 1 a chat session and 2
     * favorites.
     */
    int shareType = 0;

    /**
     * Registers the app id with WeChat; api stays null until this runs, and shareUrlCircle depends
     * on it.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APP_ID, true);
        api.registerApp(Constant.WECHAT_APP_ID);
    }

    private IWXAPI api;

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
        setContentView(R.layout.app_activity_app_show);
        initView();
        // Without an id no request is made, so app stays null and the page keeps its layout
        // defaults.
        id = getIntent().getStringExtra("id");
        System.out.println("ddddddd=====" + id);
        if (id != null) {
            initData();
        }
        regToWx();
    }

    void initView() {
        tvTitle = findViewById(R.id.title);
        tvInfo = findViewById(R.id.app_info);
        tvContent = findViewById(R.id.app_content);
        tvDown = findViewById(R.id.download);
        tvTitle.setTypeface(App.UIFont);
        tvInfo.setTypeface(App.UIFont);
        tvContent.setTypeface(App.UIFont);
        tvDown.setTypeface(App.UIFont);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        appIcon = findViewById(R.id.appIcon);
    }

    void initData() {
        OkHttpUtils
                .get()
                .url(Constant.API)
                .addParams("a", "app_view")
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // When parsing yields no app, the method returns early, so no view is
                        // filled and no click handler is attached.
                        app = JsonUtils.getAppInfo(response);
                        if (app == null) {
                            return;
                        }
                        tvTitle.setText(app.getTitle());
                        // Builds one info line by placing each label string directly before its
                        // value, with no separators added here.
                        String t = "";
                        t += getString(R.string.app_ver_sport) + app.getVerName();
                        t += getString(R.string.app_size_sport) + app.getSize();
                        t += getString(R.string.downloading_size) + app.getDownCount();
                        tvInfo.setText(t);
                        tvContent.setText(app.getContent());
                        // By default the button opens the download URL, first recording the
                        // package name and version code in App.myAppList.
                        tvDown.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    App.myAppList.put(app.getPackName(), app.getVerCode());
                                    Uri uri = Uri.parse(app.getDownUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (Exception e) {

                                }
                            }
                        });
                        // Only an installed package changes the label here; for a package that is
                        // not installed, the text from the layout stays as it is.
                        if (App.installedAppList.containsKey(app.getPackName())) {
                            // Example: installed version 2 against a server version of 4 shows the
                            // update label but keeps the download handler; an equal or higher
                            // installed version swaps in the open handler.
                            if (App.installedAppList.get(app.getPackName()) < app.getVerCode()) {
                                tvDown.setText(getString(R.string.to_update));
                            } else {
                                tvDown.setText(getString(R.string.open_app));
                                tvDown.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        App.myAppList.put(app.getPackName(), app.getVerCode());
                                        // PackageManager returns null when the package has no
                                        // launchable activity, in which case the tap does nothing.
                                        Intent mIntent = getPackageManager().getLaunchIntentForPackage(app.getPackName());
                                        if (mIntent == null) {
                                            return;
                                        }
                                        // NEW_TASK with RESET_TASK_IF_NEEDED brings the target app
                                        // up in its own task rather than stacking it on this one.
                                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                        startActivity(mIntent);
                                    }
                                });
                            }
                        }
                        ((ScaleRatingBar) findViewById(R.id.simpleRatingBar)).setRating(app.getRate());

                        Glide.with(AppShowActivity.this)
                                .load(app.getImage())
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(appIcon);

                        LinearLayout scrollLayout = findViewById(R.id.scrollLayout);
                        // Clearing first means a second response would not duplicate the
                        // screenshots.
                        scrollLayout.removeAllViews();
                        LayoutInflater layoutInflater = LayoutInflater.from(AppShowActivity.this);
                        ArrayList<String> imgs = app.getImageList();
                        // Reverses the list in place, so the screenshots are laid out in reverse
                        // of the order the parser returned.
                        Collections.reverse(imgs);
                        for (int i = 0; i < imgs.size(); i++) {
                            LinearLayout itemLayout = (LinearLayout) layoutInflater.inflate(R.layout.app_show_slider_item, null);
                            // Only the first item shows its leftView, giving the row a leading
                            // spacer.
                            if (i == 0) {
                                itemLayout.findViewById(R.id.leftView).setVisibility(View.VISIBLE);
                            } else {
                                itemLayout.findViewById(R.id.leftView).setVisibility(View.GONE);
                            }
                            ImageView image = itemLayout.findViewById(R.id.image);
                            Glide.with(AppShowActivity.this)
                                    .load(imgs.get(i))
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(image);
                            // Each click gets a copy reversed back to the parsed order, plus the
                            // URL that was tapped. For example, parsed [a,b,c] is shown as c,b,a,
                            // and tapping b passes [a,b,c] with b.
                            ArrayList tmp = (ArrayList) imgs.clone();
                            Collections.reverse(tmp);
                            image.setOnClickListener(new ImageClickListener(tmp, imgs.get(i), "app"));
                            scrollLayout.addView(itemLayout);
                        }

                        // Related apps are parsed from the same response body as the detail.
                        ArrayList<SimpleApp> apps = JsonUtils.getAppList(response);
                        if (apps.size() > 0) {
                            findViewById(R.id.appListTitle).setVisibility(View.VISIBLE);
                            findViewById(R.id.appList).setVisibility(View.VISIBLE);
                            // The three arrays map slot index i to the container, icon and title
                            // ids of one of four fixed related-app slots.
                            int[] apprs = new int[4];
                            apprs[0] = R.id.app1;
                            apprs[1] = R.id.app2;
                            apprs[2] = R.id.app3;
                            apprs[3] = R.id.app4;
                            int[] imgrs = new int[4];
                            imgrs[0] = R.id.app1Image;
                            imgrs[1] = R.id.app2Image;
                            imgrs[2] = R.id.app3Image;
                            imgrs[3] = R.id.app4Image;
                            int[] txtrs = new int[4];
                            txtrs[0] = R.id.app1Text;
                            txtrs[1] = R.id.app2Text;
                            txtrs[2] = R.id.app3Text;
                            txtrs[3] = R.id.app4Text;
                            // Only the slots for returned apps are made visible; the others keep
                            // their layout visibility.
                            for (int i = 0; i < apps.size(); i++) {
                                findViewById(apprs[i]).setVisibility(View.VISIBLE);
                                findViewById(apprs[i]).setOnClickListener(new AppClickListener(apps.get(i).getId()));

                                ImageView appImage = findViewById(imgrs[i]);
                                Glide.with(AppShowActivity.this)
                                        .load(apps.get(i).getImage())
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(appImage);

                                TextView appTitle = findViewById(txtrs[i]);
                                appTitle.setMaxLines(1);
                                appTitle.setTypeface(App.UIFont);
                                appTitle.setEllipsize(TextUtils.TruncateAt.END);
                                appTitle.setText(apps.get(i).getTitle());
                            }
                        } else {
                            // Hides only the section title; the appList container keeps its layout
                            // visibility.
                            findViewById(R.id.appListTitle).setVisibility(View.GONE);
                        }

                        // The share button is wired only after a successful response, so taps
                        // before that do nothing from this code.
                        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new BottomShareDialog.Builder(AppShowActivity.this)
                                        .setWechatListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The "wechat" entry sends to a chat session, while
                                                // the circle entry below uses the timeline.
                                                shareType = 1;
                                                shareUrlCircle();
                                            }
                                        }).
                                        setCircleListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                shareType = 0;
                                                shareUrlCircle();
                                            }
                                        }).
                                        setCopyListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Copies the share URL as plain text; appending ""
                                                // turns a null URL into the text "null".
                                                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                                // 将文本内容放到系统剪贴板里。
                                                cm.setPrimaryClip(ClipData.newPlainText("Label", app.getShareUrl() + ""));
                                                ToastUtils.getInstance().showToast(getString(R.string.dismiss_copy));
                                            }
                                        }).
                                        create().show();
                            }
                        });


                    }
                });
    }

    private void shareUrlCircle() {
        // Loads the icon again and, once it is ready, builds the share message from it; returning
        // false from both callbacks lets Glide still set the image on appIcon.
        Glide.with(this)
                .load(app.getImage())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = app.getShareUrl();
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = app.getTitle();
                        msg.description = app.getInfo();
                        // The thumbnail is taken by casting the loaded drawable to BitmapDrawable.
                        msg.setThumbImage(((BitmapDrawable) resource).getBitmap());
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as a per-request transaction id.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        // Timeline is the default scene, and shareType 1 or 2 overrides it.
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        if (shareType == 1) {
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        }
                        if (shareType == 2) {
                            req.scene = SendMessageToWX.Req.WXSceneFavorite;
                        }
                        api.sendReq(req);
                        return false;
                    }
                })
                .into(appIcon);
    }


    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Rebuilding the installed-app map runs off the main thread, and the view update is
            // posted back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    App.initInstalledAppList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On the first resume the detail response has usually not arrived, so
                            // app is null, the catch takes the exception, and the button is left
                            // unchanged.
                            try{
                                // Handlers and labels are reset in the same order as in initData,
                                // so an app installed while the activity was paused now shows
                                // update or open.
                                tvDown.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            App.myAppList.put(app.getPackName(), app.getVerCode());
                                            Uri uri = Uri.parse(app.getDownUrl());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                                if (App.installedAppList.containsKey(app.getPackName())) {
                                    if (App.installedAppList.get(app.getPackName()) < app.getVerCode()) {
                                        tvDown.setText(getString(R.string.to_update));
                                    } else {
                                        tvDown.setText(getString(R.string.open_app));
                                        tvDown.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                App.myAppList.put(app.getPackName(), app.getVerCode());
                                                Intent mIntent = getPackageManager().getLaunchIntentForPackage(app.getPackName());
                                                if (mIntent == null) {
                                                    return;
                                                }
                                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                                startActivity(mIntent);
                                            }
                                        });
                                    }
                                }else{
                                    // Unlike initData, a package that is not installed gets an
                                    // explicit download label, which replaces any earlier update
                                    // or open text.
                                    tvDown.setText(getString(R.string.download));
                                }
                            }catch (Exception e){

                            }
                        }
                    });

                }
            }).start();
        }catch (Exception e){

        }

    }
}
