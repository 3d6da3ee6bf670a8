/*
 * Runs a skin search for the "key" argument and shows the results in a two-column grid with
 * pull-to-refresh and load-more. The shared param string decides whether a reply replaces the list
 * (refresh) or is appended (a page of 20). Each request captures param when it is sent. The
 * failure path uses that copy to decide whether to undo the page increment. Tapping an item opens
 * SkinContentActivity with the skin's id, and defTv is shown whenever the list ends up empty.
 */
package com.ralvera.ime.Skin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvera.ime.App.Constant;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.activity.SkinContentActivity;
import com.ralvera.ime.Skin.adapter.SkinAdapter;
import com.ralvera.ime.Skin.bean.SkinBean;
import com.ralvera.ime.Skin.config.JsonManager;
import com.ralvera.ime.base.BaseFragment;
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

public class SearchSkinFragment extends BaseFragment {

    private View mainView;
    /**
     * This same list instance is given to the adapter and later to setNewData, so changes to it
     * are what the grid shows.
     */
    private List<Object> objectList = new ArrayList<>();
    private SkinAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page of the last load-more. It goes up before each load-more request, back down when that
     * request fails, and resets to 1 on refresh.
     */
    private int pageIndex = 1;
    /**
     * Empty means the response replaces the list. Non-empty carries limit and page, and the
     * response is appended. getSkinInfo reads this when the request is sent.
     */
    private String param = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.skin_expression_fr, container, false);
        return mainView;
    }

    /**
     * Wires the grid, the footer colours, refresh, load-more and item taps. A first load happens
     * only when the arguments carry a non-null "key"; without one the grid starts empty.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        RecyclerView recyclerView = mainView.findViewById(R.id.s_recycler);
        refreshLayout = mainView.findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new SkinAdapter(getContext(), objectList);
        recyclerView.setAdapter(adapter);
        objectList.clear();
        BallPulseFooter ballPulseFooter = mainView.findViewById(R.id.refrashLoadView);
        ballPulseFooter.setNormalColor(ContextCompat.getColor(getContext(), R.color.tabColorSelected));
        ballPulseFooter.setAnimatingColor(ContextCompat.getColor(getContext(), R.color.tabColorSelected));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh clears param, so the reply replaces the whole list.
                pageIndex = 1;
                param = "";
                getSkinInfo();
            }
        });
        param = "";
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                // The first load-more after a refresh asks for "&limit=20&page=2".
                param = "&limit=20&page=" + pageIndex;
                getSkinInfo();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because only SkinBean objects are ever added to objectList.
                SkinBean skinBean = (SkinBean) objectList.get(position);
                Intent intent = new Intent(_mActivity, SkinContentActivity.class);
                intent.putExtra("id", skinBean.getId());
                startActivity(intent);
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            String string = bundle.getString("key");
            if (string != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    void getSkinInfo() {
        // Keeps this request's mode, since param may be changed by a later refresh or load-more
        // before the reply comes back.
        final String requestParam = param;
        // param is added directly to the base URL, and the action and key go in as query
        // parameters; a missing argument bundle sends an empty key.
        OkHttpUtils.get().url(Constant.API + param).addParams("a", "skin_search").
                addParams("key", getArguments() != null ? getArguments().getString("key") : "").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        // The page is rolled back only for a failed load-more whose param is still
                        // current. If page 3 fails, pageIndex returns to 2 and the next load-more
                        // asks for page 3 again. If a refresh has reset param in the meantime,
                        // nothing is undone.
                        if (!requestParam.isEmpty() && requestParam.equals(param)) {
                            pageIndex--;
                        }
                        Log.e("-----", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonManager jsonManager = JsonManager.getInstance();
                        JSONObject jsonObject = jsonManager.getJsonInfo(response);
                        try {
                            if (jsonObject.getString("state").equals("normal")) {
                                // A refresh reply replaces the list. A reply whose state is not
                                // "normal" leaves the list as it was, but the spinners still stop
                                // below.
                                if (requestParam.isEmpty()) {
                                    objectList.clear();
                                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        SkinBean skinBean = jsonManager.getSkinInfo(jsonArray.getJSONObject(i));
                                        objectList.add(skinBean);
                                    }
                                    adapter.setNewData(objectList);
                                    refreshLayout.setHeaderHeight(0);
                                    refreshLayout.setEnableRefresh(true);
                                } else {
                                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        SkinBean skinBean = jsonManager.getSkinInfo(jsonArray.getJSONObject(i));
                                        objectList.add(skinBean);
                                    }
                                    // Only the new rows are announced. With 20 items and 20
                                    // appended, size is 40, so insertion starts at 20 with a count
                                    // of 20.
                                    adapter.notifyItemRangeInserted(objectList.size() - jsonArray.length(), jsonArray.length());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        // This runs after every reply, so a failed or empty refresh that leaves
                        // nothing in the list shows defTv.
                        if (objectList.size() == 0) {
                            mainView.findViewById(R.id.defTv).setVisibility(View.VISIBLE);
                        } else {
                            mainView.findViewById(R.id.defTv).setVisibility(View.GONE);
                        }
                    }
                });
    }
}
