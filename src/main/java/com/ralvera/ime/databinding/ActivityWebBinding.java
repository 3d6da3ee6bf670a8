/*
 * Holds typed references to the views of the activity_web layout, a RelativeLayout root with six
 * required children, one of them a WebView. inflate builds the view tree and hands its root to
 * bind. bind finds each child by id, casts it and passes all of them to the private constructor. A
 * missing child makes bind throw a NullPointerException naming that id instead of returning a
 * binding.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class ActivityWebBinding implements ViewBinding {
    public final ImageView back;
    public final FrameLayout cardview;
    public final View statusBarView;
    public final TextView title;
    public final LinearLayout top;
    /**
     * The RelativeLayout root, private and exposed through getRoot.
     */
    private final RelativeLayout rootView;
    public final WebView webview;

    private ActivityWebBinding(RelativeLayout relativeLayout, ImageView imageView, FrameLayout frameLayout, View view, TextView textView, LinearLayout linearLayout, WebView webView) {
        this.rootView = relativeLayout;
        this.back = imageView;
        this.cardview = frameLayout;
        this.statusBarView = view;
        this.title = textView;
        this.top = linearLayout;
        this.webview = webView;
    }

    /**
     * view must be a RelativeLayout whose children carry these six ids with matching classes. id
     * follows the lookup in progress, so the exception names the first absent view; for example,
     * R.id.title is reported when only the title is missing.
     */
    public static ActivityWebBinding bind(View view) {
        int id = R.id.back;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.cardview;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (frameLayout != null) {
                id = R.id.statusBarView;
                // No cast here, so the layout may use any view class for the status bar.
                View statusBar = ViewBindings.findChildViewById(view, id);
                if (statusBar != null) {
                    id = R.id.title;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        id = R.id.top;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (linearLayout != null) {
                            id = R.id.webview;
                            WebView webView = (WebView) ViewBindings.findChildViewById(view, id);
                            if (webView != null) {
                                return new ActivityWebBinding((RelativeLayout) view, imageView, frameLayout, statusBar, textView, linearLayout, webView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Uses no parent, so the caller attaches getRoot() itself.
     */
    public static ActivityWebBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * viewGroup must be non-null when attachToParent is true. Inflating with attachToRoot false
     * keeps the returned view the layout's own root, which bind needs, and any attaching is done
     * afterwards by addView.
     */
    public static ActivityWebBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_web, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
