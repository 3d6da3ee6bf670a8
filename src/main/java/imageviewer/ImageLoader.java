/*
 * Declares how an image viewer popup loads an image into a photo view, finds a cached file for a
 * URI and builds the view for each page position.
 */
package imageviewer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.photoview.PhotoView;

import java.io.File;

public interface ImageLoader {
    void load(Object url, PhotoView photoView, ImageView snapshotView);
    File getCacheFile(Context context, Object uri);
    View createView(int position, Object uri, ImageViewerPopupView popupView, PhotoView photoView, ProgressBar progressBar);
}
