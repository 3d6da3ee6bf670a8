// Stand-in for StateView (com.github.nukc.stateview): an invisible placeholder in a layout that
// shows, in its place, the loading, empty or retry layout and hides it again for the content.
package com.github.nukc.stateview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class StateView extends View {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public interface OnInflateListener {
        void onInflate(int layoutResId, View view);
    }

    private static final int LOADING = 1;
    private static final int EMPTY = 2;
    private static final int RETRY = 3;

    private int loadingResource;
    private int emptyResource;
    private int retryResource;
    private final SparseArray<View> stateViews = new SparseArray<>();
    private OnRetryClickListener onRetryClickListener;
    private OnInflateListener onInflateListener;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    public void setLoadingResource(int loadingResource) {
        this.loadingResource = loadingResource;
    }

    public void setEmptyResource(int emptyResource) {
        this.emptyResource = emptyResource;
    }

    public void setRetryResource(int retryResource) {
        this.retryResource = retryResource;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.onRetryClickListener = listener;
    }

    public OnRetryClickListener getOnRetryClickListener() {
        return onRetryClickListener;
    }

    public void setOnInflateListener(OnInflateListener listener) {
        this.onInflateListener = listener;
    }

    public View showLoading() {
        return show(LOADING);
    }

    public View showEmpty() {
        return show(EMPTY);
    }

    public View showRetry() {
        return show(RETRY);
    }

    /** An error shows the retry layout. */
    public View showError() {
        return show(RETRY);
    }

    public void showContent() {
        for (int i = 0; i < stateViews.size(); i++) {
            stateViews.valueAt(i).setVisibility(GONE);
        }
    }

    private View show(int state) {
        View view = stateViews.get(state);
        if (view == null) {
            view = inflate(state);
            if (view == null) {
                return null;
            }
        }
        for (int i = 0; i < stateViews.size(); i++) {
            stateViews.valueAt(i).setVisibility(stateViews.keyAt(i) == state ? VISIBLE : GONE);
        }
        view.bringToFront();
        return view;
    }

    private View inflate(int state) {
        if (!(getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) getParent();
        int resource = state == LOADING ? loadingResource : state == EMPTY ? emptyResource : retryResource;
        // With no layout set, this stub builds a bare spinner or text view, unlike the library,
        // which falls back to default layouts it ships.
        View view = resource != 0 ? LayoutInflater.from(getContext()).inflate(resource, parent, false) : plainView(state);
        view.setClickable(true);
        if (state == RETRY) {
            view.setOnClickListener(v -> {
                if (onRetryClickListener != null) {
                    showLoading();
                    onRetryClickListener.onRetryClick();
                }
            });
        }
        parent.addView(view, parent.indexOfChild(this), copyLayoutParams(getLayoutParams()));
        stateViews.put(state, view);
        if (onInflateListener != null) {
            onInflateListener.onInflate(resource, view);
        }
        return view;
    }

    /** The state view takes the placeholder's place and size in the parent. */
    private static ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ConstraintLayout.LayoutParams) {
            return new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) lp);
        } else if (lp instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
        } else if (lp instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new ViewGroup.LayoutParams(lp);
    }

    /** Used when no layout was given for a state: a spinner for loading, a line of text otherwise. */
    private View plainView(int state) {
        FrameLayout box = new FrameLayout(getContext());
        View content;
        if (state == LOADING) {
            content = new ProgressBar(getContext());
        } else {
            TextView text = new TextView(getContext());
            text.setText(state == EMPTY ? "No data" : "Load failed, tap to retry");
            content = text;
        }
        box.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return box;
    }
}
