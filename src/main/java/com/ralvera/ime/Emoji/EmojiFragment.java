/*
 * Shows the emoji home screen: a top banner filled from a network response, and three swipeable
 * list tabs under a scroll indicator. When the lazy init runs, it wires the clicks, sizes the
 * header parts by the status bar height, sets up the tabs, attaches the app bar listener and then
 * asks for the slider data. When a response with state "normal" arrives, the list field is
 * replaced and the banner adapter is rebuilt from it. Scrolling the app bar switches the status
 * bar font between dark and light.
 */
package com.ralvera.ime.Emoji;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.ralvera.ime.app.App;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.App.Utils.DensityUtil;
import com.ralvera.ime.Emoji.Adapter.EmojiBannerAdapter;
import com.ralvera.ime.Emoji.Model.BaseModle;
import com.ralvera.ime.Emoji.Model.EmojiSlider;
import com.ralvera.ime.Emoji.http.Http;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.activity.SearchActivity;
import com.ralvera.ime.base.BaseFragment;
import com.ralvera.ime.othor.activity.MyEmojiActivity;
import com.ralvera.ime.othor.fragment.Main2Fragment;
import com.ralvera.ime.othor.fragment.ScanFragment;
import com.ralvera.ime.widget.SpUserInfo;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;

import org.json.JSONArray;

