/*
 * Lists the user's own skins in a two-column grid, with built-in skins from the app's assets
 * placed ahead of the server items, and lets the user apply, open or delete them. getUserSkinInfo
 * loads pages into objectList, which the adapter shares, using the same refresh and load-more
 * scheme driven by param and pageIndex. After each successful load it checks that the skin id
 * saved under Constant.SkinKey matches some item, and saves the first item's id if none does. The
 * manage button toggles isSelect, which switches taps from applying or opening a skin to opening
 * the delete dialog. A confirmed delete calls the server, removes the local skin file and reloads
 * from page 1.
 */
package com.ralvera.ime.Skin.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvera.ime.app.App;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.App.Constant;
import com.ralvera.ime.App.Utils.FileUtils;
import com.ralvera.ime.App.Utils.PreferencesUtils;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.adapter.UserSkinAdapter;
import com.ralvera.ime.Skin.bean.SkinBean;
import com.ralvera.ime.Skin.config.JsonManager;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.widget.SpUserInfo;
import com.ralvera.ime.widget.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserSkinActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private UserSkinAdapter adapter;
    private List<Object> objectList = new ArrayList<>();
    /**
     * Empty means the response replaces the list and re-adds the built-in skins; non-empty is a
     * load-more query appended to the URL.
     */
    private String param = "";
    private int pageIndex = 1;
    /**
     * True while in manage mode; item taps are ignored then, and child taps open the delete
     * dialog.
     */
    private boolean isSelect = false;
    /**
     * Set from outside this class to ask for a reload; onResume triggers one refresh and then
     * clears it.
     */
    public static boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true).init();
        setContentView(R.layout.activity_user_skin);
        init();
    }

    private void init() {
        ((TextView) findViewById(R.id.left_tv)).setText(getString(R.string.manage));
        ((TextView) findViewById(R.id.titleTv)).setText(getString(R.string.my_skin));
        findViewById(R.id.backIv).setOnClickListener(this);
        findViewById(R.id.left_tv).setOnClickListener(this);
        refreshLayout = findViewById(R.id.user_skin_ref);
        BallPulseFooter footer = findViewById(R.id.refrashLoadView);
        RecyclerView userSkinRec = findViewById(R.id.user_skin_rec);
        userSkinRec.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new UserSkinAdapter(this, objectList);
        userSkinRec.setAdapter(adapter);
        footer.setNormalColor(ContextCompat.getColor(this, R.color.tabColorSelected));
        footer.setAnimatingColor(ContextCompat.getColor(this, R.color.tabColorSelected));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ids are parsed as integers, so every id in the list, built-in or from the
                // server, must be numeric here.
                SkinBean bean = (SkinBean) objectList.get(position);
                if (!isSelect) {
                    int id = Integer.valueOf(bean.getId());
                    // Server skins open the detail screen, with skineShare set first; built-in
                    // skins are applied directly.
                    if (!bean.isBitmap) {
                        SkinContentActivity.skineShare = true;
                        Intent intent = new Intent(UserSkinActivity.this, SkinContentActivity.class);
                        intent.putExtra("id", String.valueOf(id));
                        startActivity(intent);
                    } else {
                        ToastUtils.getInstance().showToast(getString(R.string.skin_use_toast));
                        // Stores the id as the current skin and redraws all items. App.setSkin
                        // receives the index plus one, so id "0" gives "skin_-1".
                        PreferencesUtils.putString(UserSkinActivity.this, Constant.SkinKey, bean.getId());
                        adapter.notifyDataSetChanged();
                        App.setSkin("skin_-" + (id + 1));
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks act only in manage mode, where they ask to delete the tapped skin.
                if (isSelect) {
                    dellAlert(position);
                }
            }
        });
        // The first load goes through the refresh indicator; onResume uses the same call when
        // isRefresh is set.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                param = "";
                getUserSkinInfo();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                // Example: after a refresh, the first load-more requests &limit=20&page=2.
                param = "&limit=" + 20 + "&page=" + pageIndex;
                getUserSkinInfo();
            }
        });
    }

    void getUserSkinInfo() {
        // Captured at send time so the callback chooses between replacing and appending based on
        // this request, not on a later change to param.
        final String requestParam = param;
        OkHttpUtils.get().url(Constant.API + param)
                .addParams("a", "myskin_list")
                .addParams("access_token", SpUserInfo.getToken())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // When nothing has loaded yet, the built-in skins are still listed, and the saved
                // skin id is checked against them.
                if (objectList.size() < 1) {
                    defaultSkin();
                    adapter.notifyDataSetChanged();
                    boolean b = true;
                    // Scan for an item whose id equals the saved skin id; if none matches, the
                    // first item's id is saved so the stored id points at an existing item.
                    for (int i = 0; i < objectList.size(); i++) {
                        SkinBean skinBean = (SkinBean) objectList.get(i);
                        String imagpath = PreferencesUtils.getString(UserSkinActivity.this, Constant.SkinKey, "");
                        if (imagpath.equals(skinBean.getId())) {
                            b = false;
                        }
                    }
                    if (b) {
                        SkinBean bean = (SkinBean) objectList.get(0);
                        PreferencesUtils.putString(UserSkinActivity.this, Constant.SkinKey, bean.getId());
                    }
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed load-more whose param is still current steps pageIndex back, so the
                // next attempt asks for the same page.
                if (!requestParam.isEmpty() && requestParam.equals(param)) {
                    pageIndex--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JsonManager manager = JsonManager.getInstance();
                JSONObject jsonObject = manager.getJsonInfo(response);
                JSONArray jsonArray;
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("normal")) {
                        if (requestParam.isEmpty()) {
                            objectList.clear();
                            jsonArray = jsonObject.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ob = jsonArray.getJSONObject(i);
                                SkinBean skinBean = manager.getSkinInfo(ob);
                                objectList.add(skinBean);
                            }
                            // Inserts start at position 0, so the built-in skins come before the
                            // server items on each refresh. The clear above also removed the
                            // earlier built-in entries, so they are not duplicated.
                            defaultSkin();
                            adapter.setNewData(objectList);
                        } else {
                            jsonArray = jsonObject.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ob = jsonArray.getJSONObject(i);
                                SkinBean skinBean = manager.getSkinInfo(ob);
                                objectList.add(skinBean);
                            }
                            // Load-more appends server items only; the built-in skins stay at the
                            // head from the last refresh. For example, going from 23 to 43 items
                            // notifies positions 23 to 42.
                            adapter.notifyItemRangeInserted(objectList.size() - jsonArray.length(), jsonArray.length());
                        }
                        // Same check as in onError. If the saved skin id is not in the list, the
                        // id of item 0 is saved; after a refresh that is the first built-in skin
                        // when the assets hold any.
                        boolean b = true;
                        for (int i = 0; i < objectList.size(); i++) {
                            SkinBean skinBean = (SkinBean) objectList.get(i);
                            String imagpath = PreferencesUtils.getString(UserSkinActivity.this, Constant.SkinKey, "");
                            if (imagpath.equals(skinBean.getId())) {
                                b = false;
                            }
                        }
                        if (b) {
                            SkinBean bean = (SkinBean) objectList.get(0);
                            PreferencesUtils.putString(UserSkinActivity.this, Constant.SkinKey, bean.getId());
                        }
                    } else if (state.equals("login")) {
                        // On "login" the stored user info is cleared, the server's title is shown,
                        // and the screen closes.
                        SpUserInfo.clearUserInfo();
                        ToastUtils.getInstance().showToast(jsonObject.getString("title"));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If parsing fails while nothing is listed, fall back to the built-in skins.
                    if (objectList.size() < 1) {
                        defaultSkin();
                    }
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Deletes one skin on the server by id and, on success, its local file as well, then reloads
     * from page 1.
     */
    void getUserSkinDelInfo(final String skinId) {
        OkHttpUtils.get().url(Constant.API)
                .addParams("a", "myskin_dell")
                .addParams("access_token", SpUserInfo.getToken())
                .addParams("id", skinId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("-----", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                JsonManager manager = JsonManager.getInstance();
                JSONObject jsonObject = manager.getJsonInfo(response);
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("normal")) {
                        // The local copy's path is <skin dir>/skin_<id>.nsk; for example, id 57
                        // gives skin_57.nsk.
                        String filePath = FileUtils.createSkinDir(UserSkinActivity.this).getAbsolutePath()
                                + File.separator + "skin_" + skinId + ".nsk";
                        FileUtils.deleteFile(filePath);
                        ToastUtils.getInstance().showToast(jsonObject.getString("title"));
                        // Resetting pageIndex and param makes the reload replace the whole list,
                        // which drops the deleted item.
                        pageIndex = 1;
                        param = "";
                        getUserSkinInfo();
                    } else if (state.equals("login")) {
                        SpUserInfo.clearUserInfo();
                        ToastUtils.getInstance().showToast(jsonObject.getString("title"));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.left_tv:
                // Toggles manage mode: the adapter's isShow flag and the button text follow
                // isSelect, and a full redraw applies the change to every item.
                if (isSelect) {
                    adapter.isShow = false;
                    ((TextView) findViewById(R.id.left_tv)).setText(getString(R.string.manage));
                    isSelect = false;
                } else {
                    adapter.isShow = true;
                    ((TextView) findViewById(R.id.left_tv)).setText(getString(R.string.complete));
                    isSelect = true;
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    //本地默认皮肤数据
    public void defaultSkin() {
        InputStream inputStream;
        AssetManager manager = getAssets();
        try {
            // Each file in the keybordImg asset folder becomes one built-in skin, decoded to a
            // Bitmap.
            String[] str = manager.list("keybordImg");
            if (str != null) {
                Bitmap[] map = new Bitmap[str.length];
                for (int i = 0; i < str.length; i++) {
                    SkinBean bean = new SkinBean();
                    bean.isBitmap = true;
                    inputStream = manager.open("keybordImg/" + str[i]);
                    map[i] = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    bean.setTitle(getString(R.string.white_skin));
                    // Titles go by index: 0 is the white skin, 1 the black skin, and any later
                    // index the white title plus its number. For example, three files give white,
                    // black and "white 2".
                    if (i == 1) {
                        bean.setTitle(getString(R.string.black_skin));
                    } else if (i != 0) {
                        bean.setTitle(getString(R.string.white_skin) + " " + i);
                    }
                    bean.setBitmap(map[i]);
                    // The id is the asset index as a string, which the item click parses back to
                    // build the skin name.
                    bean.setId("" + i);
                    // Inserting at i rather than appending keeps the built-in skins at the head of
                    // the list in asset order, even when server items are already present.
                    objectList.add(i, bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dellAlert(final int position) {
        final SkinBean bean = (SkinBean) objectList.get(position);
        // An is_free value of "0" picks skin_delete_toast for the message; any other value picks
        // payed_skin_delete_toast.
        boolean b = bean.getIs_free().equals("0");
        final AlertDialog dialog = new AlertDialog.Builder(UserSkinActivity.this, R.style.EmojiDialog).create();
        View view = LayoutInflater.from(UserSkinActivity.this).inflate(R.layout.emoji_dell_lyt, null);
        ((TextView) view.findViewById(R.id.contentTv)).setText(getString(b ? R.string.skin_delete_toast : R.string.payed_skin_delete_toast));
        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving manage mode here resets isShow and the button text before the delete
                // request is sent.
                if (isSelect) {
                    adapter.isShow = false;
                    ((TextView) findViewById(R.id.left_tv)).setText(getString(R.string.manage));
                    isSelect = false;
                }
                // The item is read again at the stored position when OK is tapped.
                SkinBean bean = (SkinBean) objectList.get(position);
                getUserSkinDelInfo(bean.getId());
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload once when another screen has set isRefresh, then clear it so later resumes do not
        // reload.
        if (isRefresh) {
            refreshLayout.autoRefresh();
            isRefresh = false;
        }
    }
}
