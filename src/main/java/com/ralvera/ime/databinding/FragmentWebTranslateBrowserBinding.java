/*
 * Binds the fragment_web_translate_browser layout, a RelativeLayout root plus twenty views found
 * by ID, to typed public fields. inflate builds the tree and always passes its root to bind. bind
 * resolves each view in the order the fields are declared and casts each one to its declared
 * widget type. It throws a NullPointerException naming the first ID it cannot find. The object is
 * built only after every lookup succeeds, so every field of a returned binding is non-null.
 * Nothing beyond these references is kept.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentWebTranslateBrowserBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the very view passed to bind, cast to
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ShapeFrameLayout addressContainer;

    @NonNull
    public final ImageView browserClose;

    @NonNull
    public final RelativeLayout browserToolbar;

    @NonNull
    public final TextView currentUrl;

    @NonNull
    public final ImageView fav;

    @NonNull
    public final ImageView fontZoom;

    @NonNull
    public final TextView fontZoomGuide;

    @NonNull
    public final AppCompatImageView lan1;

    @NonNull
    public final LinearLayout languageChange;

    @NonNull
    public final AppCompatImageView pageBack;

    @NonNull
    public final AppCompatImageView pageForward;

    @NonNull
    public final ProgressBar pageProgress;

    @NonNull
    public final ImageView refresh;

    /**
     * Declared as a plain View: bind performs no cast for it, so a view of any type that carries
     * this ID is accepted.
     */
    @NonNull
    public final View statusBarView;

    @NonNull
    public final RelativeLayout top;

    @NonNull
    public final ShapeTextView translateAction;

    /**
     * Cast straight from the lookup result, so the view with this ID must be a WebView or a
     * subclass of it.
     */
    @NonNull
    public final WebView webView;

    @NonNull
    public final ShapeTextView websiteValidationRetry;

    @NonNull
    public final LinearLayout websiteValidationState;

    @NonNull
    public final TextView websiteValidationTitle;

    /**
     * Private so that only bind can create instances after checking every argument; the
     * constructor itself validates nothing and just stores the references.
     */
    private FragmentWebTranslateBrowserBinding(@NonNull RelativeLayout rootView,
            @NonNull ShapeFrameLayout addressContainer,
            @NonNull ImageView browserClose,
            @NonNull RelativeLayout browserToolbar,
            @NonNull TextView currentUrl,
            @NonNull ImageView fav,
            @NonNull ImageView fontZoom,
            @NonNull TextView fontZoomGuide,
            @NonNull AppCompatImageView lan1,
            @NonNull LinearLayout languageChange,
            @NonNull AppCompatImageView pageBack,
            @NonNull AppCompatImageView pageForward,
            @NonNull ProgressBar pageProgress,
            @NonNull ImageView refresh,
            @NonNull View statusBarView,
            @NonNull RelativeLayout top,
            @NonNull ShapeTextView translateAction,
            @NonNull WebView webView,
            @NonNull ShapeTextView websiteValidationRetry,
            @NonNull LinearLayout websiteValidationState,
            @NonNull TextView websiteValidationTitle) {
        this.rootView = rootView;
        this.addressContainer = addressContainer;
        this.browserClose = browserClose;
        this.browserToolbar = browserToolbar;
        this.currentUrl = currentUrl;
        this.fav = fav;
        this.fontZoom = fontZoom;
        this.fontZoomGuide = fontZoomGuide;
        this.lan1 = lan1;
        this.languageChange = languageChange;
        this.pageBack = pageBack;
        this.pageForward = pageForward;
        this.pageProgress = pageProgress;
        this.refresh = refresh;
        this.statusBarView = statusBarView;
        this.top = top;
        this.translateAction = translateAction;
        this.webView = webView;
        this.websiteValidationRetry = websiteValidationRetry;
        this.websiteValidationState = websiteValidationState;
        this.websiteValidationTitle = websiteValidationTitle;
    }

    @NonNull
    public static FragmentWebTranslateBrowserBinding bind(@NonNull View view) {
        // Each step reassigns id just before its lookup, so a failed check reports that exact ID's
        // resource name. The lookups stop at the first failure, so only one missing ID is reported
        // even if several are absent. For example, if both fav and refresh are missing, only fav
        // is named, because it is looked up first.
        int id = R.id.addressContainer;
        // The cast runs on whatever the lookup returns. A null passes through to the check below,
        // but a view with this ID and a different type fails with ClassCastException instead of
        // the missing-view message.
        ShapeFrameLayout addressContainer = (ShapeFrameLayout) ViewBindings.findChildViewById(view, id);
        if (addressContainer == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.browserClose;
        ImageView browserClose = (ImageView) ViewBindings.findChildViewById(view, id);
        if (browserClose == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.browserToolbar;
        RelativeLayout browserToolbar = (RelativeLayout) ViewBindings.findChildViewById(view, id);
        if (browserToolbar == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.currentUrl;
        TextView currentUrl = (TextView) ViewBindings.findChildViewById(view, id);
        if (currentUrl == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.fav;
        ImageView fav = (ImageView) ViewBindings.findChildViewById(view, id);
        if (fav == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.fontZoom;
        ImageView fontZoom = (ImageView) ViewBindings.findChildViewById(view, id);
        if (fontZoom == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.fontZoomGuide;
        TextView fontZoomGuide = (TextView) ViewBindings.findChildViewById(view, id);
        if (fontZoomGuide == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.lan1;
        AppCompatImageView lan1 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (lan1 == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.languageChange;
        LinearLayout languageChange = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (languageChange == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.pageBack;
        AppCompatImageView pageBack = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (pageBack == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.pageForward;
        AppCompatImageView pageForward = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (pageForward == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.pageProgress;
        ProgressBar pageProgress = (ProgressBar) ViewBindings.findChildViewById(view, id);
        if (pageProgress == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.refresh;
        ImageView refresh = (ImageView) ViewBindings.findChildViewById(view, id);
        if (refresh == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.statusBarView;
        // No cast here, matching the plain View field, so type mismatches are impossible for this
        // one lookup.
        View statusBarView = ViewBindings.findChildViewById(view, id);
        if (statusBarView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.top;
        RelativeLayout top = (RelativeLayout) ViewBindings.findChildViewById(view, id);
        if (top == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.translateAction;
        ShapeTextView translateAction = (ShapeTextView) ViewBindings.findChildViewById(view, id);
        if (translateAction == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.webView;
        WebView webView = (WebView) ViewBindings.findChildViewById(view, id);
        if (webView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.websiteValidationRetry;
        ShapeTextView websiteValidationRetry = (ShapeTextView) ViewBindings.findChildViewById(view, id);
        if (websiteValidationRetry == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.websiteValidationState;
        LinearLayout websiteValidationState = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (websiteValidationState == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        // The last lookup inverts the pattern: success returns the binding at once, and failure
        // falls through to the throw below. That throw still uses the id set here, so its message
        // names websiteValidationTitle's resource.
        id = R.id.websiteValidationTitle;
        TextView websiteValidationTitle = (TextView) ViewBindings.findChildViewById(view, id);
        if (websiteValidationTitle != null) {
            // The root is cast to RelativeLayout only after all twenty lookups succeed. A missing
            // child is therefore reported before a wrong root type would be detected.
            return new FragmentWebTranslateBrowserBinding((RelativeLayout) view,
                    addressContainer, browserClose, browserToolbar, currentUrl, fav,
                    fontZoom, fontZoomGuide, lan1, languageChange,
                    pageBack, pageForward, pageProgress, refresh,
                    statusBarView, top, translateAction, webView, websiteValidationRetry,
                    websiteValidationState, websiteValidationTitle);
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                        view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragmentWebTranslateBrowserBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent: the root is inflated detached and without parent-generated layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentWebTranslateBrowserBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attach is forced to false even when a parent is given, so the inflater only uses
        // viewGroup to build layout params. Attachment happens through the addView call below.
        View root = layoutInflater.inflate(R.layout.fragment_web_translate_browser, viewGroup,
                false);
        // With attachToParent true, viewGroup must be non-null, otherwise addView throws
        // NullPointerException. The root is added before bind runs, so a bind failure still leaves
        // it attached.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        // Returns the same view bind received, typed as RelativeLayout.
        return rootView;
    }
}
