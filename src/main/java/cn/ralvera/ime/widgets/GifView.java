/*
 * Plays an animated GIF decoded into an android.graphics.Movie, scaled to fit the view. onMeasure
 * requests the movie size plus padding and stores how the granted size compares to it. onDraw
 * scales by the smaller of the two ratios, picks the frame from elapsed time modulo the movie
 * length, and invalidates itself so drawing continues. An optional listener is called on each
 * frame drawn after a full loop has passed.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {
	private Movie mMovie;
	/**
	 * Uptime of the first draw; 0 means the animation clock has not started.
	 */
	private long mMovieStart;
	private Resources resources;
	private float ratioWidth;
	private float ratioHeight;
	private OnGifFinishListener listener;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Movie frames are drawn into a software layer on API 11 and up.
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
		resources = context.getResources();
	}

	public void setOnGifFinishListener(OnGifFinishListener listener) {
		this.listener = listener;
	}

	public void setGifResource(int gifResId) {
		// -1 means no resource and leaves the current movie in place.
		if (gifResId == -1) {
			return;
		}
		InputStream is = resources.openRawResource(gifResId);
		try {
			// The stream is closed in finally even if decoding throws.
			this.mMovie = Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// ignore
			}
		}
		requestLayout();
	}

	public void setGifStream(InputStream is) {
		// Unlike setGifResource, this does not close the stream; the caller keeps it.
		this.mMovie = Movie.decodeStream(is);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mMovie != null) {
			int movieWidth = mMovie.width();
			int movieHeight = mMovie.height();
			// Zero or negative movie sizes are clamped to 1, so the ratio divisions below never
			// divide by zero.
			if (movieWidth <= 0) {
				movieWidth = 1;
			}
			if (movieHeight <= 0) {
				movieHeight = 1;
			}

			int pl = getPaddingLeft();
			int pr = getPaddingRight();
			int pt = getPaddingTop();
			int pb = getPaddingBottom();
			int associatedWidth = movieWidth + pl + pr;
			int associatedHeight = movieHeight + pt + pb;
			int finalMinWidth = Math.max(associatedWidth,
					getSuggestedMinimumWidth());
			int finalMinHeight = Math.max(associatedHeight,
					getSuggestedMinimumHeight());
			int finalWidth = resolveSizeAndState(finalMinWidth,
					widthMeasureSpec, 0);
			int finalHeight = resolveSizeAndState(finalMinHeight,
					heightMeasureSpec, 0);

			// The mask removes the too-small state bit that resolveSizeAndState can add. Example:
			// a 100x50 movie with no padding in an exact 200x200 spec gives ratios of 2 and 4.
			ratioWidth = (float) (finalWidth & MEASURED_SIZE_MASK) / (float) finalMinWidth;
			ratioHeight = (float) (finalHeight & MEASURED_SIZE_MASK) / (float) finalMinHeight;

			setMeasuredDimension(finalWidth, finalHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = SystemClock.uptimeMillis();
		// Set even when no movie exists yet, so elapsed time counts from the view's first draw,
		// not from when a movie was set.
		if (mMovieStart == 0) {
			mMovieStart = now;
		}
		if (mMovie != null) {
			int duration = mMovie.duration();
			if (duration == 0) {
				duration = 1000;
			}
			// Loops the movie: with a duration of 800 and 1900 ms elapsed, the frame at 300 ms is
			// shown.
			int relTime = (int) ((now - mMovieStart) % duration);
			// Once more than one loop has passed this stays true, so the listener is called on
			// every later frame, not just once.
			if (now - mMovieStart > duration) {
				if (listener != null) {
					listener.onGifFinish();
				}
			}
			mMovie.setTime(relTime);

			// The smaller ratio keeps the whole movie inside the view; in the 100x50 example the
			// scale is 2.
			float ratio = Math.min(ratioWidth, ratioHeight);

			canvas.scale(ratio, ratio);

			mMovie.draw(canvas, 0, 0);
			invalidate();// 这一句是动画能够持续的根源
		}
	}

	public interface OnGifFinishListener {
		void onGifFinish();
	}
}
