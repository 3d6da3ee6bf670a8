/*
 * Shows one emoji pack's detail screen. It reads the pack id and title from its arguments, fetches
 * the pack info from the server, and fills a four-column grid with a header image, the pack's
 * items and a footer of stats. Once the info has arrived, the submit button downloads the pack
 * file to a temp directory, moves it into the emoji directory and sets shared reload flags, while
 * a separate request reports the download. The top buttons either finish the activity or open a
 * share dialog that copies the link or sends it as a SendMessageToWX request. onLazyInitView must
 * run before any of this, since it binds the views and adapter that every later callback writes
 * to.
 */
package com.ralvera.ime.Emoji;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvera.ime.app.App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvera.ime.App.Dialog.BottomShareDialog;
import com.ralvera.ime.App.Permission.RequestPermission;
import com.ralvera.ime.App.Utils.FileUtils;
import com.ralvera.ime.App.Utils.MyLog;
import com.ralvera.ime.Emoji.Adapter.ContentAdapter;
import com.ralvera.ime.Emoji.Model.BaseModle;
import com.ralvera.ime.Emoji.Model.EmojiContentBean;
import com.ralvera.ime.Emoji.http.Http;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.config.JsonManager;
import com.ralvera.ime.base.BaseFragment;
import com.ralvera.ime.widget.SpUserInfo;
import com.ralvera.ime.widget.ToastUtils;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.yanzhenjie.permission.Action;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so a single onClick handles the left, right and submit buttons,
 * told apart by view id.
 */
public class EmojiContenFragment extends BaseFragment implements View.OnClickListener {


    /**
     * id and title are read from this instance's arguments, so each instance keeps the values it
     * was created with.
     */
    private String id, title;
    private LayoutInflater inflate;
    private TextView submitTv;
    private View submitBtn;
    private ProgressBar progressBar;
    private ContentAdapter contentAdapter;


    View mainView;
    EmojiContentBean.Info info;
    /**
     * Copied from info when the pack loads. The share dialog and shareUrlCircle read these fields
     * rather than info, and they stay null until a "normal" reply arrives.
     */
    private String share_url, share_title, share_content, share_thumb;
    /**
     * One popup is built in onLazyInitView and reused by every long click, which only swaps its
     * content view; the adapter's dismis callback closes it.
     */
    QMUIPopup popup = null;

