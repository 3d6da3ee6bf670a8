/*
 * Shows a catalogue of skins: a top banner of slider items and a two-column grid of skins that
 * loads more pages as the user scrolls and reloads when pulled down. onLazyInitView looks up the
 * views through initId, builds the grid adapter with a header, registers the refresh listeners and
 * then calls autoRefresh, whose listener calls getSliderInfo and getSkinInfo. Those two calls
 * share objectList (the grid's items), sliderList (the banner's items), param and pageIndex, which
 * together describe the page being requested. getSkinInfo copies param when it sends a request and
 * uses that copy to decide whether the reply replaces or extends the grid. setNoNotInfo chooses a
 * placeholder image by language and shows it only while the grid is empty.
 */
package com.ralvera.ime.Skin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvera.ime.app.App;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.App.Constant;
import com.ralvera.ime.App.Utils.DensityUtil;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.activity.SearchActivity;
import com.ralvera.ime.Skin.activity.SkinCategoryActivity;
import com.ralvera.ime.Skin.activity.SkinContentActivity;
import com.ralvera.ime.Skin.activity.SkinRecommendActivity;
import com.ralvera.ime.Skin.activity.UserSkinActivity;
import com.ralvera.ime.Skin.adapter.SkinAdapter;
import com.ralvera.ime.Skin.adapter.UltraPagerAdapter;
import com.ralvera.ime.Skin.bean.SkinBean;
import com.ralvera.ime.Skin.bean.SliderBean;
import com.ralvera.ime.Skin.config.JsonManager;
import com.ralvera.ime.base.BaseFragment;
import com.ralvera.ime.othor.fragment.Main2Fragment;
import com.ralvera.ime.othor.fragment.ScanFragment;
import com.ralvera.ime.widget.SpUserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tmall.ultraviewpager.UltraViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkinFragment extends BaseFragment implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private SkinAdapter adapter;
    /**
     * Backs the grid adapter, and the item click handler reads from it directly; only getSkinInfo
     * adds to it, and it adds only SkinBean objects, which is what lets the click handler cast its
     * items.
     */
    private List<Object> objectList=new ArrayList<>();
    private UltraViewPager ultraViewPager;
    private UltraPagerAdapter ultraViewPagerAdapter;
    /**
     * Given to the banner adapter in initId; slider responses clear and refill this same list
     * object and then call bannerInfo.
     */
    ArrayList<Object> sliderList = new ArrayList<>();
    /**
     * Empty while the first page is requested, which makes getSkinInfo replace the grid; for later
     * pages it holds a query suffix that is appended to the API URL.
     */
    private String param = "";
    /**
     * Starts at 1 and is reset to 1 on refresh; load-more increments it before requesting, and a
     * failed load-more can decrement it again.
     */
    private int pageIndex = 1;
    private View mainView;
    private ImageView noNetImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because the child views are looked up later in onLazyInitView rather
        // than here.
        mainView=inflater.inflate(R.layout.skin_fragment_skin, container, false);
        return mainView;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Must come first: refreshInfo and autoRefresh below use refreshLayout, and the refresh
        // listener uses noNetImg, both of which initId assigns.
        initId();
        RecyclerView rec=mainView.findViewById(R.id.skin_rec);
        rec.setLayoutManager(new GridLayoutManager(getContext(),2));
        adapter= new SkinAdapter(getContext(),objectList);
        // The header takes adapter positions ahead of the skins, so inserts in getSkinInfo add
        // getHeaderLayoutCount to their start position.
        View headView= LayoutInflater.from(getContext()).inflate(R.layout.skin_header_item,null);
        adapter.setHeaderView(headView);
        rec.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used directly as an index into objectList.
                SkinBean bean= (SkinBean) objectList.get(position);
                Intent intent=new Intent(_mActivity,SkinContentActivity.class);
                intent.putExtra("id",bean.getId());
                startActivity(intent);
            }
        });
        BallPulseFooter footer=mainView.findViewById(R.id.refrashLoadView);
        footer.setNormalColor(ContextCompat.getColor(getContext(),R.color.tabColorSelected));
        footer.setAnimatingColor(ContextCompat.getColor(getContext(),R.color.tabColorSelected));
        // The listeners are registered before autoRefresh so that the refresh it starts reaches
        // onRefresh and loads the first page.
        refreshInfo();
        refreshLayout.autoRefresh();
        appBarInfo();
    }

    /**
     * Records whether the light status-bar font is the one currently applied, so ImmersionBar is
     * reconfigured only when the threshold is crossed and not on every offset callback; because it
     * starts false, an offset already past the threshold on the first callback changes nothing.
     */
    boolean isShow=false;

    private void appBarInfo(){
        AppBarLayout appBarLayout=mainView.findViewById(R.id.skinAppBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Switch the status bar font to dark once the app bar has collapsed by 142dp or more
                int height=DensityUtil.px2dp(_mActivity,i);
                // The threshold is negative because the offset is 0 while the app bar is expanded
                // and decreases as it collapses.
                if(-142>=height){
                    if(isShow){
                        ImmersionBar.with(getActivity())
                                .statusBarDarkFont(true,0.2f)
                                .init();
                        isShow=false;
                    }
                }else{
                    if(!isShow) {
                        ImmersionBar.with(getActivity())
                                .statusBarDarkFont(false, 0.2f)
                                .init();
                        isShow = true;
                    }
                }
            }
        });
    }

    private void refreshInfo(){
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Hides the placeholder while new data loads; getSkinInfo shows it again if the
                // list is still empty.
                noNetImg.setVisibility(View.INVISIBLE);
                // Resetting both values makes getSkinInfo treat the reply as page 1 and replace
                // the list instead of appending to it.
                pageIndex=1;
                param="";
                getSliderInfo();
                getSkinInfo();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after a refresh pageIndex is 1, so the first load-more makes it 2 and
                // param becomes "&limit=20&page=2".
                pageIndex++;
                param="&limit=20&page="+pageIndex;
                // The banner is requested again on every load-more, not only on refresh.
                getSliderInfo();
                getSkinInfo();
            }
        });
    }

    private void initId(){
        refreshLayout=mainView.findViewById(R.id.skin_ref);
        ultraViewPager = mainView.findViewById(R.id.ultra_viewpager);
        noNetImg=mainView.findViewById(R.id.noNetImg);
        Toolbar toolBar=mainView.findViewById(R.id.toolBar);
        View topView=mainView.findViewById(R.id.topView);
        // The toolbar and topView are set to the status-bar height, and the banner's existing
        // layout height is increased by the same amount.
        toolBar.getLayoutParams().height= App.statusBarHeight_px;
        topView.getLayoutParams().height= App.statusBarHeight_px;
        ultraViewPager.getLayoutParams().height+=App.statusBarHeight_px;
        ultraViewPagerAdapter=new UltraPagerAdapter(false);
        ultraViewPagerAdapter.setAppSliders(sliderList);
        mainView.findViewById(R.id.recLayout).setOnClickListener(this);
        mainView.findViewById(R.id.livelyLayout).setOnClickListener(this);
        mainView.findViewById(R.id.skinLayout).setOnClickListener(this);
        mainView.findViewById(R.id.searchImg).setOnClickListener(this);
        mainView.findViewById(R.id.scan).setOnClickListener(this);
        mainView.findViewById(R.id.down).setOnClickListener(this);
        // Tapping the placeholder acts as a retry by starting the same refresh as a pull-down.
        mainView.findViewById(R.id.noNetImg).setOnClickListener(this);
    }

    /**
     * Called after every successful slider reply; it attaches the adapter again and rebuilds the
     * indicator, so the indicator is recreated from the refilled sliderList.
     */
    private void bannerInfo(){
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        ultraViewPager.setAdapter(ultraViewPagerAdapter);
        ultraViewPager.initIndicator();
        // Dip values are converted with applyDimension; for example, at a density of 3.0 the 2dp
        // radius becomes 6px and the 10dp bottom margin below becomes 30px.
        ultraViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusColor(Color.WHITE).setNormalColor(getResources().getColor(R.color.app_white_alpha)).setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        ultraViewPager.getIndicator().setMargin(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, _mActivity.getResources().getDisplayMetrics()));
        ultraViewPager.getIndicator().setIndicatorPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, _mActivity.getResources().getDisplayMetrics()));
        ultraViewPager.getIndicator().build();
        // UltraViewPager takes 3000 as the auto-scroll interval in milliseconds.
        ultraViewPager.setAutoScroll(3000);
    }

    void getSliderInfo(){
        // The "a" parameter selects the slider action on the same endpoint that getSkinInfo calls
        // with "skin_list".
        OkHttpUtils.get().url(Constant.API)
                .addParams("a", "skin_top_slider")
                .addParams("access_token", SpUserInfo.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed slider request is only logged, so the banner keeps whatever
                        // items it already had.
                        if(e!=null&&e.getMessage()!=null){
                            Log.e("-----",e.getMessage());
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // The list is cleared only once a new slider array has arrived, so a "login"
                        // reply or a parse failure leaves the banner's items as they were.
                        JsonManager jsonManager=JsonManager.getInstance();
                        // If this returns null or the reply has no "state", the exception is
                        // caught below and the banner is left unchanged.
                        JSONObject json = jsonManager.getJsonInfo(response);
                        try {
                            String state = json.getString("state");
                            // States other than "normal" and "login" match no case and change
                            // nothing.
                            switch (state) {
                                case "normal": {
                                    JSONArray sliderArray = json.getJSONArray("top_slider");
                                    sliderList.clear();
                                    for (int i = 0; i < sliderArray.length(); i++) {
                                        JSONObject sliderObject = sliderArray.getJSONObject(i);
                                        SliderBean bean = jsonManager.getSliderInfo(sliderObject);
                                        sliderList.add(bean);
                                    }
                                    bannerInfo();
                                    break;
                                }
                                case "login": {
                                    // A "login" state clears the stored user info without
                                    // touching the banner list.
                                    SpUserInfo.clearUserInfo();
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    void getSkinInfo(){
        // Copied when the request is sent so the reply is handled as the request it belongs to,
        // even if a refresh or load-more changes param while the request is in flight.
        final String requestParam = param;
        OkHttpUtils.get().url(Constant.API+param)
                .addParams("a", "skin_list")
                .addParams("access_token", SpUserInfo.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(e!=null&&e.getMessage()!=null){
                            Log.e("-----",e.getMessage());
                        }
                        // Switches to the network-error image, but that image is shown only if the
                        // grid is empty; existing items stay visible.
                        setNoNotInfo(objectList,true);
                        // Both finish calls are made because this callback serves pull-to-refresh
                        // and load-more alike.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Rolls back only a failed load-more whose page is still the current one.
                        // Example: page 3 fails, so pageIndex goes back to 2 and the next
                        // load-more asks for page 3 again; if a refresh has meanwhile reset param
                        // to "", pageIndex keeps the refresh's value of 1.
                        if(!requestParam.isEmpty()&&requestParam.equals(param)){
                            pageIndex--;
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        JsonManager jsonManager=JsonManager.getInstance();
                        JSONObject json = jsonManager.getJsonInfo(response);
                        try {
                            String state = json.getString("state");
                            switch (state) {
                                case "normal": {
                                    // An empty snapshot means a first-page request, so the list is
                                    // rebuilt from scratch.
                                    if(requestParam.isEmpty()) {
                                        objectList.clear();
                                        JSONArray jsonArray = json.getJSONArray("list");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject sliderObject = jsonArray.getJSONObject(i);
                                            SkinBean bean = jsonManager.getSkinInfo(sliderObject);
                                            objectList.add(bean);
                                        }
                                        // The adapter receives the same objectList instance that
                                        // the click handler indexes.
                                        adapter.setNewData(objectList);
                                    }else{
                                        JSONArray jsonArray = json.getJSONArray("list");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject sliderObject = jsonArray.getJSONObject(i);
                                            SkinBean bean = jsonManager.getSkinInfo(sliderObject);
                                            objectList.add(bean);
                                        }
                                        // Only the new rows are announced. Example: 20 items, a
                                        // header count of 1 and 20 new items give a size of 40 and
                                        // a start of 40 - 20 + 1 = 21 for 20 rows.
                                        adapter.notifyItemRangeInserted(objectList.size()-jsonArray.length()+adapter.getHeaderLayoutCount(),jsonArray.length());
                                    }
                                    // This visibility is set again by setNoNotInfo after the
                                    // switch, using the same empty-list rule.
                                    if(objectList.size()<=0){
                                        noNetImg.setVisibility(View.VISIBLE);
                                    }else{
                                        noNetImg.setVisibility(View.GONE);
                                    }
                                    break;
                                }
                                case "login": {
                                    // A "login" reply clears the stored user info and leaves the
                                    // grid as it was.
                                    SpUserInfo.clearUserInfo();
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after every reply, including "login" and parse failures, so the
                        // placeholder becomes the no-data image whenever the list is empty.
                        setNoNotInfo(objectList,false);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.recLayout:{
                Intent intent=new Intent(_mActivity,SkinRecommendActivity.class);
                // The recommend and lively entries open the same activity and differ only in their
                // "page" and "type" extras ("2" and "1").
                intent.putExtra("page","recommend");
                intent.putExtra("type","2");
                startActivity(intent);
                break;
            }
            case R.id.livelyLayout:{
                Intent intent=new Intent(_mActivity,SkinRecommendActivity.class);
                intent.putExtra("page","lively");
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            }
            case R.id.skinLayout:{
                startActivity(new Intent(_mActivity,SkinCategoryActivity.class));
                break;
            }
            case R.id.searchImg:{
                startActivity(new Intent(_mActivity,SearchActivity.class));
                break;
            }
            case R.id.scan:{
                // Relies on the parent fragment being a Main2Fragment, through which the scan
                // screen is started.
                Main2Fragment main2=(Main2Fragment)getParentFragment();
                main2.startBrotherFragment(new ScanFragment());
                break;
            }
            case R.id.down:{
                // An empty stored token sends the user to log in before their own skins can be
                // opened.
                if(SpUserInfo.getToken().isEmpty()){
                    startLoginActivity();
                }else{
                    startActivity(new Intent(getContext(),UserSkinActivity.class));
                }
                break;
            }
            case R.id.noNetImg:{
                refreshLayout.autoRefresh();
                break;
            }
        }
    }

    /**
     * isNoNet chooses between the network-error image set and the no-data image set; the language
     * codes "kz", "zh" and "kg" get their own images, any other code gets the default one, and in
     * both branches the image is visible only when the list is empty.
     */
    private void setNoNotInfo(List list,boolean isNoNet){
        if(isNoNet){
            switch (App.selectLanguage) {
                case "kz":
                    noNetImg.setImageResource(R.mipmap.network_error_kz);
                    break;
                case "zh":
                    noNetImg.setImageResource(R.mipmap.network_error_zh);
                    break;
                case "kg":
                    noNetImg.setImageResource(R.mipmap.network_error_kg);
                    break;
                default:
                    noNetImg.setImageResource(R.mipmap.ic_no_net);
                    break;
            }
            if(list.size()<=0){
                noNetImg.setVisibility(View.VISIBLE);
            }else{
                noNetImg.setVisibility(View.GONE);
            }
        }else{
            switch (App.selectLanguage) {
                case "kz":
                    noNetImg.setImageResource(R.mipmap.no_data_kz);
                    break;
                case "zh":
                    noNetImg.setImageResource(R.mipmap.no_data_zh);
                    break;
                case "kg":
                    noNetImg.setImageResource(R.mipmap.no_data_kg);
                    break;
                default:
                    noNetImg.setImageResource(R.mipmap.ic_no_content);
                    break;
            }
            if(list.size()<=0){
                noNetImg.setVisibility(View.VISIBLE);
            }else{
                noNetImg.setVisibility(View.GONE);
            }
        }
    }

}
