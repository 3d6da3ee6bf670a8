/*
 * Shows one category of apps as a pull-to-refresh, load-more list, taking the category from the
 * "type" fragment argument. Refresh fetches page 1 and replaces appList; load-more appends the
 * page held in page. The adapter shares appList by reference, so changing the list and notifying
 * the adapter updates the screen. A single overlay image covers the list when it is empty, showing
 * a network-error or no-data picture chosen by App.selectLanguage, and tapping it retries. On each
 * resume App's installed-app map is rebuilt off the UI thread, then rows are rebound. Each row
 * then shows a download, update or installed icon by comparing version codes.
 */
package com.ralvera.ime.App;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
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
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.internal.FastBlur;

import okhttp3.Call;

public class AppListFragment extends BaseFragment {

    View mainView;
    RecyclerView recyclerView;
    /**
     * The same list object the adapter holds; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the current data.
     */
    ArrayList<SimpleApp> appList;
    RecyclerviewAdapter adapter;
    /**
     * Next page number to request: reset to 1 by refresh and advanced after responses.
     */
    int page = 1;
    /**
     * Category id sent with every app_list request.
     */
    String type = "";
    RefreshLayout refreshLayout;
    private ImageView noNetImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.app_fragment_app_list, container, false);
        return mainView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        recyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        noNetImg = mainView.findViewById(R.id.noNetImg);
        noNetImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries by starting the refresh animation, which triggers the refresh listener.
                // refreshLayout is read at click time, so assigning it a few lines later is fine.
                refreshLayout.autoRefresh();
            }
        });
        appList = new ArrayList<>();
        adapter = new RecyclerviewAdapter(_mActivity, appList);
        recyclerView.setAdapter(adapter);
        // Requires arguments to be set, which AppFragment always does. The concatenation turns a
        // missing value into the text "null" rather than a null reference.
        type = "" + getArguments().getString("type");
        refreshLayout = (RefreshLayout) mainView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                noNetImg.setVisibility(View.INVISIBLE);
                // A refresh always restarts from the first page.
                page = 1;
                OkHttpUtils.get().url(Constant.API).addParams("a", "app_list")
                        .addParams("type", type)
                        .addParams("page", page+"")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Shows the network-error picture, but only when no items are already on
                        // screen.
                        setNoNotInfo(appList,true);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        ArrayList<SimpleApp> list = JsonUtils.getAppList(json);
                        // An empty response keeps the items already shown instead of clearing the
                        // list.
                        if(list.size()>0){
                            appList.clear();
                            appList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                        // Advances whatever came back: after any successful refresh, page is 2, so
                        // the next load-more asks for page 2.
                        page++;
                        refreshLayout.finishRefresh();
                        // Shows the no-data picture only if the list is still empty.
                        setNoNotInfo(appList,false);
                    }
                });
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                OkHttpUtils.get().url(Constant.API).addParams("a", "app_list")
                        .addParams("type", type)
                        .addParams("page", page+"")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        ArrayList<SimpleApp> list = JsonUtils.getAppList(json);
                        // page advances only when items arrive, so an empty page is asked for
                        // again on the next load-more.
                        if(list.size()>0){
                            appList.addAll(list);
                            adapter.notifyDataSetChanged();
                            page++;
                        }
                        refreshLayout.finishLoadMore();
                    }
                });
            }
        });

        BallPulseFooter ballPulseFooter = mainView.findViewById(R.id.refrashLoadView);
        ballPulseFooter.setNormalColor(ContextCompat.getColor(getContext(), R.color.tabColorSelected));
        ballPulseFooter.setAnimatingColor(ContextCompat.getColor(getContext(), R.color.tabColorSelected));

        // Called after both listeners are registered, so the first load goes through the same
        // refresh path as a manual pull.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // App.initInstalledAppList runs on a worker thread, then the rows are rebound on the UI
        // thread so their status icons match what is now installed. The adapter is null until
        // onLazyInitView has run, and the inner catch absorbs that case.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    App.initInstalledAppList();
                    _mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                adapter.notifyDataSetChanged();
                            }catch (Exception e){}
                        }
                    });
                }
            }).start();
        }catch (Exception e){}
    }

    /**
     * Chooses the overlay picture from the language and the error kind, then shows it for an empty
     * list and hides it (GONE) otherwise. Only the network-error branch treats a null list as
     * empty.
     */
    private void setNoNotInfo(List caseList, boolean isNet){
        if(isNet) {
            // The codes "zh", "kg" and "kz" select localised pictures; any other value uses the
            // default picture.
            switch (App.selectLanguage) {
                case "zh":
                    noNetImg.setImageResource(R.mipmap.network_error_zh);
                    break;
                case "kg":
                    noNetImg.setImageResource(R.mipmap.network_error_kg);
                    break;
                case "kz":
                    noNetImg.setImageResource(R.mipmap.network_error_kz);
                    break;
                default:
                    noNetImg.setImageResource(R.mipmap.ic_no_net);
                    break;
            }
            if(caseList == null){
                noNetImg.setVisibility(View.VISIBLE);
                return;
            }
            if(caseList.size() <= 0) {
                noNetImg.setVisibility(View.VISIBLE);
            }else{
                noNetImg.setVisibility(View.GONE);
            }
        }else {
            switch (App.selectLanguage) {
                case "zh":
                    noNetImg.setImageResource(R.mipmap.no_data_zh);
                    break;
                case "kg":
                    noNetImg.setImageResource(R.mipmap.no_data_kg);
                    break;
                case "kz":
                    noNetImg.setImageResource(R.mipmap.no_data_kz);
                    break;
                default:
                    noNetImg.setImageResource(R.mipmap.ic_no_content);
                    break;
            }
            if (caseList.size() <= 0) {
                noNetImg.setVisibility(View.VISIBLE);
            } else {
                noNetImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * RecyclerView适配器
     */
    public class RecyclerviewAdapter extends RecyclerView.Adapter {
        private Context context;
        /**
         * View-type constants. onCreateViewHolder builds a ContentHolder whatever viewType is, and
         * getItemViewType is not overridden, so every row uses app_list_item.
         */
        private static final int HEADER = 1;
        private static final int CONTENT = 3;
        /**
         * The fragment's appList itself, so getItemCount follows every refresh and load-more.
         */
        private List<SimpleApp> data;

        public RecyclerviewAdapter(Context context, List<SimpleApp> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
                view = LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false);
                return new ContentHolder(view);

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
                ContentHolder holder1 = (ContentHolder) holder;
                holder1.name.setText(data.get(position).getTitle());
                holder1.info.setText(data.get(position).getInfo());
                holder1.name.setTypeface(App.UIFont);
                holder1.info.setTypeface(App.UIFont);
                Drawable drawable = null;
                // Reads the theme's selectableItemBackground as the row background for touch
                // feedback. The TypedArray is recycled once the drawable has been taken.
                TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
                drawable = a.getDrawable(0);
                holder1.itemView.setBackgroundDrawable(drawable);
                a.recycle();

                // The Glide request is tied to the activity's lifecycle and cross-fades the icon
                // in when it loads.
                Glide.with(_mActivity).load(data.get(position).getImage())
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(holder1.image);
            // A tap on the row goes to AppClickListener with the app's id.
            holder1.itemView.setOnClickListener(new AppClickListener(data.get(position).getId()));
            holder1.down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Records package name to version code in App.myAppList, then opens the
                        // download URL with ACTION_VIEW for whatever app handles it. Any
                        // exception, such as no handler being available, is caught and ignored.
                        App.myAppList.put(data.get(position).getPackName(),data.get(position).getVerCode());
                        Uri uri = Uri.parse(data.get(position).getDownUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    }catch (Exception e){}
                }
            });
            holder1.update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // The update button runs the same steps as the download button.
                        App.myAppList.put(data.get(position).getPackName(),data.get(position).getVerCode());
                        Uri uri = Uri.parse(data.get(position).getDownUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    }catch (Exception e){}
                }
            });
            // Rows are recycled, so all three icons are hidden first; otherwise an icon left from
            // an earlier binding could stay visible. Exactly one is shown below.
            holder1.down.setVisibility(View.INVISIBLE);
            holder1.update.setVisibility(View.INVISIBLE);
            holder1.ok.setVisibility(View.INVISIBLE);

            // Not installed shows download. An installed version code lower than the listed one
            // shows update; equal or higher shows installed. For example, installed 5 against
            // listed 7 shows update, and installed 7 shows installed.
            if(App.installedAppList.containsKey(data.get(position).getPackName())){
                if(App.installedAppList.get(data.get(position).getPackName()) < data.get(position).getVerCode()){
                    holder1.update.setVisibility(View.VISIBLE);
                }else{
                    holder1.ok.setVisibility(View.VISIBLE);
                }
            }else{
                holder1.down.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Shrinks the bitmap by scale in each dimension, then blurs it with FastBlur at radius.
         * For example, 200x100 with scale 4 becomes 50x25 before blurring. scale must be at least
         * 1, and small enough that neither side rounds to 0.
         */
        public Bitmap blurPic(Bitmap smallBitmap, int scale, int radius) {
            smallBitmap = Bitmap.createScaledBitmap(smallBitmap, smallBitmap.getWidth() / scale, smallBitmap.getHeight() / scale, false);
            return FastBlur.blur(smallBitmap, radius, true);
        }

        /**
         * 头布局
         */
        class HeaderHolder extends RecyclerView.ViewHolder {

            /**
             * Views of a header layout (title, btnTv, appIcon, blurIcon, vieBox);
             * onCreateViewHolder never builds this holder.
             */
            private TextView name;
            private TextView btnTv;
            private ImageView image;
            private QMUIRadiusImageView blurIcon;
            private QMUIRelativeLayout vieBox;

            HeaderHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.title);
                btnTv = (TextView) view.findViewById(R.id.btnTv);
                image = (ImageView) view.findViewById(R.id.appIcon);
                blurIcon = (QMUIRadiusImageView) view.findViewById(R.id.blurIcon);
                vieBox = (QMUIRelativeLayout) view.findViewById(R.id.vieBox);
            }
        }

        /**
         * 内容布局
         */
        public class ContentHolder extends RecyclerView.ViewHolder {

            private TextView name, info;
            /**
             * down, update and ok are the three status icons, and onBindViewHolder makes exactly
             * one of them visible.
             */
            private ImageView image,down,update, ok;

            ContentHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.title);
                info = (TextView) view.findViewById(R.id.info);
                image = (ImageView) view.findViewById(R.id.appIcon);
                down = view.findViewById(R.id.downAPk);
                update = view.findViewById(R.id.updateAPk);
                ok = view.findViewById(R.id.okAPk);
            }
        }
    }
}
