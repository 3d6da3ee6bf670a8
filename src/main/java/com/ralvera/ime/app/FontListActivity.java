/*
 * Shows a paged list of fonts fetched from the API's font_list action. Pull-to-refresh reloads
 * page 1 and load-more appends later pages, both writing into the one list the adapter reads and
 * both sharing the page counter. Tapping a row opens FontShowActivity with that font's id. A row
 * whose id equals the FontKey preference shows a check mark, and onResume rebinds the rows so that
 * mark follows a font applied on the detail screen.
 */
package com.ralvera.ime.App;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvera.ime.app.App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.App.Model.SimpleFont;
import com.ralvera.ime.App.Utils.JsonUtils;
import com.ralvera.ime.App.Utils.PreferencesUtils;
import com.ralvera.ime.R;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.widget.SpUserInfo;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FontListActivity extends BaseActivity {
    RecyclerView recyclerView;
    /**
     * The adapter holds this same list instance, so it must be changed in place (clear/addAll) and
     * never reassigned, or the adapter would keep showing the old list.
     */
    ArrayList<SimpleFont> fontList;
    RecyclerviewAdapter adapter;
    /**
     * 1-based number of the last page requested; refresh resets it to 1 and load-more moves it
     * forward.
     */
    int page = 1;
    RefreshLayout refreshLayout;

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
        setContentView(R.layout.app_activity_font_list);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fontList = new ArrayList<>();
        adapter = new RecyclerviewAdapter(this, fontList);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);

        TextView textView = findViewById(R.id.title);
        textView.setTypeface(App.UIFont);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initData();
    }

    void initData() {
        // Both listeners are registered before autoRefresh() below, because autoRefresh fires
        // onRefresh and that loads the first page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                OkHttpUtils
                        .get()
                        .url(Constant.API)
                        .addParams("a", "font_list")
                        .addParams("page", "" + page)
                        .addParams("access_token", SpUserInfo.getToken())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishRefresh();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                ArrayList<SimpleFont> list = JsonUtils.getFontList(response);
                                // An empty reply leaves the current rows in place, so a refresh
                                // that returns nothing does not blank the list.
                                if (list.size() > 0) {
                                    fontList.clear();
                                    fontList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                                // Called on both the success and error paths; without it the
                                // refresh spinner would keep spinning.
                                refreshLayout.finishRefresh();
                            }
                        });
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request and is rolled back on error, but not on
                // an empty result. The next load-more asks for the page after it.
                page++;
                OkHttpUtils
                        .get()
                        .url(Constant.API)
                        .addParams("a", "font_list")
                        .addParams("page", "" + page)
                        .addParams("access_token", SpUserInfo.getToken())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Example: a failed request for page 3 brings page back to 2, so
                                // the next load-more asks for page 3 again.
                                page--;
                                refreshLayout.finishLoadMore();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                ArrayList<SimpleFont> list = JsonUtils.getFontList(response);
                                // Appends after the rows already shown; an empty page adds nothing
                                // and only ends the load-more animation.
                                if (list.size() > 0) {
                                    fontList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                                refreshLayout.finishLoadMore();
                            }
                        });
            }
        });
        // Starts the refresh animation and triggers onRefresh, which fetches page 1 when the
        // screen opens.
        refreshLayout.autoRefresh();
    }

    /**
     * Binds each SimpleFont to a row showing its image, its free, price or bought state, and a
     * check mark when it is the applied font.
     */
    public class RecyclerviewAdapter extends RecyclerView.Adapter<RecyclerviewAdapter.ViewHolder> {
        private Context context;
        private List<SimpleFont> data;

        public RecyclerviewAdapter(Context context, List<SimpleFont> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.app_font_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            SimpleFont font = data.get(position);
            // Only the first row shows topView; the else branch is needed because recycled holders
            // may carry a visible topView from position 0.
            if (position == 0) {
                holder.itemView.findViewById(R.id.topView).setVisibility(View.VISIBLE);
            } else {
                holder.itemView.findViewById(R.id.topView).setVisibility(View.GONE);
            }
            // Set again on every bind, so a recycled row opens the font now at its position and
            // not the one it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FontListActivity.this, FontShowActivity.class);
                    intent.putExtra("id", font.getId());
                    startActivity(intent);
                }
            });
            Glide.with(FontListActivity.this)
                    .load(font.getImage())
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(holder.image);

            holder.ststus.setTypeface(App.UIFont);
            holder.price.setTypeface(App.UIFont);

            // Three states: isFree "0" shows the free label; otherwise payStatus "0" shows the
            // price; anything else, null included, shows the bought label.
            if ("0".equals(font.getIsFree())) {    // 是否免费
                holder.ststus.setText(getString(R.string.free));
                holder.price.setText("");
            } else {
                if ("0".equals(font.getPayStatus())) { // 没购买
                    holder.ststus.setText("");
                    holder.price.setText("" + font.getPriceText());
                } else { // 已购买
                    holder.ststus.setText(getString(R.string.bought_it));
                    holder.price.setText("");
                }
            }

            // Reads the stored FontKey on each bind, with an empty default, so the mark follows
            // whichever font id was last applied.
            if (data.get(position).getId().equals(PreferencesUtils.getString(FontListActivity.this, Constant.FontKey, ""))) {
                holder.isOk.setVisibility(View.VISIBLE);
            } else {
                holder.isOk.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up the row's views once, so binding does not search the layout again for these
         * four views.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView price, ststus;
            private ImageView image, isOk;

            public ViewHolder(View itemView) {
                super(itemView);
                price = itemView.findViewById(R.id.price);
                ststus = itemView.findViewById(R.id.status);
                image = itemView.findViewById(R.id.image);
                isOk = itemView.findViewById(R.id.isOk);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Rebinds every row so the check mark reflects a font applied while this screen was in
            // the background.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
