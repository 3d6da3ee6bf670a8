/*
 * Receives the clock background response for the small widget and loads its small image with Glide
 * into a SmallClockBackgroundTarget, which sets the bitmap and pushes the views. The fields carry
 * the views, manager and ids from onUpdate for that final push. A failed request or an unexpected
 * response shape pushes the views without a new background. Unlike the large path, this load uses
 * a square size and full disk caching.
 */
package com.ralvera.ime.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralvera.ime.R;
import com.ralvera.lib_common.data.HttpObjectData;
import com.ralvera.lib_common.data.widget_beans.ClockBackgroundData;

import app.media.DimenUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SmallClockBackgroundCallback implements Callback {
    final ImeClockWidgetSmallProvider provider;
    final Context context;
    final RemoteViews views;
    final AppWidgetManager manager;
    final int[] appWidgetIds;

    SmallClockBackgroundCallback(ImeClockWidgetSmallProvider provider, Context context, RemoteViews views, AppWidgetManager manager, int[] appWidgetIds) {
        this.provider = provider;
        this.context = context;
        this.views = views;
        this.manager = manager;
        this.appWidgetIds = appWidgetIds;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        manager.updateAppWidget(appWidgetIds, views);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // The output is a square 474×474 px. CenterCrop scales to cover it, so a 2000×1000
            // image scales by max(0.237, 0.474) = 0.474 to 948×474, and 474 px are cut
            // horizontally. The rounded corners are then applied to that square.
            RequestOptions options = new RequestOptions().override(474, 474).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DimenUtils.dpToPx(context, 22.0F))));
            // DiskCacheStrategy.ALL stores both the downloaded data and the transformed bitmap on
            // disk, so later refreshes with the same URL can avoid a new download.
            Glide.with(context).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(((ClockBackgroundData) ((HttpObjectData) response.body()).getData()).getImageSmall())
                    .apply(options)
                    .placeholder(R.mipmap.ic_widget_clock_large_bg)
                    .into(new SmallClockBackgroundTarget(this));
        } catch (Exception e) {
            // A null body, null data or a body of another type throws (NullPointerException or
            // ClassCastException), and the result is a push without a background image.
            manager.updateAppWidget(appWidgetIds, views);
        }
    }
}
