/*
 * Pages a ViewPager through banner items supplied by setAppSliders, loading each thumbnail with
 * Glide and opening a screen chosen by the item's action_type when tapped. instantiateItem
 * inflates a page, attaches it to the container and returns that same view as its key. That is why
 * isViewFromObject compares by identity and destroyItem removes the object it is handed. Until a
 * list is set, getCount reports zero pages, so no page is built.
 */
package com.ralvera.ime.Emoji.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ralvera.ime.App.AppShowActivity;
import com.ralvera.ime.app.ui.activity.WebActivity;
import com.ralvera.ime.Emoji.EmojiFragment;
import com.ralvera.ime.Emoji.Model.EmojiSlider;
import com.ralvera.ime.Emoji.activity.EmojiContentActivity;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.activity.SkinContentActivity;

import java.util.ArrayList;

public class EmojiBannerAdapter extends PagerAdapter {
    private final EmojiFragment context;
    //创建数组用来存放图片数据源
    private ArrayList<EmojiSlider> appSliders;

    public EmojiBannerAdapter(EmojiFragment context) {
        this.context = context;
    }


    //后台返回banner路径
    public void setAppSliders(ArrayList<EmojiSlider> appSlider) {
        // Only stores the reference; no notifyDataSetChanged is issued here, so a pager already
        // showing this adapter sees the new count only once it is notified.
        this.appSliders = appSlider;
    }

    @Override
    public int getCount() {
        if (appSliders != null) {
            return appSliders.size();
        }
        return 0;

    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(container.getContext())
                .inflate(R.layout.app_pager_content, null);
        ImageView rList = relativeLayout.findViewById(R.id.img);
        // The click listener captures this item, so each page keeps acting on its own slider even
        // after others are created.
        EmojiSlider slider = appSliders.get(position);
        rList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // action_type must be non-null here, and any value other than the four handled
                // leaves the tap with no effect. Example: "skin" with action_value "12" starts
                // SkinContentActivity with extra id = "12".
                if (slider.action_type.equals("app")) {
                    Intent intent = new Intent(v.getContext(), AppShowActivity.class);
                    intent.putExtra("id", slider.action_value);
                    v.getContext().startActivity(intent);
                } else if (slider.action_type.equals("emoji")) {
                    String name = slider.title;
                    Intent intent = new Intent(v.getContext(), EmojiContentActivity.class);
                    intent.putExtra("id", slider.action_value);
                    intent.putExtra("title", name);
                    v.getContext().startActivity(intent);
                } else if (slider.action_type.equals("skin")) {
                    Intent intent = new Intent(v.getContext(), SkinContentActivity.class);
                    intent.putExtra("id", slider.action_value);
                    v.getContext().startActivity(intent);
                } else if (slider.action_type.equals("link")) {
                    // Any exception from building or starting the web screen is caught and
                    // ignored, so the tap then simply does nothing.
                    try {
                        Intent intent = new Intent(v.getContext(), WebActivity.class);
                        // Concatenating with "" turns a null title or value into the text "null"
                        // instead of a null extra.
                        intent.putExtra("title", "" + slider.title);
                        intent.putExtra("url", "" + slider.action_value);
                        v.getContext().startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });

        Glide.with(relativeLayout.getContext())
                .load(slider.thumb)
                .into(rList);
        // ViewPager expects instantiateItem to attach the page itself; the returned object is only
        // the key.
        container.addView(relativeLayout);
        return relativeLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


}
