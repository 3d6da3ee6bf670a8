/*
 * Shows a paged list of items fetched from the server and opens a detail screen when one is
 * tapped. The pull-to-refresh listener, the load-more listener and listInfo all share two fields:
 * the query suffix in param and the page counter pageIndex. A refresh clears the suffix and resets
 * the page to 1. A load-more raises the page and builds a suffix from it. listInfo copies the
 * suffix when it sends the request, so its callback can tell a refresh (replace rows, end refresh)
 * from a load-more (append rows, end load-more).
 */
package com.ralvera.ime.Skin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.Emoji.Constant;
import com.ralvera.ime.Emoji.Model.BaseModle;
import com.ralvera.ime.Emoji.http.Http;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.adapter.BalanceAdapter;
import com.ralvera.ime.Skin.bean.BalanceBean;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.util.GsonUtils;
import com.ralvera.ime.widget.SpUserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BalanceActivity extends BaseActivity {
  private BalanceAdapter mAdapter;
  private SmartRefreshLayout refreshLayout;
  /**
   * Extra query text added to the list request; an empty value marks a refresh, and a non-empty
   * value marks a load-more for pageIndex.
   */
  private String param = "";
  /**
   * Number of the last requested page; it starts at 1, so the first load-more asks for page 2.
   */
  private int pageIndex = 1;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    ImmersionBar.with(this)
        .fitsSystemWindows(true)
        .statusBarColor(R.color.white)
        .statusBarDarkFont(true, 0.2f)
        .navigationBarColor(R.color.white)
        .navigationBarDarkIcon(true)
        .init();
    setContentView(R.layout.activity_balance);
    initId();
    // The first load runs with param empty, so its result replaces the adapter data.
    listInfo();
  }

  private void initId() {
    ((TextView)findViewById(R.id.titleTv)).setText(getResources().getString(R.string.tolsTitle));
    findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            finish();
          }
        });
    refreshLayout = findViewById(R.id.refreshLayout);
    BallPulseFooter ballPulseFooter = findViewById(R.id.refrashLoadView);
    ballPulseFooter.setNormalColor(ContextCompat.getColor(this, R.color.tabColorSelected));
    ballPulseFooter.setAnimatingColor(ContextCompat.getColor(this, R.color.tabColorSelected));
    RecyclerView recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new BalanceAdapter(new ArrayList<BalanceBean>());
    recyclerView.setAdapter(mAdapter);

    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter's own data list, so the position matches the rows shown after
        // earlier appends.
        BalanceBean balanceBean = (BalanceBean) mAdapter.getData().get(position);
        Intent intent = new Intent(BalanceActivity.this, BalanceShowActivity.class);
        // The detail screen reads this "id" extra both to request the item and to pay for it.
        intent.putExtra("id", balanceBean.id);
        startActivity(intent);
      }
    });

    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        // Both fields are reset together, so the response is treated as a refresh and the next
        // load-more starts again at page 2.
        pageIndex = 1;
        param = "";
        listInfo();
      }


    });
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: after a refresh pageIndex is 1, so the first load-more sends "&limit=20&page=2"
        // and the next sends "&limit=20&page=3".
        pageIndex += 1 ;
        param = "&limit=20&page=" + pageIndex;
        listInfo();
      }
    });
  }

  private void listInfo() {
    // Copied when the request is sent because param can change before the response arrives; the
    // callbacks use this copy to choose between refresh and load-more handling.
    final String reqParam = param;
    // The action name, token and any paging suffix are joined into one string and passed as the
    // single argument to the Constant.API format.
    Http.get(String.format(Constant.API, "tools_list&access_token=" + SpUserInfo.getToken() + param), new Http.MyCall() {
      @Override public void onResponse(String responses) {
        try {
          String state =  (String) BaseModle.get(responses, "state");
          // Any state other than "normal", including a missing one, stops the matching indicator
          // and leaves the list as it was.
          if ( !(state != null && state.equals("normal")) ) {
            if (reqParam.isEmpty()) { refreshLayout.finishRefresh(); } else { refreshLayout.finishLoadMore(); }
            return;
          }
          JSONArray data = (JSONArray) BaseModle.get(responses, "list");
          List<BalanceBean> l = GsonUtils.parseJsonArrayWithGson(data.toString(), BalanceBean.class);
          // The param sent with this request decides between replacing and appending.
          if (reqParam.isEmpty()) {
            mAdapter.setNewData(l);
            refreshLayout.finishRefresh();
            return;
          }
          // A non-empty suffix means a load-more, so the new rows go after the existing ones.
          mAdapter.addData(l);
          refreshLayout.finishLoadMore();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public void onError(Exception e) {
        if (reqParam.isEmpty()) { refreshLayout.finishRefresh(); } else { refreshLayout.finishLoadMore(); }
        // The page counter is rolled back only if no newer request has changed param, so the next
        // load-more asks for the same page again; for example, a failed page 3 leaves pageIndex at
        // 2.
        if (!reqParam.isEmpty() && reqParam.equals(param)) { pageIndex--; }
      }
    });
  }
}
