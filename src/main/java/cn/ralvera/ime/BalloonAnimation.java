package cn.ralvera.ime;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import cn.ralvera.ime.widgets.GifView;

import java.io.ByteArrayInputStream;

/**
 * A one-off popup that plays a skin's key animation (GIF data) over the keyboard and closes
 * itself when the animation ends.
 */
public class BalloonAnimation extends PopupWindow implements GifView.OnGifFinishListener {
    private View mParent;
    private GifView mGifView;
    /**
     * MeasureSpec mode of the popup size; EXACTLY plays the animation at the given size.
     */
    private int mMeasureSpecMode;
    private final int[] mParentLocation = new int[2];

    public BalloonAnimation(Context context, View parent, int measureSpecMode) {
        super(context);
        mParent = parent;
        mMeasureSpecMode = measureSpecMode;
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        setTouchable(false);
        setClippingEnabled(false);
        setBackgroundDrawable(null);
        mGifView = new GifView(context);
        mGifView.setOnGifFinishListener(this);
        setContentView(mGifView);
    }

    public void setSize(int width, int height) {
        setWidth(mMeasureSpecMode == View.MeasureSpec.EXACTLY ? width : View.MeasureSpec.getSize(width));
        setHeight(height);
    }

    /**
     * Empty or missing data leaves nothing to play.
     */
    public void setAnimData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        mGifView.setGifStream(new ByteArrayInputStream(data));
    }

    /**
     * Position relative to the parent's top left.
     */
    public void showAt(int x, int y) {
        if (mParent.getWindowToken() == null) {
            return;
        }
        mParent.getLocationInWindow(mParentLocation);
        showAtLocation(mParent, Gravity.LEFT | Gravity.TOP, mParentLocation[0] + x, mParentLocation[1] + y);
    }

    @Override
    public void onGifFinish() {
        dismiss();
    }
}
