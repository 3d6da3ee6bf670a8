/*
 * Holds typed references to the views of the activity_weather layout, whose root is a
 * RelativeLayout. inflate inflates the layout, optionally adds it to a parent and hands the root
 * to bind. bind walks fifteen child ids in a fixed chain, casts each found view and builds the
 * binding through the private constructor. The first id whose lookup returns null aborts the chain
 * with a NullPointerException carrying that id's resource name. Every field is final and assigned
 * once.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class ActivityWeatherBinding implements ViewBinding {
    public final ShapeTextView addScreen;
    public final AppCompatImageView back;
    public final RecyclerView dayRecycler;
    public final AppCompatImageView faq;
    public final ImageView ivLocation;
    public final ImageView ivWeatherCurrent;
    public final View statusBarView;
    public final RecyclerView timeRecycler;
    public final FrameLayout top;
    public final ImageView topBgView;
    public final TextView tvCity;
    public final TextView tvWeatherCurrent;
    public final TextView tvWeatherInfo;
    public final TextView tvWeatherRange;
    public final RelativeLayout weatherCard;
    /**
     * The RelativeLayout root, private and returned by getRoot. It is a different object from the
     * weatherCard RelativeLayout, which is a child.
     */
    private final RelativeLayout rootView;

    /**
     * Several parameters share a type: two RecyclerViews, three ImageViews and four TextViews.
     * Only their order ties each one to a field; for example recyclerView becomes dayRecycler and
     * recyclerView2 becomes timeRecycler. A swap in bind would still compile.
     */
    private ActivityWeatherBinding(RelativeLayout relativeLayout, ShapeTextView shapeTextView, AppCompatImageView appCompatImageView, RecyclerView recyclerView, AppCompatImageView appCompatImageView2, ImageView imageView, ImageView imageView2, View view, RecyclerView recyclerView2, FrameLayout frameLayout, ImageView imageView3, TextView textView, TextView textView2, TextView textView3, TextView textView4, RelativeLayout relativeLayout2) {
        this.rootView = relativeLayout;
        this.addScreen = shapeTextView;
        this.back = appCompatImageView;
        this.dayRecycler = recyclerView;
        this.faq = appCompatImageView2;
        this.ivLocation = imageView;
        this.ivWeatherCurrent = imageView2;
        this.statusBarView = view;
        this.timeRecycler = recyclerView2;
        this.top = frameLayout;
        this.topBgView = imageView3;
        this.tvCity = textView;
        this.tvWeatherCurrent = textView2;
        this.tvWeatherInfo = textView3;
        this.tvWeatherRange = textView4;
        this.weatherCard = relativeLayout2;
    }

    /**
     * Precondition: view must be a RelativeLayout whose children carry all fifteen ids with
     * matching classes. A mismatch in class throws ClassCastException, while a missing id ends in
     * the NullPointerException below.
     */
    public static ActivityWeatherBinding bind(View view) {
        // Declared before the chain because it is assigned inside the condition that also tests
        // ivWeatherCurrent.
        View statusBar;
        // Starting here, id is moved to each next id before that id's lookup, so after a failure
        // it still names the missing view. For instance, a missing tvCity leaves id at R.id.tvCity
        // and skips the four lookups after it.
        int id = R.id.addScreen;
        ShapeTextView shapeTextView = (ShapeTextView) ViewBindings.findChildViewById(view, id);
        if (shapeTextView != null) {
            id = R.id.back;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (appCompatImageView != null) {
                id = R.id.dayRecycler;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = R.id.faq;
                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                    if (appCompatImageView2 != null) {
                        id = R.id.ivLocation;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView != null) {
                            id = R.id.ivWeatherCurrent;
                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                            // With short-circuit &&, a null ivWeatherCurrent stops here before the
                            // statusBarView lookup and leaves id at R.id.ivWeatherCurrent.
                            // Otherwise the inner assignment switches id to R.id.statusBarView
                            // before looking it up, so each failure is reported under its own id.
                            if (imageView2 != null && (statusBar = ViewBindings.findChildViewById(view, (id = R.id.statusBarView))) != null) {
                                id = R.id.timeRecycler;
                                RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                if (recyclerView2 != null) {
                                    id = R.id.top;
                                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                    if (frameLayout != null) {
                                        id = R.id.topBgView;
                                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (imageView3 != null) {
                                            id = R.id.tvCity;
                                            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (textView != null) {
                                                id = R.id.tvWeatherCurrent;
                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (textView2 != null) {
                                                    id = R.id.tvWeatherInfo;
                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (textView3 != null) {
                                                        id = R.id.tvWeatherRange;
                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (textView4 != null) {
                                                            id = R.id.weatherCard;
                                                            // This local is the weatherCard child, distinct from
                                                            // the root RelativeLayout cast in the next
                                                            // statement.
                                                            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                            if (relativeLayout != null) {
                                                                // Success path with all fifteen views found. The
                                                                // root is cast, not looked up, and becomes rootView.
                                                                return new ActivityWeatherBinding((RelativeLayout) view, shapeTextView, appCompatImageView, recyclerView, appCompatImageView2, imageView, imageView2, statusBar, recyclerView2, frameLayout, imageView3, textView, textView2, textView3, textView4, relativeLayout);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * No parent is given, so the root is neither attached nor given parent-derived layout params.
     */
    public static ActivityWeatherBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * viewGroup must be non-null when attachToParent is true, since addView is then called on it.
     */
    public static ActivityWeatherBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout's own root, which bind casts
        // to RelativeLayout. Attaching is done separately below.
        View inflate = layoutInflater.inflate(R.layout.activity_weather, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // A missing view makes bind throw only after the optional addView, so the root may already
        // sit in viewGroup.
        return bind(inflate);
    }
}