    public static EmojiContenFragment newInstance(String id, String tilte) {
        // The values are stored in arguments, which onLazyInitView reads before getInfo runs.
        EmojiContenFragment fragment = new EmojiContenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", tilte);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in mainView because the child views are looked up later, in onLazyInitView and in
        // the server callbacks, not here.
        this.mainView = inflater.inflate(R.layout.emoji_cotent_fragment_emoji, container, false);
        return mainView;

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Reads the values newInstance stored; id is later appended to both server requests and
        // handed to ZanShangFragment.
        id = getArguments().getString("id");
        title = getArguments().getString("title");
        inflate = LayoutInflater.from(_mActivity);


        mainView.findViewById(R.id.left_iv).setOnClickListener(this);
        mainView.findViewById(R.id.right_iv).setOnClickListener(this);
        progressBar = mainView.findViewById(R.id.horizontalProgressBar);

        ((TextView) mainView.findViewById(R.id.title_tv)).setText(title);
        submitTv = mainView.findViewById(R.id.submitTv);
        submitBtn = mainView.findViewById(R.id.submitBtn);


        RecyclerView rv_theme = mainView.findViewById(R.id.recyclerView);
        rv_theme.setLayoutManager(new GridLayoutManager(_mActivity, 4));


        // Starts with an empty list; getInfo fills it with setNewData once the server replies.
        contentAdapter = new ContentAdapter(new ArrayList<>());
        contentAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        popup = new QMUIPopup(_mActivity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).preferredDirection(QMUIPopup.DIRECTION_CENTER_IN_SCREEN);
        contentAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Shows the item's thumb_original image in the shared popup, placed above the
                // pressed view. Glide center-crops the image and shows the system error icon if
                // the load fails.
                ArrayList<EmojiContentBean.Info.Items> datas = (ArrayList<EmojiContentBean.Info.Items>) adapter.getData();
                EmojiContentBean.Info.Items item = datas.get(position);
                String thumb = item.thumb_original;


                View rootView = LayoutInflater.from(_mActivity).inflate(R.layout.emoji_content_long_item, null);
                ImageView img = rootView.findViewById(R.id.img);
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(android.R.drawable.stat_notify_error)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                Glide.with(_mActivity).load(thumb).apply(options).into(img);
                popup.view(rootView);
                popup.animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
                popup.preferredDirection(QMUIPopup.DIRECTION_TOP);
                popup.show(view);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });


        contentAdapter.setDismis(new ContentAdapter.OnDismis() {
            @Override
            public void dismis() {
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });

        rv_theme.setAdapter(contentAdapter);

        // Runs last so that the adapter, text views and button it updates are already bound.
        getInfo();
    }


    /**
     * Requests the pack detail, with id appended to the API URL. Only a reply whose state is
     * "normal" changes the screen. Any other state, a missing state or an error leaves the grid
     * empty and the submit button with no click listener.
     */
    private void getInfo() {
        Http.get(String.format(Constant.API, "emoji_view") + "&id=" + id, new Http.MyCall() {
            @Override
            public void onResponse(String json) {
                // Replies that arrive while the fragment is not visible are dropped, so views are
                // not touched after it is hidden.
                if (!isVisible()) return;
                Constant.printJson(json);
                String state = (String) BaseModle.get(json, "state");
                if (state != null) {
                    if (state.equals("normal")) {
                        JSONObject jsonObject = (JSONObject) BaseModle.get(json, "info");
                        info = EmojiContentBean.Info.getInfo(jsonObject);

                        // The submit listener is attached only here, after info is filled, so a
                        // download tap always has info to read.
                        mainView.findViewById(R.id.submitBtn).setOnClickListener(EmojiContenFragment.this);
                        //share
                        share_url = info.share_url;
                        share_title = info.title;
                        share_content = info.content;
                        share_thumb = info.share_thumb;


                        // The name matches the one the download writes. For example, id 12 gives
                        // emoji12.nemo, so a pack already on disk shows as downloaded and its
                        // button stays disabled.
                        if (FileUtils.isEmojiExists(_mActivity, "emoji" + info.id + ".nemo")) {
                            submitTv.setText(getString(R.string.end_down));
                            submitBtn.setEnabled(false);

                            submitBtn.setBackground(getResources().getDrawable(R.drawable.app_btn_disable_back));

                            // The reload flag is raised even when the pack was already on disk,
                            // not only after a fresh download.
                            App.reloadSmiles = true;
                        } else {
                            submitBtn.setBackground(getResources().getDrawable(R.drawable.app_btn_run_back));
                            submitBtn.setEnabled(true);
                            submitTv.setText(getString(R.string.download));
                        }

                        View header = LayoutInflater.from(_mActivity).inflate(R.layout.content_header_emoji, null);
                        ImageView img = header.findViewById(R.id.img);
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        Glide.with(_mActivity).load(info.thumb).into(img);
                        // The header, items and footer are all added in this one reply handler,
                        // and getInfo runs once per onLazyInitView, so each is added once.
                        contentAdapter.addHeaderView(header);

                        ArrayList<EmojiContentBean.Info.Items> datas = info.thumb_list;
                        contentAdapter.setNewData(datas);


                        View footerView = LayoutInflater.from(_mActivity).inflate(R.layout.content_footer_emoji, null);
                        // Only when the language setting is "zh" are the four stat rows switched
                        // to right-to-left and the two divider lines shown.
                        if (App.selectLanguage.equals("zh")) {
                            footerView.findViewById(R.id.sizeLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            footerView.findViewById(R.id.downLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            footerView.findViewById(R.id.kbLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            footerView.findViewById(R.id.othorLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

                            footerView.findViewById(R.id.size_line).setVisibility(View.VISIBLE);
                            footerView.findViewById(R.id.down_line).setVisibility(View.VISIBLE);
                        }

                        TextView othorTv = footerView.findViewById(R.id.othor_tv);
                        TextView countTv = footerView.findViewById(R.id.count_tv);
                        TextView kbTv = footerView.findViewById(R.id.kb_tv);
                        TextView dwTv = footerView.findViewById(R.id.dw_tv);
                        TextView tartukTv = footerView.findViewById(R.id.tartuk_tv);
                        othorTv.setText(info.author);
                        countTv.setText(info.count);
                        kbTv.setText(info.size_txt);
                        dwTv.setText(info.downloadCount);
                        // pay sits beside info at the top level of the reply. Its count goes into
                        // the tip text, and the parsed Pay object is passed with the pack id to
                        // ZanShangFragment through its arguments.
                        JSONObject payJson = (JSONObject) BaseModle.get(json, "pay");
                        tartukTv.setText(payJson.optString("count"));
                        EmojiContentBean.Pay pay = EmojiContentBean.Pay.getInfo(payJson);
                        footerView.findViewById(R.id.tartuk_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ZanShangFragment fragment = new ZanShangFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("id", id);
                                bundle.putSerializable("info", pay);
                                fragment.setArguments(bundle);
                                start(fragment);
                            }
                        });

                        contentAdapter.addFooterView(footerView);

                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        // right_iv closes the whole activity rather than just this fragment, and left_iv builds a
        // fresh share dialog on each tap.
        switch (view.getId()) {
            case R.id.right_iv:
                getActivity().finish();
                break;
            case R.id.left_iv:
                // The chat listener passes 1 and the circle listener passes 0; shareUrlCircle maps
                // these codes to scenes 0 and 1.
                BottomShareDialog bottomShareDialog = new BottomShareDialog.Builder(_mActivity).setWechatListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareUrlCircle(1);
                    }
                }).setCircleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareUrlCircle(0);
                    }
                }).setCopyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //获取剪贴板管理器：
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText("Label", share_url);
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                        ToastUtils.getInstance().showToast(getString(R.string.dismiss_copy));
                    }
                }).create();
                bottomShareDialog.show();
                break;
            case R.id.submitBtn:
                // An empty stored token sends the user to login instead of starting a download.
                if (SpUserInfo.getToken().equals("")) {
                    startLoginActivity();
                } else {
                    // The download starts only inside this action, which runs once
                    // WRITE_EXTERNAL_STORAGE is granted.
                    RequestPermission requestPermission = new RequestPermission(_mActivity, new Action() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            // The button is disabled before the request so repeated taps cannot
                            // start a second download; onError enables it again.
                            submitBtn.setEnabled(false);
                            String file_name = "emoji" + info.id + ".nemo";
                            String dir = FileUtils.createTempDir(_mActivity).getAbsolutePath();
                            submitBtn.setBackground(getResources().getDrawable(R.drawable.app_btn_disable_back));

                            OkHttpUtils
                                    .get()//
                                    .url(info.downloadUrl)//
                                    .build()//
                                    .execute(new FileCallBack(dir, file_name)//
                                    {
                                        @Override
                                        public void inProgress(float progress, long total, int id) {
                                            super.inProgress(progress, total, id);
                                            if (!isVisible()) return;
                                            // For example, a progress of 0.375 is scaled to 37.5
                                            // and cut to 37 by the int cast.
                                            int progress_ = (int) (progress * 100);
                                            MyLog.Log("down--", progress_ + "");
                                            progressBar.setProgress(progress_);
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            if (!isVisible()) return;
                                            submitBtn.setEnabled(true);
                                            submitTv.setText(getString(R.string.download));
                                            submitBtn.setBackground(getResources().getDrawable(R.drawable.app_btn_run_back));
                                            MyLog.Log("downErr--", e + "");
                                            ToastUtils.getInstance().showToast(getString(R.string.downloading_error));
                                        }

                                        @Override
                                        public void onResponse(File response, int id) {
                                            String src = response.getAbsolutePath();
                                            String dst = FileUtils.createEmojiDir(_mActivity).getAbsolutePath() + File.separator + file_name;
                                            MyLog.Log("downok--src", src);
                                            MyLog.Log("downok--dst", dst);
                                            // Moves the file from the temp directory into the
                                            // emoji directory, under the same name getInfo checks
                                            // for. If the move fails nothing else happens and the
                                            // button stays disabled.
                                            if (FileUtils.moveFile(src, dst)) {
                                                // The flags are set before the visibility check so
                                                // the rest of the app learns of the new pack even if
                                                // this screen is hidden.
                                                Constant.isRefrash = true;
                                                App.reloadSmiles = true;
                                                if (!isVisible()) return;

                                                progressBar.setVisibility(View.GONE);
                                                submitTv.setText(getString(R.string.end_down));
                                                ToastUtils.getInstance().showToast(getString(R.string.end_down));


                                            }
                                        }
                                    });

                            // Runs as soon as the download is queued, not when it finishes, so the
                            // record is sent whether or not the file arrives.
                            requstEmojiSaveInfo(info.id);

                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
        }
    }

    /**
     * 向服务器上报表情下载记录
     *
     * @param id 表情 id
     */
    void requstEmojiSaveInfo(String id) {
        // The token is read again here and sent in the URL together with the pack id.
        String token = SpUserInfo.getToken();
        Http.get(String.format(Constant.API, "emoji_down") + "&id=" + id + "&access_token=" + token, new Http.MyCall() {
            @Override
            public void onResponse(String json) {
                if (!isVisible()) return;
                JSONObject infoJson = JsonManager.getInstance().getJsonInfo(json);
                try {
                    // A "login" state clears the stored user info, so the next submit tap leads to
                    // login. Any failure reading the reply is only printed.
                    if (infoJson.getString("state").equals("login")) {
                        //token失效
                        SpUserInfo.clearUserInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });


    }


    /**
     * Loads share_thumb as a bitmap and builds the web page message only in onResourceReady, so
     * nothing is sent until the thumbnail has loaded.
     */
    private void shareUrlCircle(int code) {

        Glide.with(this)
                .asBitmap()
                .load(share_thumb)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        final WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = share_url;
                        final WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = getString(R.string.nur_ai_down);
                        msg.description = getString(R.string.emoji_sport) + share_title;
                        msg.setThumbImage(resource);
                        final SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as the request's transaction
                        // string.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        if (code == 1)
                            req.scene = 0; // 聊天界面
                        if (code == 0)
                            req.scene = 1; // 朋友圈
                        // Sent through the shared App.api instance; the scene chosen above decides
                        // where the link is posted.
                        App.api.sendReq(req);
                    }
                });

    }


}
