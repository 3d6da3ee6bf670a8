// Stand-in for CameraX's androidx.camera.view.PreviewView (camera-view is not served, and there is no camera device here):
// black while no preview runs, the stand-in camera's picture while one does.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;

/**
 * Shows a camera preview.
 */
public class PreviewView extends FrameLayout {

    private final Preview.SurfaceProvider surfaceProvider = frame -> {
        if (frame == null) {
            setBackgroundColor(Color.BLACK);
        } else {
            setBackground(new BitmapDrawable(getResources(), frame));
        }
    };

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /**
     * Points for view coordinates at the view's present size.
     */
    public MeteringPointFactory getMeteringPointFactory() {
        return new MeteringPointFactory(getWidth(), getHeight());
    }
}
