/*
 * A Glide target that ends the large clock widget refresh. It writes the loaded bitmap into the
 * background image view and pushes the views held by its callback. When loading fails, it pushes
 * them unchanged.
 */
package com.ralvera.ime.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ralvera.ime.R;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

class LargeClockBackgroundTarget extends SimpleTarget<Bitmap> {
    final LargeClockBackgroundCallback callback;

    LargeClockBackgroundTarget(LargeClockBackgroundCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        showBackground(resource, transition);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // Pushes the views anyway so the title and tap targets set in onUpdate still reach the
        // widget.
        callback.manager.updateAppWidget(callback.appWidgetIds, callback.views);
    }

    public void showBackground(Bitmap resource, Transition<? super Bitmap> transition) {
        callback.views.setImageViewBitmap(R.id.iv_weather_bg, resource);
        callback.manager.updateAppWidget(callback.appWidgetIds, callback.views);
    }
}
