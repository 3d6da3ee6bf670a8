/*
 * Shows a list of skin categories fetched from the server and opens a recommendation screen for
 * the one tapped. onCreate styles the system bars, builds the views in init, then calls
 * getCategoryInfo. That method sends a GET request, and its callback parses the JSON reply into
 * SkinBean objects held in objectList, which the adapter shows. Pull-to-refresh resets param and
 * pageIndex and sends the request again. Each response and each request error ends the refresh and
 * load-more animations.
 */
package com.ralvera.ime.Skin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.App.Constant;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.adapter.CategoryAdapter;
import com.ralvera.ime.Skin.bean.SkinBean;
import com.ralvera.ime.Skin.config.JsonManager;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.widget.SpUserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkinCategoryActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private CategoryAdapter adapter;

    /**
     * Owned by the activity and given to the adapter. Item clicks index into it directly, so it
     * must stay in step with the rows the adapter shows.
     */
    private List<Object> objectList = new ArrayList<>();
    /**
     * Appended to Constant.API to form the request URL. While it is empty, a response replaces the
     * list; otherwise the response's items are appended.
     */
    private String param = "";
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // White status and navigation bars with dark icons; fitsSystemWindows pads the content so
        // it does not sit under the status bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();

        setContentView(R.layout.activity_skin_category);
        // init must run before getCategoryInfo, because the response callback uses refreshLayout
        // and adapter, which init assigns.
        init();
        getCategoryInfo();
    }

    private void init() {
        ((TextView) findViewById(R.id.titleTv)).setText(getString(R.string.category));
        findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.cate_rec);
        refreshLayout = findViewById(R.id.cate_ref);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list instance, so later clears and adds on objectList change
        // its data.
        adapter = new CategoryAdapter(this,objectList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps straight into objectList, and every entry getCategoryInfo adds
                // is a SkinBean, so the cast matches items loaded from the server.
                SkinBean skinBean = (SkinBean)objectList.get(position);
                Intent intent = new Intent(SkinCategoryActivity.this,SkinRecommendActivity.class);
                // An empty type, the category id and its title are passed as extras to
                // SkinRecommendActivity.
                intent.putExtra("type","");
                intent.putExtra("id",skinBean.getId());
                intent.putExtra("title",skinBean.getTitle());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        BallPulseFooter ballPulseFooter = findViewById(R.id.refrashLoadView);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting param back to empty makes the next response take the replace branch, so
                // a refresh rebuilds the list instead of adding to it.
                pageIndex = 1;
                param = "";
                getCategoryInfo();
            }
        });
    }

    /**
     * Requests Constant.API plus param with the action skin_category and the stored access token;
     * the callback updates objectList, the adapter and the refresh layout.
     */
    void getCategoryInfo() {
        OkHttpUtils
                .get()
                .url(Constant.API+param)
                .addParams("a", "skin_category")
                .addParams("access_token", SpUserInfo.getToken())
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // String.valueOf turns a null exception message into the text "null"
                        // before logging.
                        Log.e("-----",String.valueOf(e.getMessage()));
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        JsonManager jsonManager = JsonManager.getInstance();
                        // The result is first used inside the try block, so a null object or a
                        // missing key is caught there and leaves the list as it was.
                        JSONObject jsonInfo = jsonManager.getJsonInfo(response);
                        try
                        {
                            String state = jsonInfo.getString("state");
                            // Only the state "normal" loads items. The state "login" clears the
                            // stored user info, and any other state changes nothing.
                            if (state.equals("normal"))
                            {
                                // An empty param rebuilds the list from scratch, with one SkinBean
                                // per element of "list"; for example, three elements give three
                                // rows.
                                if (param.isEmpty()){
                                    objectList.clear();
                                    JSONArray jsonArray = jsonInfo.getJSONArray("list");
                                    for(int i = 0; i < jsonArray.length(); i++){
                                        JSONObject skinObject = jsonArray.getJSONObject(i);
                                        SkinBean skinBean = jsonManager.getSkinInfo(skinObject);
                                        objectList.add(skinBean);
                                    }
                                    adapter.setNewData(objectList);
                                }else {
                                    JSONArray jsonArray = jsonInfo.getJSONArray("list");
                                    for(int i = 0; i < jsonArray.length(); i++){
                                        JSONObject skinObject = jsonArray.getJSONObject(i);
                                        SkinBean skinBean = jsonManager.getSkinInfo(skinObject);
                                        objectList.add(skinBean);
                                    }
                                    adapter.notifyItemRangeChanged(objectList.size(),jsonArray.length());
                                }
                            } else if (state.equals("login"))
                            {
                                SpUserInfo.clearUserInfo();
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Reached after success, an unhandled state, or a caught parse exception,
                        // so the spinner stops on every path through the try block.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }
}
