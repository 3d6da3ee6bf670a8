package com.ralvera.ime.widget;

import android.graphics.Bitmap;

import com.ralvera.ime.R;

import target.LoadTarget;

import transition.LoadTransition;

/**
 * Sets the small background bitmap into the shared RemoteViews, then updates every id the callback
 * holds.
 */
class SmallClockBackgroundTarget extends LoadTarget<Bitmap> {
    final SmallClockBackgroundCallback callback;

    SmallClockBackgroundTarget(SmallClockBackgroundCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Bitmap resource, LoadTransition<? super Bitmap> transition) {
        showBackground(resource, transition);
    }

    public void showBackground(Bitmap resource, LoadTransition<? super Bitmap> transition) {
        callback.views.setImageViewBitmap(R.id.iv_weather_bg, resource);
        callback.manager.updateAppWidget(callback.appWidgetIds, callback.views);
    }
}
