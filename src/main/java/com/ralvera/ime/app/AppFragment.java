/*
 * Builds the app-store screen: a row of three scrolling tabs above a ViewPager, with one
 * AppListFragment page per tab, plus search, scan and app-manager buttons. onCreateView only
 * inflates and keeps the root view. All wiring happens later in onLazyInitView, which looks up
 * children through that root. The tab titles in names must be filled before MyAdapter is created,
 * because its count, tab views and page arguments all index names and ids by the same position.
 */
package com.ralvera.ime.App;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.ralvera.ime.app.App;

import com.ralvera.ime.R;
import com.ralvera.ime.Skin.activity.SearchActivity;
import com.ralvera.ime.base.BaseFragment;
import com.ralvera.ime.othor.fragment.Main2Fragment;
import com.ralvera.ime.othor.fragment.ScanFragment;
import com.ralvera.ime.widget.SpUserInfo;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 应用界面
 */
public class AppFragment extends BaseFragment {

    /**
     * Root view kept from onCreateView; every findViewById in onLazyInitView goes through it, so
     * setup cannot run before inflation.
     */
    View mainView;
    IndicatorViewPager indicatorViewPager;
    /**
     * Category value handed to the page at the same index as its title in names; it needs at least
     * as many entries as names.
     */
    private String[] ids = {"0","1","2"};
    private String[] names;
    /**
     * Built from the root view's context in onLazyInitView and used by MyAdapter to inflate each
     * tab view.
     */
    private LayoutInflater inflate;

    boolean isShow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.app_fragment_app, container, false);
        return mainView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        inflate = LayoutInflater.from(mainView.getContext());
        // Three titles give three tabs and three pages, since MyAdapter.getCount returns
        // names.length.
        names = new String[]{
                getString(R.string.app_zuruz),getString(R.string.app_nader),getString(R.string.app_awat)};
        // Sizes the top spacer view to App.statusBarHeight_px pixels.
        mainView.findViewById(R.id.topView).getLayoutParams().height = App.statusBarHeight_px;
        ViewPager viewPager = (ViewPager) mainView.findViewById(R.id.viewpager);
        ScrollIndicatorView indicator = (ScrollIndicatorView) mainView.findViewById(R.id.indicator);
        // Tab text colour fades between the two colours as the pager scrolls; the size is 12 for
        // both states, so the text never changes size.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.app_main_title_color), getResources().getColor(R.color.tabColor)).setSize(12, 12));
        // Bottom bar with a fixed size that ignores the tab size: 2dp by 20dp, converted to
        // pixels. At density 3 that is 6px by 60px.
        indicator.setScrollBar(new DrawableBar(mainView.getContext(), R.drawable.app_tab_bar_selector, ScrollBar.Gravity.BOTTOM) {

            @Override
            public int getHeight(int tabHeight) {
                return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, _mActivity.getResources().getDisplayMetrics()));
            }

            @Override
            public int getWidth(int tabWidth) {
                return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, _mActivity.getResources().getDisplayMetrics()));
            }

        });
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        MyAdapter adapter = new MyAdapter(getChildFragmentManager());
        indicatorViewPager.setAdapter(adapter);
        // With three pages, a limit of 3 lets the pager keep every page alive instead of
        // destroying the ones that are out of view.
        indicatorViewPager.setPageOffscreenLimit(3);
        int count = adapter.getCount();
        mainView.findViewById(R.id.down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored token means no signed-in user, so the login flow opens instead
                // of AppManagerActivity.
                if(SpUserInfo.getToken().isEmpty()) {
                    startLoginActivity();
                }else{
                    startActivity(new Intent(_mActivity, AppManagerActivity.class));
                }
            }
        });

        mainView.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(_mActivity, SearchActivity.class));
            }
        });
        mainView.findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Main2Fragment) getParentFragment()).startBrotherFragment(new ScanFragment());
            }
        });
    }

    void initData(){
        // Sends a GET with a=app_top_slider to Constant.API; neither callback touches the UI.
        OkHttpUtils.get().url(Constant.API).addParams("a", "app_top_slider")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String json, int id) {
            }
        });
    }

    /**
     * Supplies both the tab views and the page fragments, and uses the same position for names and
     * ids.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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
            // The modulo keeps the index inside names; for positions 0 to 2 it leaves the position
            // unchanged.
            String string = names[position % getCount()];
            TextView textView = (TextView) convertView;
            textView.setText(string);
            textView.setTypeface(App.UIFont);
            // Tab width is the measured text width plus 24dp of padding. For example, text of
            // 100px at density 2 gives 100 + 48 = 148px.
            textView.setWidth((int) (1.0f * getTextWidth(textView)) + (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, _mActivity.getResources().getDisplayMetrics())));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // A new page fragment per call; AppListFragment reads the "type" argument in its own
            // onLazyInitView.
            AppListFragment frag = new AppListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", ids[position % getCount()]);
            frag.setArguments(bundle);
            return frag;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as changed whenever the
            // adapter is notified, so pages are rebuilt.
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Measures the text with the view's own Paint and returns the right edge of its bounds
         * (left + width). A null view returns 0.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            return bounds.left + bounds.width();
        }
    }
}
