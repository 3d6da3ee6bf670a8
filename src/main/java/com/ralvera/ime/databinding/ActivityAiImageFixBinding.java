/*
 * Binds the views of the AI image fix screen, including four included sub-layouts that get their
 * own binding objects. bind looks up every required view beneath the given root in a fixed order
 * and wraps each include by calling that layout's own bind. It builds the binding only if every
 * view is present; otherwise it throws, naming the first missing ID. inflate creates the layout
 * detached, optionally adds it to a parent, and then binds it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.view.BeforeAfterImageView;
import com.ralvera.ime.app.ui.view.EdgeFadeFrameLayout;
import com.ralvera.ime.app.ui.view.PreviewableBlurViewGroup;
import com.pelmetra.blurview.widget.BlurViewGroup;

public final class ActivityAiImageFixBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final AppCompatImageView back;

    public final BeforeAfterImageView beforeAfterImageView;

    public final BlurViewGroup blurBgLayout;

    public final EdgeFadeFrameLayout bottomActionLayout;

    public final ShapeLinearLayout btnAction;

    public final ImageView btnIcon;

    public final TextView btnText;

    public final LottieAnimationView dotLoading;

    public final AppCompatImageView faq;

    /**
     * Included layouts are exposed as their own bindings rather than as raw views, so their
     * children are reached through those binding objects.
     */
    public final LayoutAiImageGenerateFailedBinding generateFailedInclude;

    public final LayoutAiImageResultBinding generateResultInclude;

    public final LayoutAiImageGeneratingBinding generatingInclude;

    public final View navigationBarHeightView;

    public final TextView pageTitle;

    /**
     * Not looked up by ID: bind sets it to the root view itself, so it is the same object that
     * getRoot returns.
     */
    public final RelativeLayout parent;

    public final View statusBarView;

    public final FrameLayout top;

    public final PreviewableBlurViewGroup topBlur;

    public final LayoutUploadImageLoadingBinding uploadingInclude;

    /**
     * The constructor is private and only stores references. All presence checks happen in bind,
     * its only caller.
     */
    private ActivityAiImageFixBinding(RelativeLayout rootView, AppCompatImageView back,
            BeforeAfterImageView beforeAfterImageView, BlurViewGroup blurBgLayout,
            EdgeFadeFrameLayout bottomActionLayout, ShapeLinearLayout btnAction,
            ImageView btnIcon, TextView btnText, LottieAnimationView dotLoading,
            AppCompatImageView faq, LayoutAiImageGenerateFailedBinding generateFailedInclude,
            LayoutAiImageResultBinding generateResultInclude,
            LayoutAiImageGeneratingBinding generatingInclude,
            View navigationBarHeightView, TextView pageTitle, RelativeLayout parent,
            View statusBarView, FrameLayout top, PreviewableBlurViewGroup topBlur,
            LayoutUploadImageLoadingBinding uploadingInclude) {
        this.rootView = rootView;
        this.back = back;
        this.beforeAfterImageView = beforeAfterImageView;
        this.blurBgLayout = blurBgLayout;
        this.bottomActionLayout = bottomActionLayout;
        this.btnAction = btnAction;
        this.btnIcon = btnIcon;
        this.btnText = btnText;
        this.dotLoading = dotLoading;
        this.faq = faq;
        this.generateFailedInclude = generateFailedInclude;
        this.generateResultInclude = generateResultInclude;
        this.generatingInclude = generatingInclude;
        this.navigationBarHeightView = navigationBarHeightView;
        this.pageTitle = pageTitle;
        this.parent = parent;
        this.statusBarView = statusBarView;
        this.top = top;
        this.topBlur = topBlur;
        this.uploadingInclude = uploadingInclude;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Views are searched for beneath rootView, so it must be the inflated root of
     * activity_ai_image_fix or a tree carrying the same IDs.
     */
    public static ActivityAiImageFixBinding bind(View rootView) {
        int id;
        // id is reassigned before every lookup, so a break leaves the ID of the view that was not
        // found. The code after the block turns that ID into a resource name for the exception.
        missingId: {
            id = R.id.back;
            AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.beforeAfterImageView;
            BeforeAfterImageView beforeAfterImageView = ViewBindings.findChildViewById(rootView, id);
            if (beforeAfterImageView == null) {
                break missingId;
            }

            id = R.id.blurBgLayout;
            BlurViewGroup blurBgLayout = ViewBindings.findChildViewById(rootView, id);
            if (blurBgLayout == null) {
                break missingId;
            }

            id = R.id.bottomActionLayout;
            EdgeFadeFrameLayout bottomActionLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomActionLayout == null) {
                break missingId;
            }

            id = R.id.btnAction;
            ShapeLinearLayout btnAction = ViewBindings.findChildViewById(rootView, id);
            if (btnAction == null) {
                break missingId;
            }

            id = R.id.btnIcon;
            ImageView btnIcon = ViewBindings.findChildViewById(rootView, id);
            if (btnIcon == null) {
                break missingId;
            }

            id = R.id.btnText;
            TextView btnText = ViewBindings.findChildViewById(rootView, id);
            if (btnText == null) {
                break missingId;
            }

            id = R.id.dotLoading;
            LottieAnimationView dotLoading = ViewBindings.findChildViewById(rootView, id);
            if (dotLoading == null) {
                break missingId;
            }

            id = R.id.faq;
            AppCompatImageView faq = ViewBindings.findChildViewById(rootView, id);
            if (faq == null) {
                break missingId;
            }

            id = R.id.generateFailedInclude;
            // Each include is found as a plain View, because the ID sits on the include's root,
            // whose type is set by the included layout.
            View generateFailedInclude = ViewBindings.findChildViewById(rootView, id);
            if (generateFailedInclude == null) {
                break missingId;
            }
            // The found view is handed straight to the included layout's own bind, before any
            // later lookup on this screen, so the include's root becomes the root of that nested
            // binding.
            LayoutAiImageGenerateFailedBinding binding_generateFailedInclude = LayoutAiImageGenerateFailedBinding.bind(generateFailedInclude);

            id = R.id.generateResultInclude;
            View generateResultInclude = ViewBindings.findChildViewById(rootView, id);
            if (generateResultInclude == null) {
                break missingId;
            }
            LayoutAiImageResultBinding binding_generateResultInclude = LayoutAiImageResultBinding.bind(generateResultInclude);

            id = R.id.generatingInclude;
            View generatingInclude = ViewBindings.findChildViewById(rootView, id);
            if (generatingInclude == null) {
                break missingId;
            }
            LayoutAiImageGeneratingBinding binding_generatingInclude = LayoutAiImageGeneratingBinding.bind(generatingInclude);

            id = R.id.navigationBarHeightView;
            View navigationBarHeightView = ViewBindings.findChildViewById(rootView, id);
            if (navigationBarHeightView == null) {
                break missingId;
            }

            id = R.id.pageTitle;
            TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
            if (pageTitle == null) {
                break missingId;
            }

            // The root itself serves as the parent field. This cast, like the one in the
            // constructor call, requires the layout's top-level element to be a RelativeLayout,
            // and it fails before the remaining lookups if it is not.
            RelativeLayout parent = (RelativeLayout) rootView;

            id = R.id.statusBarView;
            View statusBarView = ViewBindings.findChildViewById(rootView, id);
            if (statusBarView == null) {
                break missingId;
            }

            id = R.id.top;
            FrameLayout top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            id = R.id.topBlur;
            PreviewableBlurViewGroup topBlur = ViewBindings.findChildViewById(rootView, id);
            if (topBlur == null) {
                break missingId;
            }

            id = R.id.uploadingInclude;
            View uploadingInclude = ViewBindings.findChildViewById(rootView, id);
            if (uploadingInclude == null) {
                break missingId;
            }
            LayoutUploadImageLoadingBinding binding_uploadingInclude = LayoutUploadImageLoadingBinding.bind(uploadingInclude);

            // Reached only when all 18 lookups found a view. The parent and rootView fields
            // receive the same object.
            return new ActivityAiImageFixBinding((RelativeLayout) rootView, back,
                    beforeAfterImageView, blurBgLayout, bottomActionLayout, btnAction, btnIcon,
                    btnText, dotLoading, faq, binding_generateFailedInclude,
                    binding_generateResultInclude, binding_generatingInclude,
                    navigationBarHeightView, pageTitle, parent, statusBarView, top, topBlur,
                    binding_uploadingInclude);
        }
        // getResourceName turns the numeric ID into its package:type/entry name. For example, it
        // names topBlur if that was the first view absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ActivityAiImageFixBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAiImageFixBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachment forced off returns the inflated root, which bind needs, rather
        // than the parent. The parent is still passed so its layout params apply to the root. A
        // true flag then adds the root by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_ai_image_fix, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
