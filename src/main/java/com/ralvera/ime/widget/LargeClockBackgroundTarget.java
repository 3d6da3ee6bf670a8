package com.ralvera.ime.widget;

import android.graphics.Bitmap;

import com.ralvera.ime.R;

import target.LoadTarget;

import transition.LoadTransition;

/**
 * Puts the loaded bitmap into the callback's shared RemoteViews and pushes them to all of its
 * widget ids.
 */
class LargeClockBackgroundTarget extends LoadTarget<Bitmap> {
    final LargeClockBackgroundCallback callback;

    LargeClockBackgroundTarget(LargeClockBackgroundCallback callback) {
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
