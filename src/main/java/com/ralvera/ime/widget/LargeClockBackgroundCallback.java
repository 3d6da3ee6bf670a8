/*
 * Receives the clock background response for the large widget and loads its medium image with
 * Glide into a LargeClockBackgroundTarget. The target sets the bitmap and pushes the views. The
 * fields carry the views, manager and ids from onUpdate so the target can finish the push. A
 * failed request or an unexpected response shape pushes the views without a new background.
 */
package com.ralvera.ime.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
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

class LargeClockBackgroundCallback implements Callback {
    final ImeClockWidgetLargeProvider provider;
    final Context context;
    final RemoteViews views;
    final AppWidgetManager manager;
    final int[] appWidgetIds;

    LargeClockBackgroundCallback(ImeClockWidgetLargeProvider provider, Context context, RemoteViews views, AppWidgetManager manager, int[] appWidgetIds) {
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
            // override fixes the output size at 1016×474 px, and CenterCrop scales to cover it,
            // then trims the overflow. For example, a 2000×1000 image scales by max(0.508, 0.474)
            // = 0.508 to 1016×508, and 34 px are cut vertically. RoundedCorners then takes the
            // value returned by DimenUtils.dpToPx for 22 as its corner radius.
            RequestOptions options = new RequestOptions().override(1016, 474).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DimenUtils.dpToPx(context, 22.0F))));
            Glide.with(context).asBitmap()
                    .load(((ClockBackgroundData) ((HttpObjectData) response.body()).getData()).getImageMedium())
                    .apply(options)
                    .placeholder(R.mipmap.ic_widget_clock_large_bg)
                    .into(new LargeClockBackgroundTarget(this));
        } catch (Exception e) {
            // A null body, null data or a body of another type throws here (NullPointerException
            // or ClassCastException), and the result is a plain push of the views.
            manager.updateAppWidget(appWidgetIds, views);
        }
    }
}
