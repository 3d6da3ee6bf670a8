/*
 * Supplies one ImageView page per picture address, loading each with Glide. The image is cropped
 * to fill when isMultiScr is set, and fitted whole otherwise. Tapping a page passes the whole list
 * and that page's address to ImageClickListener. Pages are created and destroyed on demand by the
 * ViewPager, and none is cached here.
 */
package com.ralvera.ime.App.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ralvera.ime.App.Listener.ImageClickListener;

import java.util.ArrayList;

/**
 * Pages of preview pictures (addresses) of a font, skin or tool; a tap shows them full screen.
 */
public class FontUltraPagerAdapter extends PagerAdapter {

    /**
     * Null until setSliders runs; getCount then reports 0 pages, so instantiateItem is not reached
     * with a null list.
     */
    private ArrayList<String> sliders;
    private final boolean isMultiScr;

    public FontUltraPagerAdapter(boolean isMultiScr) {
        this.isMultiScr = isMultiScr;
    }

    /**
     * Keeps the caller's list itself, so changes the caller makes later show up on the next
     * layout.
     */
    public void setSliders(ArrayList<String> sliders) {
        this.sliders = sliders;
    }

    @Override
    public int getCount() {
        return sliders == null ? 0 : sliders.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        // CENTER_CROP fills the page and may cut off edges, while FIT_CENTER shows the whole
        // picture with blank margins.
        imageView.setScaleType(isMultiScr ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        Glide.with(container.getContext()).load(sliders.get(position)).into(imageView);
        // The tag "font" is passed for every page, whatever kind of item the pictures belong to.
        imageView.setOnClickListener(new ImageClickListener(sliders, sliders.get(position), "font"));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
