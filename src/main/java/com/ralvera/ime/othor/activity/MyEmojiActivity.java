/*
 * Shows two MyEmojiListFragment pages, index 0 and index 1, in a ViewPager with a scrolling tab
 * strip, under a top bar that drives edit mode, select-all and delete. The activity keeps the
 * isEdit and isAll flags and pushes each new value to both fragments whenever the user toggles it.
 * A delete tap first scans both fragments' adapter data for checked items, then shows a
 * confirmation dialog whose OK button tells both fragments to delete. initTop must run after
 * setContentView and after names is filled, because views are looked up there and the pager
 * adapter's page count reads names.length.
 */
package com.ralvera.ime.othor.activity;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.ralvera.ime.app.App;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.Emoji.Model.EmojiList;
import com.ralvera.ime.R;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.othor.adapter.MyEmojiListAdapter;
import com.ralvera.ime.othor.fragment.MyEmojiListFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

public class MyEmojiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Binds the ScrollIndicatorView tabs to the ViewPager and owns the MyAdapter set in initTop.
     */
    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    /**
     * Tab titles. MyAdapter.getCount returns their length, so it must match the two entries in
     * fragments or getFragmentForPage would index past the list.
     */
    private String[] names;
    /**
     * Indexed by page position. getFragmentForPage returns fragments.get(position).
     */
    ArrayList<MyEmojiListFragment> fragments;
    /**
     * Direct references to the same two fragments held in fragments, used to broadcast the edit,
     * select-all and delete actions.
     */
    private MyEmojiListFragment zeroFragment, twoFragment;
    public boolean isEdit = false;
    public boolean isAll = false;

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
        setContentView(R.layout.activity_my_emoji);
        inflate = LayoutInflater.from(this);
        // Filled before initTop runs, because the adapter set there reads names for the tab count
        // and titles.
        names = new String[]{getString(R.string.emoji_bug), getString(R.string.emoji_tak)};
        initTop();
    }

    private TextView left_tv;
    /**
     * Public so the page fragments can reach it; isDell recolours it to show whether anything is
     * selected.
     */
    public TextView dell_tv;

    private void initTop() {
        View view = findViewById(R.id.right_iv);
        view.setOnClickListener(this);
        left_tv = findViewById(R.id.left_tv);
        dell_tv = findViewById(R.id.dell_tv);
        dell_tv.setOnClickListener(this);
        findViewById(R.id.all_tv).setOnClickListener(this);
        findViewById(R.id.left_tv).setOnClickListener(this);
        findViewById(R.id.left_iv).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.my_emoji));
        ((TextView) findViewById(R.id.left_tv)).setText(getString(R.string.manage));
        ViewPager viewPager = findViewById(R.id.pager);
        bottom_bar = findViewById(R.id.bottom_bar);
        // setY records the offset as translationY, so pushing the bar down by the screen height
        // hides it, and animating translationY back to 0 later returns it to its laid-out place.
        bottom_bar.setY(Resources.getSystem().getDisplayMetrics().heightPixels);
        bottom_bar.setVisibility(View.GONE);
        ScrollIndicatorView indicatorView = findViewById(R.id.indicator);
        // Both tab states use 12-size text and differ only in the two colours.
        indicatorView.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(getResources().getColor(R.color.app_main_title_color), getResources().getColor(R.color.tabColor))
                .setSize(12, 12));
        // The underline has a fixed size that ignores tabWidth: 20dp wide and 2dp high.
        indicatorView.setScrollBar(new DrawableBar(this, R.drawable.app_tab_bar_selector, ScrollBar.Gravity.BOTTOM) {

            @Override
            public int getHeight(int tabWidth) {
                // For example, at a density of 3 this gives 6 px high, and the width below gives
                // 60 px.
                return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            }

            @Override
            public int getWidth(int tabWidth) {
                return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            }
        });
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        fragments = new ArrayList<>();
        zeroFragment = MyEmojiListFragment.getInstance(0);
        twoFragment = MyEmojiListFragment.getInstance(1);
        fragments.add(zeroFragment);
        fragments.add(twoFragment);
        adapter = new MyAdapter(getSupportFragmentManager());
        indicatorViewPager.setAdapter(adapter);
        // A limit of 3 exceeds the two pages, so the ViewPager keeps both fragments alive and
        // their adapters stay reachable for isDell and the broadcasts.
        indicatorViewPager.setPageOffscreenLimit(3);
    }

    private View bottom_bar;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_iv: {
                // The right icon closes the screen.
                finish();
            }
            break;
            case R.id.dell_tv: {
                // isDell also recolours dell_tv, and the dialog opens only when at least one item
                // in either page is checked.
                if (isDell()) {
                    dellAlert();
                }
            }
            break;
            case R.id.all_tv: {
                // Flips the select-all state in both pages; the label then offers the opposite
                // action.
                isAll = !isAll;
                zeroFragment.isAll(isAll);
                twoFragment.isAll(isAll);
                ((TextView) findViewById(R.id.all_tv)).setText(isAll ? getString(R.string.emoji_no_select) : getString(R.string.emoji_select_all));
            }
            break;
            case R.id.left_tv: {
                // Edit mode is toggled in both fragments together, and the bottom bar slides in or
                // out over 300 ms.
                isEdit = !isEdit;
                zeroFragment.isEdt(isEdit);
                twoFragment.isEdt(isEdit);
                if (isEdit) {
                    bottom_bar.setVisibility(View.VISIBLE);
                    bottom_bar.animate().setDuration(300).translationY(0).start();
                } else {
                    bottom_bar.animate().setDuration(300).translationY(Resources.getSystem().getDisplayMetrics().heightPixels).start();
                    bottom_bar.setVisibility(View.GONE);
                }
                // left_tv doubles as the manage/cancel toggle, so its text follows isEdit.
                if (isEdit) {
                    left_tv.setText(getString(R.string.emoji_cancel));
                } else {
                    left_tv.setText(getString(R.string.manage));
                }
            }
            break;
        }
    }

    MyAdapter adapter;

    /**
     * Builds a new dialog from emoji_dell_lyt on each call. The no button only dismisses it; ok
     * dismisses it and then calls dell() on both fragments.
     */
    public void dellAlert() {
        AlertDialog mDialog = new AlertDialog.Builder(this, R.style.EmojiDialog).create();
        View view = LayoutInflater.from(this).inflate(R.layout.emoji_dell_lyt, null);
        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                zeroFragment.dell();
                twoFragment.dell();
            }
        });
        mDialog.setView(view);
        mDialog.show();
    }

    /**
     * Same dialog as dellAlert, but confirming calls dell_Single() on the page-0 fragment only.
     */
    public void singleDellAlert() {
        AlertDialog mDialog = new AlertDialog.Builder(this, R.style.EmojiDialog).create();
        View view = LayoutInflater.from(this).inflate(R.layout.emoji_dell_lyt, null);
        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                zeroFragment.dell_Single();
            }
        });
        mDialog.setView(view);
        mDialog.show();
    }

    /**
     * Returns true if any item in either page has check set. A fragment whose adapter is still
     * null is skipped, and empty lists contribute false. Besides returning, it paints dell_tv
     * red_ff1943 when something is checked and gray_999 otherwise.
     */
    public boolean isDell() {
        List<EmojiList> data = null;
        boolean is = false;
        if (zeroFragment.adapter != null) {
            data = zeroFragment.adapter.getData();
            // The loop does not stop at the first checked item; the result is the same either way.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).check) {
                    is = true;
                }
            }
        }
        if (twoFragment.adapter != null) {
            data = twoFragment.adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).check) {
                    is = true;
                }
            }
        }
        int c = ContextCompat.getColor(this, R.color.gray_999);
        int c1 = ContextCompat.getColor(this, R.color.red_ff1943);
        dell_tv.setTextColor(is ? c1 : c);
        return is;
    }

    /**
     * Feeds the pager: tab views come from names, and pages come from the fragments list.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every page be rebuilt on notifyDataSetChanged instead
            // of being kept by position.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.app_top_bar_layout, container, false);
            }
            // With two names, position 0 maps to 0 and 1 maps to 1; the modulo keeps any larger
            // position within the array.
            String name = names[position % getCount()];
            TextView textView = (TextView) convertView;
            textView.setText(name);
            // The typeface is set before measuring, so getTextWidth uses the font that will
            // actually be drawn.
            textView.setTypeface(App.UIFont);
            // Width is the measured text plus 24dp of padding. For example, text measuring 90 px
            // at a density of 3 gives 90 + 72 = 162 px.
            textView.setWidth((int) (getTextWidth(textView) * 1.0f) + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
            return convertView;
        }

        @Override
        public MyEmojiListFragment getFragmentForPage(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return names.length;
        }

        /**
         * Measures the drawn glyph bounds with the view's Paint and returns left + width, the
         * right edge of the ink from the text origin. A null view gives 0.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.left + bounds.width();
            return width;
        }
    }
}
