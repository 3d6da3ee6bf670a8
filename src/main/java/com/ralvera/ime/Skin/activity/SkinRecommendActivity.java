/*
 * Shows a two-column grid of skins fetched from the server for one category, and opens a skin's
 * detail screen when it is tapped. getSkinInfo requests a page, and its callback either replaces
 * objectList or appends to it, depending on the param captured when the request was sent.
 * Pull-to-refresh resets to the first page, and load-more advances pageIndex. objectList is the
 * same list the adapter holds, so changes to it appear once the adapter is notified. defTv is
 * shown whenever a request ends with an empty list.
 */
package com.ralvera.ime.Skin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.App.Constant;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.adapter.SkinAdapter;
import com.ralvera.ime.Skin.bean.SkinBean;
import com.ralvera.ime.Skin.config.JsonManager;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.widget.SpUserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkinRecommendActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private View defTv;
    private SkinAdapter adapter;
    /**
     * Same list instance the adapter was built with; the callbacks change it in place and then
     * notify the adapter.
     */
    private List<Object> objectList = new ArrayList<>();
    /**
     * Empty means the response replaces the list; non-empty means it is appended. getSkinInfo
     * reads this when the request is sent, not when the response arrives.
     */
    private String param = "";
    /**
     * Page counter used only to build param for load-more; refresh resets it to 1, so the first
     * load-more asks for page 2.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true).init();
        setContentView(R.layout.activity_skin_recommend);
        init();
        // A "page" extra picks a fixed title: "lively" gives skin_lively and any other value gives
        // skin_rec. Without it, a "title" extra is used if present; otherwise the layout's own
        // text stays.
        String rec = getIntent().getStringExtra("page");
        if (rec != null) {
            if (rec.equals("lively")) {
                ((TextView) findViewById(R.id.titleTv)).setText(getString(R.string.skin_lively));
            } else {
                ((TextView) findViewById(R.id.titleTv)).setText(getString(R.string.skin_rec));
            }
        } else {
            String title=getIntent().getStringExtra("title");
            if(title!=null){
                ((TextView) findViewById(R.id.titleTv)).setText(title);
            }
        }
        // The first load runs with param empty, so it replaces the list and adds no limit or page
        // to the URL.
        getSkinInfo();
    }

    private void init() {
        defTv = findViewById(R.id.defTv);
        findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recommendRec = findViewById(R.id.recom_rec);
        refreshLayout = findViewById(R.id.rec_refresh);
        recommendRec.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new SkinAdapter(this, objectList);
        recommendRec.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because every entry added to objectList here is a SkinBean built
                // by JsonManager.
                SkinBean bean = (SkinBean) objectList.get(position);
                Intent intent = new Intent(SkinRecommendActivity.this, SkinContentActivity.class);
                intent.putExtra("id", bean.getId());
                startActivity(intent);
            }
        });
        BallPulseFooter footer = findViewById(R.id.refrashLoadView);
        footer.setNormalColor(ContextCompat.getColor(this, R.color.tabColorSelected));
        footer.setAnimatingColor(ContextCompat.getColor(this, R.color.tabColorSelected));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting both makes the response clear the list, and the next load-more then
                // asks for page 2.
                pageIndex = 1;
                param = "";
                getSkinInfo();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after a refresh pageIndex is 1, so the first load-more sends
                // &limit=20&page=2 and the response is appended.
                pageIndex++;
                param = "&limit=" + 20 + "&page=" + pageIndex;
                getSkinInfo();
            }
        });
    }

    void getSkinInfo() {
        // Captured so the callback knows which kind of request it answers, even if a refresh or
        // load-more changes param before the response returns.
        final String requestParam = param;
        OkHttpUtils.get().url(Constant.API + param)
                .addParams("a", "skin_list")
                .addParams("type", getIntent().getStringExtra("type"))
                .addParams("cat_id", getIntent().getStringExtra("id"))
                .addParams("access_token", SpUserInfo.getToken())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both finish calls are made so that whichever indicator is running stops.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Undo the page step only for a failed load-more whose param is still current. For
                // example, if page 3 fails with param unchanged, pageIndex goes back to 2 and the
                // next load-more asks for page 3 again. If a refresh has reset param in the
                // meantime, pageIndex is left alone.
                if (!requestParam.isEmpty() && requestParam.equals(param)) {
                    pageIndex--;
                }
                if (objectList.size() <= 0) {
                    defTv.setVisibility(View.VISIBLE);
                } else {
                    defTv.setVisibility(View.GONE);
                }
                Log.e("-----", String.valueOf(e.getMessage()));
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
                            // A refresh response replaces the old items in place and hands the
                            // same list back to the adapter.
                            objectList.clear();
                            jsonArray = jsonObject.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ob = jsonArray.getJSONObject(i);
                                SkinBean skinBean = manager.getSkinInfo(ob);
                                objectList.add(skinBean);
                            }
                            adapter.setNewData(objectList);
                        } else {
                            jsonArray = jsonObject.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ob = jsonArray.getJSONObject(i);
                                SkinBean skinBean = manager.getSkinInfo(ob);
                                objectList.add(skinBean);
                            }
                            // Appended items sit at the end; with 40 items after adding 20, this
                            // notifies positions 20 to 39.
                            adapter.notifyItemRangeInserted(objectList.size() - jsonArray.length(), jsonArray.length());
                        }
                    } else if (state.equals("login")) {
                        // A "login" state clears the stored user info and leaves the list as it
                        // was.
                        SpUserInfo.clearUserInfo();
                    }
                } catch (Exception e) {
                    // A missing field or bad JSON is only logged; the code below still stops the
                    // indicators and updates defTv.
                    e.printStackTrace();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (objectList.size() <= 0) {
                    defTv.setVisibility(View.VISIBLE);
                } else {
                    defTv.setVisibility(View.GONE);
                }
            }
        });
    }
}
