/*
 * Feeds a ViewPager from a list of SliderBean objects. Each page is inflated from
 * skin_app_pager_content, its image cross-fades in through Glide, and tapping it opens an activity
 * chosen by the slider's action_type. The page view itself serves as the key object, so
 * isViewFromObject compares identity and destroyItem removes that same view. setAppSliders must
 * run before pages exist; until then the count is 0.
 */
package com.ralvera.ime.Skin.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ralvera.ime.App.AppShowActivity;
import com.ralvera.ime.app.ui.activity.WebActivity;
import com.ralvera.ime.Emoji.activity.EmojiContentActivity;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.activity.SkinContentActivity;
import com.ralvera.ime.Skin.bean.SliderBean;

import java.util.ArrayList;

public class UltraPagerAdapter extends PagerAdapter {

    /**
     * Holds SliderBean items despite the Object type, because instantiateItem casts each entry;
     * null means no pages.
     */
    private ArrayList<Object> appSliders;

    private final boolean isMultiScr;

    public UltraPagerAdapter(boolean isMulti) {
        this.isMultiScr = isMulti;
    }

    /**
     * Stores the caller's list reference and does not call notifyDataSetChanged, so a pager
     * already showing pages needs the caller to trigger that.
     */
    public void setAppSliders(ArrayList<Object> appSliders) {
        this.appSliders = appSliders;
    }

    @Override
    public int getCount() {
        return appSliders == null ? 0 : appSliders.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null root, so the page is attached by the explicit addView below and not
        // by the inflater.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.skin_app_pager_content, null);
        SliderBean sliderBean = (SliderBean) appSliders.get(position);
        ImageView imageView = view.findViewById(R.id.sliderImg);
        Glide.with(container.getContext()).load(sliderBean.getThumb()).transition(new DrawableTransitionOptions().crossFade()).into(imageView);
        imageView.setOnClickListener(new ClickListener(sliderBean));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the RelativeLayout returned by instantiateItem, which is why this cast
        // holds.
        container.removeView((RelativeLayout) object);
    }

    /**
     * The inner listener keeps the slider that was bound to its page, so each tap acts on that
     * page's data.
     */
    class ClickListener implements View.OnClickListener {

        private SliderBean sliderBean;

        public ClickListener(SliderBean sliderBean) {
            this.sliderBean = sliderBean;
        }

        @Override
        public void onClick(final View v) {
            if (sliderBean == null)
                return;
            // The action checks are separate ifs, but the type strings differ, so at most one
            // branch runs for a tap.
            if ("link".equals(sliderBean.getAction_type())) {
                try {
                    Intent intent = new Intent(v.getContext(), WebActivity.class);
                    // Appending "" turns a null title or value into the text "null" rather than
                    // passing a null extra.
                    intent.putExtra("title", sliderBean.getTitle() + "");
                    intent.putExtra("url", sliderBean.getAction_value() + "");
                    v.getContext().startActivity(intent);
                } catch (Exception e) {
                }

            }

            if ("skin".equals(sliderBean.getAction_type())) {
                Intent intent = new Intent(v.getContext(), SkinContentActivity.class);
                // The action value is passed as a String extra named "id", and the app and emoji
                // branches do the same.
                intent.putExtra("id", sliderBean.getAction_value());
                v.getContext().startActivity(intent);
            }
            if ("emoji".equals(sliderBean.getAction_type())) {
                Intent intent = new Intent(v.getContext(), EmojiContentActivity.class);
                intent.putExtra("id", sliderBean.getAction_value());
                intent.putExtra("title", sliderBean.getTitle());
                v.getContext().startActivity(intent);
            }
            if ("app".equals(sliderBean.getAction_type())) {
                Intent intent = new Intent(v.getContext(), AppShowActivity.class);
                intent.putExtra("id", sliderBean.getAction_value());
                v.getContext().startActivity(intent);
            }
        }

    }
}
