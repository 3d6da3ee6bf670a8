/*
 * Provides a search screen over three tabs (apps, emoji, skins) that all take one shared keyword.
 * Typing a query, tapping a server-suggested keyword or tapping a history entry sets searchKey and
 * calls notifyDataSetChanged on the pager adapter. That rebuilds every page with the new key in
 * its arguments. Search history is kept through SearchSp and mirrored in serachList for its grid.
 * A layout listener watches the soft keyboard: after the first search it shows the keyword/history
 * panel while the keyboard is up and the result pager once it closes.
 */
package com.ralvera.ime.Skin.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.applibrary.adapter.SearchAdapter;
import com.ralvera.applibrary.widget.AnimationUtils;
import com.ralvera.applibrary.widget.SearchSp;
import com.ralvera.ime.App.AppSearchListFragment;
import com.ralvera.ime.App.Constant;
import com.ralvera.ime.App.Utils.DensityUtil;
import com.ralvera.ime.Emoji.EmojiListFragment;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.SearchSkinFragment;
import com.ralvera.ime.Skin.config.JsonManager;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.widget.SpUserInfo;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.LayoutBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText editText;
    private ScrollIndicatorView scrollIndicator;
    private ViewPager viewPager;
    /**
     * Tab titles in page order; getCount uses its length, so it must be filled before setTabPager
     * builds the adapter.
     */
    private String[] TAB_NAME;
    private FragmentAdapter fragmentAdapter;
    /**
     * Keyword handed to every page fragment under "key"; it stays null until the first search or
     * tap.
     */
    private String searchKey;
    private GridView avatGrd, recordGrd;
    /**
     * Suggested keywords from the server shown in avatGrd, capped at nine after loading.
     */
    private List<Object> avatList = new ArrayList<>();
    /**
     * In-memory copy of the saved search history backing recordGrd; it is reloaded from SearchSp
     * after each save.
     */
    private List<Object> serachList = new ArrayList<>();
    private SearchAdapter avatAdapter, searchAdapter;
    /**
     * grdBox holds the keyword and history grids, pagerBox holds the tab pager; the code shows one
     * and hides the other with 280 ms animations.
     */
    private LinearLayout grdBox, pagerBox;
    /**
     * Set true once a search has run; until then the keyboard listener leaves both panels as they
     * are.
     */
    private boolean isNull = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        // Order matters: init and grdInfo create searchAdapter, which the editor listener uses.
        // setTabPager creates fragmentAdapter, which every search path calls, and the listeners
        // only fire after onCreate has finished.
        setContentView(R.layout.activity_search);
        TAB_NAME = new String[]{getString(R.string.app), getString(R.string.emoji), getString(R.string.skin)};
        init();
        grdInfo();
        keyBordInfo();
        getKeywordsInfo();
        setTabPager(scrollIndicator, viewPager);
        // Opens on index 2, the skin tab built by getFragmentForPage.
        viewPager.setCurrentItem(2, true);
    }

    private void init() {
        editText = findViewById(R.id.search_edt);
        scrollIndicator = findViewById(R.id.scrollIndicator);
        viewPager = findViewById(R.id.viewPager);
        grdBox = findViewById(R.id.grdBox);
        pagerBox = findViewById(R.id.pagerBox);
        avatGrd = findViewById(R.id.avatGrd);
        recordGrd = findViewById(R.id.recordGrd);

        findViewById(R.id.backTv).setOnClickListener(this);
        findViewById(R.id.clearImg).setOnClickListener(this);
        findViewById(R.id.searchImg).setOnClickListener(this);
        findViewById(R.id.deleteImg).setOnClickListener(this);
        // Returns true for every editor action, so non-search actions are consumed too. A search
        // only runs when the trimmed text is non-empty.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH && !editText.getText().toString().trim().isEmpty()) {
                    // The untrimmed text is both saved to history and used as the key.
                    SearchSp.saveSearch(SearchActivity.this, editText.getText().toString());
                    searchKey = editText.getText().toString();
                    hideSoftKeyboard();
                    // Page fragments are recreated with the new key because getItemPosition
                    // returns POSITION_NONE.
                    fragmentAdapter.notifyDataSetChanged();
                    serachList.clear();
                    serachList.addAll(SearchSp.getSearch(SearchActivity.this));
                    // The delete row is only shown when history exists and it is not already
                    // visible.
                    if (serachList.size() > 0 && findViewById(R.id.deleteBox).getVisibility() != View.VISIBLE) {
                        findViewById(R.id.deleteBox).setVisibility(View.VISIBLE);
                    }
                    searchAdapter.notifyDataSetChanged();
                    isNull = true;
                }
                return true;
            }
        });

    }

    private void grdInfo() {
        // Loads saved history at startup and shows the delete row only if there is at least one
        // entry.
        serachList.addAll(SearchSp.getSearch(this));
        if (serachList.size() > 0) {
            findViewById(R.id.deleteBox).setVisibility(View.VISIBLE);
        }
        searchAdapter = new SearchAdapter(serachList, "search");
        recordGrd.setAdapter(searchAdapter);

        //头部
        avatAdapter = new SearchAdapter(avatList, "");
        avatGrd.setAdapter(avatAdapter);
        avatGrd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes avatList directly, so the grid and the list must
                // stay in step via notifyDataSetChanged.
                searchKey = (String) avatList.get(i);
                hideSoftKeyboard();
                fragmentAdapter.notifyDataSetChanged();
                isNull = true;
                // Unlike a typed search, a tap swaps panels at once instead of waiting for the
                // keyboard listener.
                AnimationUtils.showAndHiddenAnimation(grdBox, AnimationUtils.AnimationState.STATE_HIDDEN, 280);
                AnimationUtils.showAndHiddenAnimation(pagerBox, AnimationUtils.AnimationState.STATE_SHOW, 280);
            }
        });
        //记录
        recordGrd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reruns a past query without saving it again to history.
                searchKey = (String) serachList.get(i);
                hideSoftKeyboard();
                fragmentAdapter.notifyDataSetChanged();
                isNull = true;
                AnimationUtils.showAndHiddenAnimation(grdBox, AnimationUtils.AnimationState.STATE_HIDDEN, 280);
                AnimationUtils.showAndHiddenAnimation(pagerBox, AnimationUtils.AnimationState.STATE_SHOW, 280);
            }
        });
    }

    //获取头部数据
    void getKeywordsInfo() {
        // Fetches suggested keywords with the stored access token. The request is asynchronous, so
        // the grid starts empty and fills when the reply arrives.
        OkHttpUtils
                .get()
                .url(Constant.API)
                .addParams("a", "help_search_keywords")
                .addParams("access_token", SpUserInfo.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged; the keyword grid stays empty.
                        Log.e("-----", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JsonManager.getInstance().getJsonInfo(response);
                        try {
                            // Only a "normal" state is used; each element of "list" contributes
                            // its "title" string.
                            if (jsonObject.getString("state").equals("normal")) {
                                JSONArray array = jsonObject.getJSONArray("list");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    avatList.add(object.getString("title"));
                                }

                                // keep at most 9 keywords
                                if (array.length() > 9) {
                                    // With 12 titles added to the initially empty list, subList(9,
                                    // 12) removes positions 9 to 11, leaving 9.
                                    avatList.subList(9, array.length()).clear();
                                }
                                avatAdapter.notifyDataSetChanged();

                            }
                        } catch (Exception e) {
                            // A parse error is printed and stops the loop; titles already added
                            // stay in the list.
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void setTabPager(ScrollIndicatorView indicator, ViewPager viewPager) {
        // Draws the tab underline from the tab_line layout, centred under the selected tab.
        indicator.setScrollBar(new LayoutBar(this, R.layout.tab_line, ScrollBar.Gravity.CENTENT));
        int unSelectSize = 12;
        // Both sizes are 12, so selecting a tab changes only its text color, not its size.
        int selectSize = unSelectSize;
        int selectColor = getResources().getColor(R.color.black_4242);
        int unSelectColor = getResources().getColor(R.color.app_color_999);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // Must run before any search, since every search path calls notifyDataSetChanged on this
        // adapter.
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        indicatorViewPager.setAdapter(fragmentAdapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backTv:
                // Finishes with the down_out exit animation, then hides the keyboard.
                myFinish();
                hideSoftKeyboard();
                break;
            case R.id.clearImg:
                editText.setText("");
                break;
            case R.id.searchImg:
                // Mirrors the keyboard search action, but shows the delete row without first
                // checking its visibility.
                if (!editText.getText().toString().trim().isEmpty()) {
                    SearchSp.saveSearch(this, editText.getText().toString());
                    searchKey = editText.getText().toString();
                    fragmentAdapter.notifyDataSetChanged();
                    serachList.clear();
                    serachList.addAll(SearchSp.getSearch(SearchActivity.this));
                    if (serachList.size() > 0) {
                        findViewById(R.id.deleteBox).setVisibility(View.VISIBLE);
                    }
                    searchAdapter.notifyDataSetChanged();
                    hideSoftKeyboard();
                    isNull = true;
                }
                break;
            case R.id.deleteImg:
                SearchSp searchSp = new SearchSp();
                // Wipes stored history, then empties the list so the grid matches; the size check
                // always passes after clear.
                searchSp.clearSp(this);
                serachList.clear();
                if (serachList.size() <= 0) {
                    findViewById(R.id.deleteBox).setVisibility(View.GONE);
                }
                searchAdapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    public void onBackPressedSupport() {
        myFinish();
    }

    /**
     * Passing 0 for the enter animation means only the down_out exit animation plays while this
     * screen closes.
     */
    public void myFinish() {
        finish();
        overridePendingTransition(0, R.anim.down_out);
    }

    private class FragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return TAB_NAME.length;
        }

        @Override
        public View getViewForTab(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Inflates a tab_tv view only when the indicator offers none to reuse; the view is
                // then cast to TextView.
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_tv, viewGroup, false);
            }
            String name = TAB_NAME[i % getCount()];
            TextView textView = (TextView) view;
            textView.setText(name);
            // Adds 10 dp of horizontal padding, converted to pixels for the current screen
            // density.
            int padding = DensityUtil.dp2px(viewGroup.getContext(), 10);
            textView.setPadding(padding, 0, padding, 0);
            textView.setText(TAB_NAME[i]);
            return view;
        }

        @Override
        public Fragment getFragmentForPage(int i) {
            Fragment fragment;
            if (i == 0) {
                fragment = new AppSearchListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key", searchKey);
                fragment.setArguments(bundle);
            } else if (i == 1) {
                fragment = new EmojiListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key", searchKey);
                bundle.putString("type", "0");
                fragment.setArguments(bundle);
            } else {
                fragment = new SearchSkinFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key", searchKey);
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop existing pages on notifyDataSetChanged, so
            // getFragmentForPage runs again with the new key.
            return PagerAdapter.POSITION_NONE;
        }
    }


    //是否存在键盘
    boolean isShow = false;

    /**
     * Global layout callbacks fire on every relayout. isShow keeps the last keyboard state so the
     * panels are animated only when that state flips.
     */
    private void keyBordInfo() {
        editText.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // isSoftShowing treats the keyboard as up when the visible frame bottom is
                        // above two thirds of the decor height. With a height of 2400 the
                        // threshold is 1600, so a bottom of 1500 counts as showing.
                        if (isSoftShowing() && editText.isFocused()) {
                            if (isNull && !isShow) {
                                AnimationUtils.showAndHiddenAnimation(pagerBox, AnimationUtils.AnimationState.STATE_HIDDEN, 280);
                                AnimationUtils.showAndHiddenAnimation(grdBox, AnimationUtils.AnimationState.STATE_SHOW, 280);
                            }
                            isShow = true;
                        } else {
                            // Keyboard closed or focus lost after a search shows the results pager
                            // again.
                            if (isNull && isShow) {
                                AnimationUtils.showAndHiddenAnimation(grdBox, AnimationUtils.AnimationState.STATE_HIDDEN, 280);
                                AnimationUtils.showAndHiddenAnimation(pagerBox, AnimationUtils.AnimationState.STATE_SHOW, 280);
                            }
                            isShow = false;
                        }
                    }
                });
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * 判断软键盘是否打开
     *
     * @return 软键盘是否打开
     */
    private boolean isSoftShowing() {
        //获取当前屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即为activity的顶级view
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //考虑到虚拟导航栏的情况（虚拟导航栏情况下：screenHeight = rect.bottom + 虚拟导航栏高度）
        //选取screenHeight*2/3进行判断
        return screenHeight * 2 / 3 > rect.bottom;
    }
}
