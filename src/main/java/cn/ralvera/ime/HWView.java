/*
 * Lets the user write a character with a finger, draws the strokes on screen and hands them to the
 * WWHandWrite engine for recognition. Touch events add points to the drawn Path and to a track
 * buffer of short x,y pairs, with a (-1,0) pair after each stroke. When the finger lifts, a
 * Handler loop waits 500 ms. A new touch inside that window cancels the wait, so several strokes
 * can form one character. When the wait ends, the buffer is recognized and the first ten result
 * characters go to the listener, then the drawing and buffer are cleared. The result buffer, track
 * buffer and count are static, so every instance shares them, and they are only allocated once the
 * engine's init call succeeds.
 */
package cn.ralvera.ime;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.wwengine.hw.WWHandWrite;

import java.io.InputStream;

public class HWView extends View {

    /**
     * Minimum movement in pixels on either axis before a new curve segment is drawn; smaller moves
     * are still stored in the track buffer.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private static final String TAG = "SelfAbsoluteLayout";

    private Paint mPaint;
    private Path mPath;
    private Paint mPaintText;

    private static char[] mResult;
    private static short[] mTracks;
    private float mX, mY;
    private int color = 0xFFFF0000;
    private static Context mContext;
    /**
     * Counts shorts written into mTracks, not points: each point takes two slots.
     */
    private static int mCount;
    private static int mFontSize;

    private Handler handler;
    private long time_elapsed = 0;
    /**
     * Recognition fires after 500 / 20 = 25 polling ticks with no new stroke.
     */
    private final long RESPONSE_TIME = 500;
    private final long TIME_INCREMENT = 20;

    private HandWriteListener listener;

	public HWView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Set before init() because init sizes the text paint from it.
        mFontSize = 37;
        handler = new Handler();
        init();
        hw_init();
	}

	public HWView(Context context) {
        super(context);
        mContext = context;
        mFontSize = 37;
        handler = new Handler();
        init();
        hw_init();
	}

    private void hw_init() {
        byte[] u_binMemory = null;
        String binDataName = "hwdata.bin";

        AssetManager assetManager = mContext.getAssets();
        u_binMemory = readData(assetManager, binDataName);
        if (u_binMemory == null) {
            return;
        }

        WWHandWrite.apkBinding(mContext);
        int nRes = WWHandWrite.hwInit(u_binMemory, 0);
        if (nRes != 0) {
            return;
        }

        Log.d("HWView", "Initialize");

        // Allocated only when hwInit returns 0; the earlier returns leave these fields as they
        // were.
        mResult = new char[256];
        mTracks = new short[1024];
        mCount = 0;
    }

    private void init() {
        this.setBackgroundColor(Color.TRANSPARENT);
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(6);

        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setColor(color);
        mPaintText.setTextSize(mFontSize);
        mPaintText.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Rebuilds both paints through init(), which also allocates a new Path, so any strokes already
     * drawn are dropped.
     */
    public void setPenColor(int penColor) {
        color = penColor;
        init();
    }

    public void setHandWriteListener(HandWriteListener listener) {
        this.listener = listener;
    }

	@Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        canvas.drawPath(mPath, mPaint);
    }

    /**
     * Each call either fires recognition or posts itself again after 20 ms. touch_up zeroes
     * time_elapsed, calls at 0, 20 … 480 reschedule, and the call at 500 recognizes. touch_start
     * removes the pending runnable, which extends the wait for a multi-stroke character.
     */
    private void startTimer() {
        if (time_elapsed >= RESPONSE_TIME) {

            recognize();
            stopTimer();

            // recognize char

            if (listener != null) {
                String result = "";

                // Reads exactly ten characters, the same count passed to hwRecognize.
                int len = 10;
                int i;
                for(i = 0; i < len; i++) {
                    char c = mResult[i];
                    result = result + c;
                }

                listener.onHandWriteRecognized(result, len);
            }

            // Clears the buffer and path after each delivery, so the next touch starts a new
            // character.
            reset_recognize();
            return;
        }
        time_elapsed += TIME_INCREMENT;
        handler.postDelayed(runnable, TIME_INCREMENT);
    }

    private void stopTimer() {
        handler.removeCallbacks(runnable);
    }

    private Runnable runnable = new Runnable() {
        public void run() {
            startTimer();
        }
    };

    private void touch_start(float x, float y) {
        stopTimer();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;

        // Needs six free slots: two for this point, two for the stroke's end marker and two for
        // the terminator added in recognize(). With length 1024, points stop being stored once
        // mCount exceeds 1018.
        if (mCount + 6 <= mTracks.length) {
            mTracks[mCount++] = (short) x;
            mTracks[mCount++] = (short) y;
        }
    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Uses the previous point as the control point and the midpoint as the end, which
            // smooths the drawn line.
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }

        // fill array
        if (mCount + 6 <= mTracks.length) {
            // Every move event is stored, even when it is under the tolerance and not drawn.
            mTracks[mCount++] = (short) x;
            mTracks[mCount++] = (short) y;
        }
    }

    private void touch_up() {
        mPath.lineTo(mX, mY);

        // up
        if (mCount + 4 <= mTracks.length) {
            mTracks[mCount++] = (short) -1;
            mTracks[mCount++] = (short) 0;
        }

        time_elapsed = 0;

        startTimer();
    }

    private void recognize() {
        int u_nPointCount = mCount;
        // Works on a copy so the (-1,-1) terminator at mCount is not written into the shared
        // buffer.
        short[]u_rgwTrackPoints = mTracks.clone();

        u_rgwTrackPoints[u_nPointCount] = -1;
        u_rgwTrackPoints[u_nPointCount + 1] = -1;

        WWHandWrite.hwRecognize(u_rgwTrackPoints, mResult, 10, 0xffff);
    }

    public void reset_recognize() {
        mCount = 0;
        mResult = new char[256];
        mPath.reset();
        invalidate();
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                break;
        }
        // Consuming every event keeps MOVE and UP events coming after DOWN.
        return true;
	}

    /**
     * Sizes the array from available() and fills it with one read call. Returns null if the stream
     * is null, the length is zero or less, read reports end of stream, or any exception occurs.
     */
    private static byte[] readData(AssetManager amgr, String fileName) {
        byte[] content = null;
        int fileLength;
        InputStream in = null;

        try {
            in = amgr.open(fileName);
            if (in == null) {
                return content;
            }

            fileLength = in.available();
            if (fileLength <= 0) {
                return content;
            }

            content = new byte[fileLength];
            if (-1 == in.read(content, 0, fileLength)) {
                return null;
            }

            in.close();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return content;
    }

    /**
     * Receives the recognized string and its length; called on the Handler's thread from
     * startTimer.
     */
    interface HandWriteListener {
        void onHandWriteRecognized(String result, int length);
    }
}
