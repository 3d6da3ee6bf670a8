/*
 * Binds the item_view_website_fav layout, a RelativeLayout root with nine views found by ID, to
 * typed public fields. inflate creates the tree and passes the root to bind. bind checks the nine
 * IDs in nested order, one level per view, and builds the binding only at the innermost level. Any
 * null lookup breaks out to one shared throw whose message names the failed ID. Every field of a
 * returned binding is therefore non-null, and the binding holds nothing but these references.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ralvera.ime.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Only bind constructs this class, so no field can be null on a returned instance.
 */
public final class ItemViewWebsiteFavBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnArrow;

    @NonNull
    public final AppCompatImageView btnDelete;

    @NonNull
    public final AppCompatImageView btnEdit;

    @NonNull
    public final LinearLayout btnLayout;

    @NonNull
    public final ImageView dragBtn;

    @NonNull
    public final ImageView icWebsite;

    @NonNull
    public final LinearLayout textLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView urlText;

    /**
     * Private; bind passes only references it has already checked, and the constructor stores them
     * unchanged.
     */
    private ItemViewWebsiteFavBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView btnArrow,
            @NonNull AppCompatImageView btnDelete,
            @NonNull AppCompatImageView btnEdit,
            @NonNull LinearLayout btnLayout,
            @NonNull ImageView dragBtn,
            @NonNull ImageView icWebsite,
            @NonNull LinearLayout textLayout,
            @NonNull TextView titleText,
            @NonNull TextView urlText) {
        this.rootView = rootView;
        this.btnArrow = btnArrow;
        this.btnDelete = btnDelete;
        this.btnEdit = btnEdit;
        this.btnLayout = btnLayout;
        this.dragBtn = dragBtn;
        this.icWebsite = icWebsite;
        this.textLayout = textLayout;
        this.titleText = titleText;
        this.urlText = urlText;
    }

    @NonNull
    public static ItemViewWebsiteFavBinding bind(@NonNull View view) {
        // id is reassigned before each of the nine lookups, so when a check fails it still holds
        // the failing ID. The order is fixed: btnArrow, btnDelete, btnEdit, btnLayout, dragBtn,
        // icWebsite, textLayout, titleText, urlText.
        int id = R.id.btnArrow;
        ImageView btnArrow = (ImageView) ViewBindings.findChildViewById(view, id);
        if (btnArrow != null) {
            id = R.id.btnDelete;
            // The cast accepts null unchanged; a view of the wrong type with this ID throws
            // ClassCastException rather than reaching the missing-view throw.
            AppCompatImageView btnDelete = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (btnDelete != null) {
                id = R.id.btnEdit;
                AppCompatImageView btnEdit = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (btnEdit != null) {
                    id = R.id.btnLayout;
                    LinearLayout btnLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (btnLayout != null) {
                        id = R.id.dragBtn;
                        ImageView dragBtn = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (dragBtn != null) {
                            id = R.id.icWebsite;
                            ImageView icWebsite = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (icWebsite != null) {
                                id = R.id.textLayout;
                                LinearLayout textLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (textLayout != null) {
                                    id = R.id.titleText;
                                    TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (titleText != null) {
                                        id = R.id.urlText;
                                        TextView urlText = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (urlText != null) {
                                            // Innermost level, reached only when all nine lookups
                                            // succeeded. The root is cast to RelativeLayout here,
                                            // so a wrong root type is found only after the
                                            // children.
                                            return new ItemViewWebsiteFavBinding(
                                                    (RelativeLayout) view, btnArrow,
                                                    btnDelete, btnEdit,
                                                    btnLayout, dragBtn, icWebsite,
                                                    textLayout, titleText, urlText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shared exit for all nine failed checks. For example, if the first six views are found
        // but textLayout is missing, id still equals R.id.textLayout and the message names that
        // resource.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                        view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ItemViewWebsiteFavBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates detached and without parent-derived layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemViewWebsiteFavBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup serves only for layout params here; attachment is left to the addView below,
        // which requires a non-null viewGroup when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.item_view_website_fav, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
