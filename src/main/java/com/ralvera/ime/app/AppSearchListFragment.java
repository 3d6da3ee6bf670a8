/*
 * Shows paged search results for the keyword passed in the fragment arguments, as a list that also
 * shows each app's install state. When the fragment first becomes visible, onLazyInitView connects
 * the RecyclerView to an adapter over appList and calls autoRefresh, which fires the refresh
 * listener to load page 1 from Constant.API with a=app_search. A refresh replaces appList, a
 * load-more appends to it, and both share the page counter. The inner adapter reads appList
 * directly, so each change to the list is followed by notifyDataSetChanged.
 */
package com.ralvera.ime.App;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvera.ime.app.App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ralvera.ime.App.Listener.AppClickListener;
import com.ralvera.ime.App.Model.SimpleApp;
import com.ralvera.ime.App.Utils.JsonUtils;
import com.ralvera.ime.R;
import com.ralvera.ime.base.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AppSearchListFragment extends BaseFragment {

    View mainView;
    RecyclerView recyclerView;
    RecyclerviewAdapter adapter;
    /**
     * The same list object is handed to the adapter, so it is changed in place and never
     * reassigned after onLazyInitView.
     */
    ArrayList<SimpleApp> appList;
    RefreshLayout refreshLayout;
    /**
     * Page number sent with the next request; refresh resets it to 1 and each successful fetch
     * moves it forward.
     */
    int page = 1;
    String key = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept because the child views are looked up later, in onLazyInitView,
        // rather than here.
        mainView = inflater.inflate(R.layout.app_fragment_app_search_list, container, false);
        return mainView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        recyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        appList = new ArrayList<>();
        adapter = new RecyclerviewAdapter(_mActivity, appList);
        recyclerView.setAdapter(adapter);
        // Appending "" turns a missing argument into the text "null" instead of a null reference,
        // so addParams always gets a string.
        key = getArguments().getString("key") + "";

        refreshLayout = (RefreshLayout) mainView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always starts over from the first page, whatever load-more has
                // reached.
                page = 1;
                OkHttpUtils
                        .get()
                        .url(Constant.API)
                        .addParams("a", "app_search")
                        .addParams("key", key)
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishRefresh();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                final ArrayList<SimpleApp> getList = JsonUtils.getAppList(response);
                                // An empty result keeps the rows already shown instead of clearing
                                // them.
                                if (getList.size() > 0) {
                                    appList.clear();
                                    appList.addAll(getList);
                                    adapter.notifyDataSetChanged();
                                    // After the first non-empty result, pull-to-refresh is
                                    // switched off, so later data arrives only through load-more.
                                    refreshlayout.setEnableRefresh(false);
                                }
                                // The page advances even when nothing came back, so after any
                                // successful refresh the next load-more asks for page 2.
                                page++;
                                refreshLayout.finishRefresh();
                                // defTv is the empty-state view, shown only while appList has no
                                // rows.
                                if (appList.size() == 0) {
                                    mainView.findViewById(R.id.defTv).setVisibility(View.VISIBLE);
                                } else {
                                    mainView.findViewById(R.id.defTv).setVisibility(View.GONE);
                                }
                            }
                        });
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                OkHttpUtils
                        .get()
                        .url(Constant.API)
                        .addParams("a", "app_search")
                        .addParams("key", key)
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadMore();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                final ArrayList<SimpleApp> getList = JsonUtils.getAppList(response);
                                // The page moves forward only on a non-empty result. For example,
                                // if page 3 comes back empty, page stays 3 and the next load-more
                                // asks for it again.
                                if (getList.size() > 0) {
                                    appList.addAll(getList);
                                    adapter.notifyDataSetChanged();
                                    page++;
                                }
                                refreshLayout.finishLoadMore();
                            }
                        });
            }
        });

        BallPulseFooter footer = (BallPulseFooter) mainView.findViewById(R.id.refrashLoadView);
        footer.setNormalColor(ContextCompat.getColor(getContext(), R.color.tabColorSelected));
        footer.setAnimatingColor(ContextCompat.getColor(getContext(), R.color.tabColorSelected));
        // Triggers the refresh listener above, which makes the first request; nothing is fetched
        // before this call.
        refreshLayout.autoRefresh();
    }


    /**
     * Binds SimpleApp rows to app_list_item views and picks, for each row, the download, update or
     * installed marker by comparing App.installedAppList with the row's version code.
     */
    public class RecyclerviewAdapter extends RecyclerView.Adapter<RecyclerviewAdapter.ViewHolder> {
        private Context context;
        private List<SimpleApp> data;

        public RecyclerviewAdapter(Context context, List<SimpleApp> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypes) {
            View view = LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            //根据position获取数据
            holder.name.setText(data.get(position).getTitle());
            holder.info.setText(data.get(position).getInfo());

            holder.name.setTypeface(App.UIFont);
            holder.info.setTypeface(App.UIFont);


            // Resolves the theme's selectable-item ripple for each row; the TypedArray must be
            // recycled once the drawable has been taken from it.
            TypedArray typedArray = context.obtainStyledAttributes(new int[]{
                    R.attr.selectableItemBackground
            });
            Drawable drawable = typedArray.getDrawable(0);
            holder.itemView.setBackgroundDrawable(drawable);
            typedArray.recycle();
            Glide.with(_mActivity)
                    .load(data.get(position).getImage())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.image);
            // A tap on the row itself goes to AppClickListener with the app id, separately from
            // the download and update icons below.
            holder.itemView.setOnClickListener(new AppClickListener(data.get(position).getId()));

            // Opens the download URL with ACTION_VIEW; errors such as an unparsable address or no
            // app to handle it are caught and ignored.
            holder.down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Uri uri = Uri.parse(data.get(position).getDownUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception ee) {

                    }
                }
            });
            // Update uses the same download URL as a fresh install.
            holder.update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Uri uri = Uri.parse(data.get(position).getDownUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception ee) {

                    }
                }
            });

            // All three markers are hidden first because holders are reused, so a state left from
            // a previous row could otherwise stay visible.
            holder.down.setVisibility(View.INVISIBLE);
            holder.update.setVisibility(View.INVISIBLE);
            holder.ok.setVisibility(View.INVISIBLE);
            // Example: installed version 3 against a server version of 5 shows update; installed 5
            // or higher shows ok; a package not in the map shows down.
            if (App.installedAppList.containsKey(data.get(position).getPackName())) {
                if (App.installedAppList.get(data.get(position).getPackName()) < data.get(position).getVerCode()) {
                    holder.update.setVisibility(View.VISIBLE);
                } else {
                    holder.ok.setVisibility(View.VISIBLE);
                }
            } else {
                holder.down.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name, info;
            private ImageView image, down, update, ok;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.title);
                info = (TextView) itemView.findViewById(R.id.info);
                image = (ImageView) itemView.findViewById(R.id.appIcon);
                down = (ImageView) itemView.findViewById(R.id.downAPk);
                update = (ImageView) itemView.findViewById(R.id.updateAPk);
                ok = (ImageView) itemView.findViewById(R.id.okAPk);
            }
        }
    }


}
