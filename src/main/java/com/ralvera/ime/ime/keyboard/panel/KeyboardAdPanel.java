/*
 * Full-size panel that shows one advertisement image from an AdsInfo and reports a close tap, or
 * an image tap carrying the ad's action value, to a KeyboardAdCallback. setAdsInfo stores the ad
 * and reloads the image. refresh reloads it again, which also picks up a switch between light and
 * dark mode, because the image URL is chosen at load time.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvera.ime.R;
import com.ralvera.lib_common.data.ads.AdsInfo;

import app.media.ImageLoader;
import app.settings2.ThemeManager;

import ui.Refreshable;

public class KeyboardAdPanel extends FrameLayout implements Refreshable {
    private final Context context;
    private ImageView adImage;
    private KeyboardAdCallback callback;
    private AdsInfo adsInfo;

    public KeyboardAdPanel(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.context).inflate(R.layout.panel_keyboard_ad, this, true);
        this.setLayoutParams(new LayoutParams(-1, -1));
        // The empty listener makes the panel consume taps on its background, so they do not reach
        // views below.
        this.setOnClickListener(v -> {
        });
        this.adImage = this.findViewById(R.id.adImage);
        View closeBtn = this.findViewById(R.id.btnClose);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(v -> {
                if (this.callback != null) {
                    this.callback.onClose();
                }
            });
        }

        if (this.adImage != null) {
            this.adImage.setOnClickListener(v -> {
                if (this.callback != null) {
                    // Sends null as the action value when no ad has been set.
                    this.callback.onAdClick(this.adsInfo != null ? this.adsInfo.getAction_value() : null);
                }
            });
        }
    }

    private void updateImage() {
        if (this.adImage != null) {
            String image = this.getImageUrl();
            // With no ad, or an ad without an image URL, the placeholder is set directly;
            // otherwise the URL is loaded with the same placeholder resource passed to the loader.
            if (!TextUtils.isEmpty(image)) {
                ImageLoader.loadWithPlaceholder(image, this.adImage, R.mipmap.icon_image_place_holder);
            } else {
                this.adImage.setImageResource(R.mipmap.icon_image_place_holder);
            }

        }
    }

    private String getImageUrl() {
        if (this.adsInfo == null) {
            return null;
        } else {
            String image = this.adsInfo.getThumb();
            String darkImage = this.adsInfo.getThumb_dark();
            // In dark mode the dark thumbnail is used when it is non-empty; otherwise the regular
            // thumbnail is returned, even if it is empty.
            return ThemeManager.getInstance(this.getContext()).isDarkMode() && !TextUtils.isEmpty(darkImage) ? darkImage : image;
        }
    }

    @Override
    public void refresh() {
        this.updateImage();
    }

    public void setAdsInfo(AdsInfo info) {
        this.adsInfo = info;
        this.updateImage();
    }

    public void setCallback(KeyboardAdCallback callback) {
        this.callback = callback;
    }

    public interface KeyboardAdCallback {
        void onClose();

        void onAdClick(String url);
    }
}
