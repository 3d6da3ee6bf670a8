// Stand-in for XPopup (com.lxj.xpopup, li-xiaojun/XPopup), not served by the registry: the
// default image loader, which loads pictures with Glide.
package com.lxj.xpopup.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.photoview.PhotoView;

import java.io.File;

import imageviewer.ImageLoader;

public class SmartGlideImageLoader implements ImageLoader {

    @Override
    public void load(Object url, PhotoView photoView, ImageView snapshotView) {
        Glide.with(photoView).load(url).into(photoView);
    }

    @Override
    public File getCacheFile(Context context, Object uri) {
        try {
            return Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The progress bar is passed in but never shown, unlike XPopup's loader, which shows it while
     * the picture loads.
     */
    @Override
    public View createView(int position, Object uri, ImageViewerPopupView popupView, PhotoView photoView,
            ProgressBar progressBar) {
        Glide.with(photoView).load(uri).into(photoView);
        return photoView;
    }
}
