/*
 * Shows a paginated three-column grid of emoji items fetched over HTTP, either by category (type
 * argument) or by search term (key argument). A pull-to-refresh resets the page counter to 1,
 * while load-more reuses it. getListInfo replaces or appends the adapter data and advances the
 * counter only when a page came back non-empty. Tapping an item's image opens a dialog to like,
 * share, copy its link or download it into the local emoji folder. Tapping the item's parent view
 * opens a detail activity. onCreateView must store mainView before onLazyInitView looks up views
 * in it, and setAdapter must run before the first load because the HTTP callbacks use adapter.
 */
package com.ralvera.ime.Emoji;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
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
import com.ralvera.ime.Emoji.Adapter.EmojiListAdapter;
import com.ralvera.ime.Emoji.Model.BaseModle;
import com.ralvera.ime.Emoji.Model.EmojiList;
import com.ralvera.ime.Emoji.activity.EmojiContentActivity;
import com.ralvera.ime.Emoji.http.Http;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.config.JsonManager;
import com.ralvera.ime.base.BaseFragment;
import com.ralvera.ime.widget.SpUserInfo;
import com.ralvera.ime.widget.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.yanzhenjie.permission.Action;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiListFragment extends BaseFragment {
    /**
     * Category sent as the type query parameter and passed to EmojiListAdapter; read from the
     * "type" argument.
     */
    String type;
    RecyclerView recyclerView;
    BaseQuickAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page number to request; reset to 1 on refresh and incremented only after a page that
     * returned at least one item.
     */
    private int pages = 1;
    /**
     * Holds only the most recently parsed page, not the accumulated list; the full list lives in
     * adapter.getData().
     */
    private ArrayList<EmojiList> emojiLists = new ArrayList<>();

    /**
     * Serves as both the error and the empty placeholder; tapping it starts a refresh.
     */
    private ImageView noNetImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so onLazyInitView and the HTTP callbacks can find child views after inflation.
        mainView = inflater.inflate(R.layout.app_fragment_app_list, container, false);
        return mainView;
    }
    /**
     * Search term from the "key" argument; when non-null the search endpoint is used and an empty
     * result shows defTv instead of the placeholder image.
     */
    private String key;
    View mainView;
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        Bundle argument = getArguments();
        if (argument != null){
            type = argument.getString("type");
            key = argument.getString("key");
        }
        View view = mainView.findViewById(R.id.container);
        // In search mode the container's Y rotation is set back to 0.
        if (key!=null){
            view.setRotationY(0.0f);
        }
        BallPulseFooter ballPulseFooter=mainView.findViewById(R.id.refrashLoadView);
        ballPulseFooter.setNormalColor(ContextCompat.getColor(getContext(),R.color.tabColorSelected));
        ballPulseFooter.setAnimatingColor(ContextCompat.getColor(getContext(),R.color.tabColorSelected));
        recyclerView = mainView.findViewById(R.id.recyclerView);
        // Forces left-to-right so grid items are placed from the left whatever the locale's layout
        // direction is.
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        refreshLayout = mainView.findViewById(R.id.refreshLayout);
        //初始化网络错误
        noNetImg = mainView.findViewById(R.id.noNetImg);
        noNetImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.autoRefresh();
            }
        });
        // Must come before autoRefresh below, since the load callback calls adapter.setNewData and
        // adapter.getData.
        setAdapter();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Hides any earlier error or empty image before the new first-page request.
                noNetImg.setVisibility(View.INVISIBLE);
                pages = 1;
                getListInfo();
            }
        });

        // Load-more does not touch pages, so it asks for whatever page the last non-empty response
        // advanced the counter to.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getListInfo();
            }
        });
        // Fires the refresh listener above, so the first page is loaded through the same path as a
        // manual pull.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is consumed only once refreshLayout exists, i.e. after lazy init; before that
        // it stays true and a later resume picks it up.
        if (Constant.isRefrash){
            if (refreshLayout != null){
                refreshLayout.autoRefresh();
                Constant.isRefrash = false;
            }
        }
    }

    private void setAdapter() {
        // Three spans per row; each item chooses its own width through getSpanSize, so an item
        // returning 3 fills a whole row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new EmojiListAdapter(new ArrayList<EmojiList>(),type);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return ((EmojiList)adapter.getData().get(i)).getSpanSize();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // Adapter data is cast to ArrayList, which matches the lists passed to setNewData
                // and the constructor.
                final ArrayList<EmojiList> data = (ArrayList<EmojiList>) adapter.getData();
                int viewId = view.getId();
                if (viewId == R.id.img){
                        // The dialog is created before its content so every button listener below
                        // can close it.
                        final AlertDialog dialog = new AlertDialog.Builder(_mActivity,R.style.EmojiDialog).create();
                        final EmojiList temp = data.get(position);
                        // The preview loads thumb_original, while sharing and downloading use
                        // thumb.
                        String url = temp.thumb_original;
                        View currentView = LayoutInflater.from(getContext()).inflate(R.layout.emoji_dialog_item,null);
                        final ImageView likeImg = currentView.findViewById(R.id.like_img);
                        // A hand_status of "1" shows the filled heart; any other value shows the
                        // empty one.
                        if (temp.hand_status.equals("1")){
                            likeImg.setImageResource(R.mipmap.ic_hart_ok_emoji);
                        }else{
                            likeImg.setImageResource(R.mipmap.ic_hart_no_emoji);
                        }
                        // If a file named by the item id plus ".jpg" already exists, the download
                        // button is disabled and shows the done icon.
                        if (FileUtils.isSingleExists(getContext(),temp.id+".jpg")){
                            currentView.findViewById(R.id.dw_img).setEnabled(false);
                            ((ImageView) currentView.findViewById(R.id.dw_img)).setImageResource(R.mipmap.ic_item_ok_emoji);
                        }else{
                            currentView.findViewById(R.id.dw_img).setEnabled(true);
                            ((ImageView) currentView.findViewById(R.id.dw_img)).setImageResource(R.mipmap.ic_item_dw_emoji);
                        }
                        likeImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog closes at once; the heart in the grid is updated
                                // later by likeRequst through adapter.isLike.
                                likeRequst(temp.id,(EmojiListAdapter) adapter,position);
                                dialog.dismiss();
                            }
                        });
                        currentView.findViewById(R.id.wechat_img).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Share sheet: the first listener sends to a chat (flag 1), the
                                // second to the timeline (flag 0), and the third copies temp.links
                                // to the clipboard.
                                new BottomShareDialog.Builder(_mActivity)
                                .setWechatListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        shareImg(temp.thumb, 1);
                                    }
                                })
                                .setCircleListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        shareImg(temp.thumb, 0);
                                    }
                                })
                                .setCopyListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData mClipData = ClipData.newPlainText("Label", temp.links);
                                        cm.setPrimaryClip(mClipData);
                                        ToastUtils.getInstance().showToast("كۆچۈرۈلدى");
                                    }
                                })
                                .create()
                                .show();
                                // Closes the emoji dialog while the share sheet stays open.
                                dialog.dismiss();
                            }
                        });
                        currentView.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        currentView.findViewById(R.id.dw_img).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty token counts as logged out: the login screen opens and
                                // nothing is downloaded.
                                if (SpUserInfo.getToken().equals("")){
                                    startLoginActivity();
                                    return;
                                }
                                // The body runs only through the permission Action, after
                                // READ_EXTERNAL_STORAGE has been granted.
                                new RequestPermission(_mActivity, new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        ToastUtils.getInstance().showToast("چۈشۈرۈلىۋاتىدۇ");
                                        // Disabled so a second tap cannot start a parallel
                                        // download; onError enables it again.
                                        currentView.findViewById(R.id.dw_img).setEnabled(false);
                                        // Downloads thumb into the temp directory as "<id>.jpg";
                                        // onResponse then moves it into the emoji folder.
                                        OkHttpUtils.get().url(temp.thumb).build().execute(new FileCallBack(FileUtils.createTempDir(getContext()).getAbsolutePath(),temp.id+".jpg"){

                                            @Override
                                            public void inProgress(float progress, long total, int id) {
                                                super.inProgress(progress, total, id);

                                            }

                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                currentView.findViewById(R.id.dw_img).setEnabled(true);
                                                ToastUtils.getInstance().showToast("چۈشۈرۈشتە خاتالىق كۆرۈلدى");
                                            }

                                            @Override
                                            public void onResponse(File response, int id) {
                                                String src = response.getAbsolutePath();
                                                // Destination keeps the downloaded file's extension;
                                                // for example, src ".../tmp/42.jpg" becomes
                                                // "<emojiDir>/42.jpg".
                                                String dst = FileUtils.createSingleEmojiDir(getContext()).getAbsolutePath() + File.separator + temp.id + src.substring(src.lastIndexOf("."));
                                                MyLog.Log("downok--src",src);
                                                MyLog.Log("downok--dst",dst);
                                                // Icon, toast, reload flag and media scan happen
                                                // only when the move succeeds.
                                                if (FileUtils.moveFile(src,dst)){
                                                    ((ImageView) currentView.findViewById(R.id.dw_img)).setImageResource(R.mipmap.ic_item_ok_emoji);
                                                    ToastUtils.getInstance().showToast("چۈشۈرۈلدى ئۇتۇقلۇق بولدى ");
                                                    // Signals that the set of saved emoji has changed.
                                                    App.reloadSmiles = true;
                                                    try {
                                                        // Broadcasts a media scan for the moved file so
                                                        // gallery apps index it; any exception is ignored.
                                                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                        File file = new File(dst);
                                                        Uri contentUri = Uri.fromFile(file);
                                                        mediaScanIntent.setData(contentUri);
                                                        _mActivity.sendBroadcast(mediaScanIntent);
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            }
                                        });
                                        // Runs right after the download is queued, not after it
                                        // finishes, so the save count is reported even if the
                                        // download later fails.
                                        requstEmojiSaveInfo(temp.id);
                                        dialog.dismiss();
                                    }
                                },Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                        });

                        ImageView currentImg = currentView.findViewById(R.id.img);
                        // Center-cropped, high-priority load with automatic disk caching; failures
                        // show the system error icon.
                        RequestOptions options = new RequestOptions().centerCrop()
                                .error(android.R.drawable.stat_notify_error)
                                .priority(Priority.HIGH)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                        Glide.with(_mActivity).load(url).apply(options).into(currentImg);

                        dialog.setView(currentView);
                        dialog.show();
                } else if (viewId == R.id.parent){
                        // Opens EmojiContentActivity with the item's id and title as extras.
                        String id = data.get(position).id;
                        String title = data.get(position).title;
                        Intent intent = new Intent(_mActivity, EmojiContentActivity.class);
                        intent.putExtra("id",id);
                        intent.putExtra("title",title);
                        startActivity(intent);
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    //请求表情包保存次数
    void requstEmojiSaveInfo(String id){
        // Reports a save to the server via the "emoji_down" action. A reply whose state is "login"
        // clears stored user info. Request errors are ignored.
        Http.get(String.format(Constant.API,"emoji_down")+"&id="+id+"&access_token="+SpUserInfo.getToken(), new Http.MyCall() {
            @Override
            public void onResponse(String s) {
                JSONObject jsonObject = JsonManager.getInstance().getJsonInfo(s);
                try {
                    if (jsonObject.getString("state").equals("login")){
                        SpUserInfo.clearUserInfo();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
    //点赞
    private void likeRequst(String id, final EmojiListAdapter adapter, final int index) {
        // Same login guard as the download button: no token, no request.
        if (SpUserInfo.getToken().equals("")){
            startLoginActivity();
            return;
        }
        // Built from Constant.API with the "emoji_hand" action, plus the token and the item id.
        String url = String.format(Constant.API,"emoji_hand")+"&access_token="+SpUserInfo.getToken()+"&id="+id;
        Http.get(url, new Http.MyCall() {
            @Override
            public void onResponse(String s) {
                // The server title is shown as a toast in every case. Only a "normal" state passes
                // the returned status to adapter.isLike for the row at index.
                String state = (String) BaseModle.get(s,"state");
                String title = (String) BaseModle.get(s,"title");
                ToastUtils.getInstance().showToast(title);
                if (state != null && state.equals("normal")){
                    String flag = (String) BaseModle.get(s,"status");
                    adapter.isLike(flag,index);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Browse mode requests "emoji_list" by type; search mode requests "emoji_search" with the key
     * URI-encoded. Both send the current pages value.
     */
    private void getListInfo(){
        String URL;
        if (key == null){
            URL = String.format(Constant.API,"emoji_list")+"&type="+type+"&page="+pages;
        }else {
            URL = String.format(Constant.API,"emoji_search")+"&key="+Uri.encode(key)+"&page="+pages;
        }
        Http.get(URL, new Http.MyCall() {
            @Override
            public void onResponse(String s) {
                String state = (String) BaseModle.get(s,"state");
                // Only a "normal" state updates data, ends the indicator and advances the page;
                // the placeholder logic below runs either way.
                if (state != null && state.equals("normal")) {
                    JSONArray list = (JSONArray) BaseModle.get(s,"list");
                    if (list != null && list.length()>0){
                        // A missing or empty list yields an empty page, which both clears the grid
                        // on page 1 and stops pages from advancing.
                        emojiLists = EmojiList.getList(list);
                    }else{
                        emojiLists = new ArrayList<>();
                    }
                    // Page 1 replaces everything, so a refresh drops earlier pages; later pages
                    // are appended only when non-empty.
                    if (pages == 1){
                        adapter.setNewData(emojiLists);
                    }else if (list != null && list.length()>0){
                        adapter.addData(emojiLists);
                    }
                    // The state the layout is still in shows whether this reply belongs to a
                    // refresh or to a load-more. A running load-more ends the footer and otherwise
                    // the refresh animation ends.
                    if (refreshLayout.isLoading()){
                        refreshLayout.finishLoadMore();
                    }else{
                        refreshLayout.finishRefresh();
                    }
                    // Example: after page 3 returns items, pages becomes 4; if page 4 is empty,
                    // pages stays 4 and the next load-more asks for 4 again.
                    if (emojiLists.size()>0){
                        pages++;
                    }
                }
                // Browse mode uses the localized placeholder image; search mode only toggles the
                // defTv hint.
                if (key == null){
                    setNoNotInfo(adapter.getData(),false);
                }else{
                    if (adapter.getData().size()==0){
                        mainView.findViewById(R.id.defTv).setVisibility(View.VISIBLE);
                    }else{
                        mainView.findViewById(R.id.defTv).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // The network-error image stays hidden if items are already loaded; then whichever
                // indicator is running is ended, as in onResponse.
                setNoNotInfo(adapter.getData(),true);
                if (refreshLayout.isLoading()){
                    refreshLayout.finishLoadMore();
                }else{
                    refreshLayout.finishRefresh();
                }
            }
        });
    }
    //分享
    private void shareImg(String url, final int flag) {
        //加载网络图片
        Glide.with(getActivity())
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    // The same bitmap is used as the shared image and as its thumbnail. Flag 1
                    // targets a chat and 0 the timeline; any other flag leaves scene unset. The
                    // request goes out through App.api.
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        WXImageObject imageObject = new WXImageObject(resource);
                        WXMediaMessage mediaMessage = new WXMediaMessage();
                        mediaMessage.mediaObject = imageObject;
                        mediaMessage.setThumbImage(resource);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "img";
                        req.message = mediaMessage;
                        if (flag == 1) {
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        }
                        if (flag==0){
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        }
                        App.api.sendReq(req);
                    }
                });
    }

    /**
     * Chooses a localized image by App.selectLanguage ("zh", "kz", "kg", else a default) for
     * either the error or the no-data case, then shows it only when there are no items.
     */
    private void setNoNotInfo(List datas,boolean networkErrorHint){
        if (networkErrorHint){
            switch (App.selectLanguage){
                case "zh":
                    noNetImg.setImageResource(R.mipmap.network_error_zh);
                    break;
                case "kz":
                    noNetImg.setImageResource(R.mipmap.network_error_kz);
                    break;
                case "kg":
                    noNetImg.setImageResource(R.mipmap.network_error_kg);
                    break;
                default:
                    noNetImg.setImageResource(R.mipmap.ic_no_net);
                    break;
            }
            // In the error case a null list counts as empty, so the placeholder is shown.
            if (datas == null){
                noNetImg.setVisibility(View.VISIBLE);
            }else{
                if (datas.size()>0){
                    noNetImg.setVisibility(View.GONE);
                }else{
                    noNetImg.setVisibility(View.VISIBLE);
                }
            }
        }else{
            switch (App.selectLanguage){
                case "zh":
                    noNetImg.setImageResource(R.mipmap.no_data_zh);
                    break;
                case "kz":
                    noNetImg.setImageResource(R.mipmap.no_data_kz);
                    break;
                case "kg":
                    noNetImg.setImageResource(R.mipmap.no_data_kg);
                    break;
                default:
                    noNetImg.setImageResource(R.mipmap.ic_no_content);
                    break;
            }
            // The no-data branch calls size() directly, so it needs a non-null list; callers pass
            // adapter.getData().
            if (datas.size()>0){
                noNetImg.setVisibility(View.GONE);
            }else{
                noNetImg.setVisibility(View.VISIBLE);
            }
        }
    }
}
