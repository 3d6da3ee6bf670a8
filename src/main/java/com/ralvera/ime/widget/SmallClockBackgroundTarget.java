/*
 * A Glide target that ends the small clock widget refresh. It writes the loaded bitmap into the
 * background image view and pushes the callback's views. On a failed load it pushes those views as
 * they are, so the title and tap targets still appear.
 */
package com.ralvera.ime.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ralvera.ime.R;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

class SmallClockBackgroundTarget extends SimpleTarget<Bitmap> {
    final SmallClockBackgroundCallback callback;

    SmallClockBackgroundTarget(SmallClockBackgroundCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        showBackground(resource, transition);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // The image load failed, but the views still carry the title and tap targets from
        // onUpdate, so they are pushed anyway.
        callback.manager.updateAppWidget(callback.appWidgetIds, callback.views);
    }

    public void showBackground(Bitmap resource, Transition<? super Bitmap> transition) {
        // The same RemoteViews instance from onUpdate is updated in place, so the bitmap joins the
        // title and tap targets already set before this single push.
        callback.views.setImageViewBitmap(R.id.iv_weather_bg, resource);
        callback.manager.updateAppWidget(callback.appWidgetIds, callback.views);
    }
}
