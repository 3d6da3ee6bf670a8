/*
 * Holds typed references to the views of the activity_voice_translate layout, whose root is a
 * FrameLayout. Either inflate overload inflates the layout and passes the root to bind. bind looks
 * up fourteen child ids in a fixed chain, casts each to its field's type and builds the binding
 * through the private constructor. A null from any lookup ends the chain with a
 * NullPointerException naming the id that was not found, so a partly filled binding is never
 * returned. References are final and set once.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.voice.VoiceInputView;

public final class ActivityVoiceTranslateBinding implements ViewBinding {
    public final AppCompatImageView back;
    public final AppCompatImageView blueMic;
    public final ShapeLinearLayout blueVoice;
    public final AppCompatImageView history;
    public final AppCompatImageView lan1;
    public final AppCompatImageView lan2;
    public final LinearLayout languageChange;
    public final RecyclerView recyclerView;
    public final AppCompatImageView redMic;
    public final ShapeLinearLayout redVoice;
    public final CardView soundWaveLayout;
    public final View statusBarView;
    /**
     * The FrameLayout root, kept private and handed out by getRoot with its concrete type.
     */
    private final FrameLayout rootView;
    public final CircularProgressIndicator voiceLoading;
    public final VoiceInputView voiceWaveView;

    /**
     * Six parameters are AppCompatImageView, so position alone maps them to fields. bind must pass
     * back, blueMic, history, lan1, lan2 and redMic in exactly this order, and the two
     * ShapeLinearLayout arguments as blueVoice then redVoice.
     */
    private ActivityVoiceTranslateBinding(FrameLayout frameLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, ShapeLinearLayout shapeLinearLayout, AppCompatImageView appCompatImageView3, AppCompatImageView appCompatImageView4, AppCompatImageView appCompatImageView5, LinearLayout linearLayout, RecyclerView recyclerView, AppCompatImageView appCompatImageView6, ShapeLinearLayout shapeLinearLayout2, CardView cardView, View view, CircularProgressIndicator circularProgressIndicator, VoiceInputView voiceInputView) {
        this.rootView = frameLayout;
        this.back = appCompatImageView;
        this.blueMic = appCompatImageView2;
        this.blueVoice = shapeLinearLayout;
        this.history = appCompatImageView3;
        this.lan1 = appCompatImageView4;
        this.lan2 = appCompatImageView5;
        this.languageChange = linearLayout;
        this.recyclerView = recyclerView;
        this.redMic = appCompatImageView6;
        this.redVoice = shapeLinearLayout2;
        this.soundWaveLayout = cardView;
        this.statusBarView = view;
        this.voiceLoading = circularProgressIndicator;
        this.voiceWaveView = voiceInputView;
    }

    /**
     * Precondition: view must be a FrameLayout holding every id below, each with the class it is
     * cast to. A wrong root class or a mismatched widget class throws ClassCastException instead
     * of the NullPointerException at the end.
     */
    public static ActivityVoiceTranslateBinding bind(View view) {
        // Declared ahead of the chain because it is assigned inside the condition that also tests
        // cardView.
        View statusBar;
        // id always names the lookup in progress, so the throw at the end can report the one that
        // failed.
        int id = R.id.back;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = R.id.blueMic;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (appCompatImageView2 != null) {
                id = R.id.blueVoice;
                ShapeLinearLayout shapeLinearLayout = (ShapeLinearLayout) ViewBindings.findChildViewById(view, id);
                if (shapeLinearLayout != null) {
                    id = R.id.history;
                    AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                    if (appCompatImageView3 != null) {
                        id = R.id.lan1;
                        AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                        if (appCompatImageView4 != null) {
                            id = R.id.lan2;
                            AppCompatImageView appCompatImageView5 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                            if (appCompatImageView5 != null) {
                                id = R.id.languageChange;
                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (linearLayout != null) {
                                    id = R.id.recyclerView;
                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                    if (recyclerView != null) {
                                        id = R.id.redMic;
                                        AppCompatImageView appCompatImageView6 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                                        if (appCompatImageView6 != null) {
                                            id = R.id.redVoice;
                                            ShapeLinearLayout shapeLinearLayout2 = (ShapeLinearLayout) ViewBindings.findChildViewById(view, id);
                                            if (shapeLinearLayout2 != null) {
                                                id = R.id.soundWaveLayout;
                                                CardView cardView = (CardView) ViewBindings.findChildViewById(view, id);
                                                // Two checks share one condition. If cardView is
                                                // null, short-circuit evaluation skips the
                                                // statusBarView lookup and id still holds
                                                // R.id.soundWaveLayout, so that id is reported. Only
                                                // when cardView is found does the inner assignment
                                                // move id to R.id.statusBarView before its lookup,
                                                // so the message is accurate for either failure.
                                                if (cardView != null && (statusBar = ViewBindings.findChildViewById(view, (id = R.id.statusBarView))) != null) {
                                                    id = R.id.voiceLoading;
                                                    CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(view, id);
                                                    if (circularProgressIndicator != null) {
                                                        id = R.id.voiceWaveView;
                                                        VoiceInputView voiceInputView = (VoiceInputView) ViewBindings.findChildViewById(view, id);
                                                        if (voiceInputView != null) {
                                                            // Success path: all fourteen lookups succeeded. Only
                                                            // the root is cast here, and the status bar stays a
                                                            // plain View.
                                                            return new ActivityVoiceTranslateBinding((FrameLayout) view, appCompatImageView, appCompatImageView2, shapeLinearLayout, appCompatImageView3, appCompatImageView4, appCompatImageView5, linearLayout, recyclerView, appCompatImageView6, shapeLinearLayout2, cardView, statusBar, circularProgressIndicator, voiceInputView);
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
        // Reached after the first null lookup. getResourceName turns the numeric id left in id
        // into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates without a parent or attachment, so the root carries no parent-derived layout params
     * until the caller places getRoot() somewhere.
     */
    public static ActivityVoiceTranslateBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * viewGroup must be non-null when attachToParent is true. When viewGroup is non-null but
     * attachToParent is false, it only supplies layout params for the root.
     */
    public static ActivityVoiceTranslateBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's own FrameLayout root. With true it
        // would return viewGroup, and bind would receive the parent instead of the layout root.
        View inflate = layoutInflater.inflate(R.layout.activity_voice_translate, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Because addView comes first, a missing view makes bind throw after the root has already
        // joined viewGroup.
        return bind(inflate);
    }
}