public class EmojiFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Tab titles, built in onLazyInitView; their length sets both the tab count and the number of
     * list pages.
     */
    private String[] names;


    /**
     * Created in onLazyInitView from the root view's context; MyAdapter uses it to inflate tab
     * views, so tabs must not be built before that.
     */
    private LayoutInflater inflate;

    IndicatorViewPager indicatorViewPager;

    UltraViewPager ultraViewPager;
    View mainView;

    /**
     * Replaced, not appended to, on each good slider response; sliderInfo reads whatever list
     * holds when it runs.
     */
    private ArrayList<EmojiSlider> list=new ArrayList<>();
    EmojiBannerAdapter ultraViewPagerAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.emoji_fragment_emoji, container, false);

        return mainView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Must be filled before the adapter is set below, because getCount reads names.length.
        names = new String[]{getString(R.string.emoji_bug),getString(R.string.emoji_tak),getString(R.string.emoji_awat)};

        inflate = LayoutInflater.from(mainView.getContext());

        mainView.findViewById(R.id.scan).setOnClickListener(this);
        mainView.findViewById(R.id.down).setOnClickListener(this);
        mainView.findViewById(R.id.search_img).setOnClickListener(this);

        ViewPager viewPager = (ViewPager) mainView.findViewById(R.id.viewpager);
        Toolbar toolbar = (Toolbar) mainView.findViewById(R.id.toolbar);
        ultraViewPager=mainView.findViewById(R.id.ultra_viewpager);

        View topView=mainView.findViewById(R.id.topView);
        // The toolbar and the spacer take exactly the status bar height, while the banner keeps
        // its layout height plus that same amount.
        toolbar.getLayoutParams().height=App.statusBarHeight_px;
        topView.getLayoutParams().height=App.statusBarHeight_px;

        ultraViewPager.getLayoutParams().height=ultraViewPager.getLayoutParams().height+ App.statusBarHeight_px;


        ScrollIndicatorView indicator = (ScrollIndicatorView) mainView.findViewById(R.id.indicator);
        indicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(getResources().getColor(R.color.app_main_title_color), getResources().getColor(R.color.tabColor))
                .setSize(12f, 12f));
        indicator.setScrollBar(new DrawableBar(mainView.getContext(), R.drawable.app_tab_bar_selector, ScrollBar.Gravity.BOTTOM) {


            @Override
            public int getHeight(int tabHeight) {
                // The selected-tab bar ignores the tab size and is 2dp high and 20dp wide, for
                // example 6px by 60px at density 3.
                return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, _mActivity.getResources().getDisplayMetrics());
            }

            @Override
            public int getWidth(int tabWidth) {
                return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, _mActivity.getResources().getDisplayMetrics());
            }
        });

        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

        MyAdapter myAdapter=new MyAdapter(getChildFragmentManager());
        indicatorViewPager.setAdapter(myAdapter);

        // With three pages, a limit of 3 keeps every tab's fragment alive while swiping.
        indicatorViewPager.setPageOffscreenLimit(3);

        appBarInfo();

        // Runs last, so the response handler finds ultraViewPager already looked up.
        getSliderInfo();
    }



    /**
     * Builds a new adapter from the current list on every call, then sets up the dot indicator:
     * white for the focused page, 2dp radius, centred 10dp above the bottom, 5dp apart,
     * auto-advancing every 3000 ms.
     */
    private void sliderInfo(){
        ultraViewPagerAdapter=new EmojiBannerAdapter(this);
        ultraViewPagerAdapter.setAppSliders(list);

        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        ultraViewPager.setAdapter(ultraViewPagerAdapter);
        ultraViewPager.initIndicator();
        ultraViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(Color.WHITE)
                .setNormalColor(getResources().getColor(R.color.app_white_alpha))
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                .setMargin(0,0,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, _mActivity.getResources().getDisplayMetrics()));
        ultraViewPager.getIndicator().setIndicatorPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, _mActivity.getResources().getDisplayMetrics()))
                .build();

        ultraViewPager.setAutoScroll(3000);
    }

    /**
     * 获取幻灯片信息
     */

    private void getSliderInfo(){

        // The banner is configured only when the response has state equal to "normal"; any other
        // state, a missing state or an error leaves it without an adapter.
        Http.get(String.format(Constant.API,"emoji_top_slider"), new Http.MyCall() {
            @Override
            public void onResponse(String string) {
                String info=(String) BaseModle.get(string,"state");
                if(info != null && info.equals("normal")){
                    JSONArray sliderList= (JSONArray) BaseModle.get(string,"top_slider");
                    // The list is assigned before sliderInfo is called, because sliderInfo passes
                    // the field itself to the adapter.
                    list=EmojiSlider.getList(sliderList);

                    sliderInfo();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.search_img:
                startActivity(new Intent(_mActivity,SearchActivity.class));
                break;
            case R.id.scan:
                ((Main2Fragment)getParentFragment()).startBrotherFragment(new ScanFragment());
                break;
            case R.id.down:


                // intent stays null when the token is empty, so only the login screen opens;
                // MyEmojiActivity opens only for a non-empty token.
                Intent intent=null;
                if(SpUserInfo.getToken().equals("")){
                    startLoginActivity();
                }else{
                    intent=new Intent(_mActivity, MyEmojiActivity.class);
                }
                if(intent != null){
                    startActivity(intent);
                }
                break;

        }

    }

    /**
     * Supplies one tab view and one EmojiListFragment per entry in names.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.app_top_bar_layout, container, false);
            }

            // position is already below getCount, so the modulo leaves it unchanged here.
            String tab_name = names[position % getCount()];
            TextView textView = (TextView) convertView;
            textView.setText(tab_name);
            textView.setTypeface(App.UIFont);
            // Tab width is the measured text width plus 24dp of padding. For example, 60px of text
            // at density 2 gives 60 + 48 = 108px.
            textView.setWidth((int) (1f * getTextWidth(textView)) + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, _mActivity.getResources().getDisplayMetrics()));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            EmojiListFragment bezierFragment = new EmojiListFragment();

            Bundle bundle = new Bundle();
            // Each page receives its index as a string, "0", "1" or "2", under the key "type".
            bundle.putString("type", position + "");

            bezierFragment.setArguments(bundle);
            return bezierFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page whenever the
            // data set changes.
            return PagerAdapter.POSITION_NONE;
        }


        /**
         * Returns the right edge of the text's drawn bounds, measured with the view's own paint
         * and typeface, so setTypeface must run before this is called.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null)
                return 0;
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.left + bounds.width();
            return width;
        }
    }


    /**
     * Records which status bar font was last applied, so ImmersionBar is re-initialised only when
     * the scroll crosses the threshold and not on every offset event.
     */
    boolean isShow=false;

    private void appBarInfo() {
        AppBarLayout appbar=(AppBarLayout)mainView.findViewById(R.id.appbar_layout);

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {//verticalOffset顶部偏移量

                // The offset is 0 when the bar is fully expanded and grows more negative as it
                // collapses; DensityUtil converts it so the threshold below is compared in dp.
                verticalOffset = DensityUtil.px2dp(_mActivity,verticalOffset);
                // At -142dp or beyond, for example -150dp, the header is treated as collapsed and
                // the font turns dark. At -100dp the font goes back to light. isShow starts false,
                // so the first event above the threshold applies the light font.
                if (-142>=verticalOffset) {
                    if(isShow) {
                        ImmersionBar.with(getActivity())
                                .statusBarDarkFont(true, 0.2f)
                                .init();
                        isShow=false;
                    }
                } else {
                    if(!isShow) {
                        ImmersionBar.with(getActivity())
                                .statusBarDarkFont(false, 0.2f)
                                .init();
                        isShow=true;
                    }
                }
            }
        });
    }



}
