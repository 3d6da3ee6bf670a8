// Stand-in for XPopup (com.lxj.xpopup, li-xiaojun/XPopup), not served by the registry: the full-screen
// image viewer: the app's _xpopup_image_viewer_popup_view layout, a pager of PhotoViews filled by
// the image loader, and a "n/total" indicator; a tap on a picture closes it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import imageviewer.ImageLoader;

public class ImageViewerPopupView extends BasePopupView {

    protected List<Object> urls = new ArrayList<>();
    protected int position;
    protected ImageView srcView;
    protected ImageLoader imageLoader;
    protected ViewPager pager;
    protected TextView tvPagerIndicator;

    public ImageViewerPopupView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * The source view is only stored, and no opening animation grows the picture out of it as
     * XPopup's viewer does.
     */
    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        this.srcView = srcView;
        urls.clear();
        urls.add(url);
        position = 0;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    protected int getRealPosition() {
        return pager != null ? pager.getCurrentItem() : position;
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    @Override
    protected void onCreate() {
        int layout = getResources().getIdentifier("_xpopup_image_viewer_popup_view", "layout",
                getContext().getPackageName());
        LayoutInflater.from(getContext()).inflate(layout, this, true);
        pager = findViewById(id("pager"));
        tvPagerIndicator = findViewById(id("tv_pager_indicator"));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                PhotoView photoView = new PhotoView(container.getContext());
                View view = imageLoader != null
                        ? imageLoader.createView(index, urls.get(index), ImageViewerPopupView.this, photoView,
                        new ProgressBar(container.getContext()))
                        : photoView;
                view.setOnClickListener(v -> dismiss());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                position = index;
                showIndicator();
            }
        });
        pager.setCurrentItem(position);
        showIndicator();
    }

    private void showIndicator() {
        if (tvPagerIndicator != null) {
            tvPagerIndicator.setVisibility(urls.size() > 1 ? VISIBLE : GONE);
            tvPagerIndicator.setText((position + 1) + "/" + urls.size());
        }
    }
}
