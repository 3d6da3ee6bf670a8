/*
 * Binds the item_view_website layout, a LinearLayout root holding three views found by ID, to
 * typed fields. inflate builds the tree and passes its root to bind. bind checks the three IDs in
 * nested order and throws a NullPointerException naming the first one absent. A returned binding
 * therefore always has every field non-null.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.ralvera.ime.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemViewWebsiteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final CardView iconCard;

    @NonNull
    public final TextView name;

    private ItemViewWebsiteBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
            @NonNull CardView iconCard, @NonNull TextView name) {
        this.rootView = rootView;
        this.icon = icon;
        this.iconCard = iconCard;
        this.name = name;
    }

    @NonNull
    public static ItemViewWebsiteBinding bind(@NonNull View view) {
        // The nested ifs share one id variable, which holds the ID of the lookup that returned
        // null when control reaches the throw. For example, if icon is found but iconCard is
        // missing, id is left as R.id.iconCard for the message.
        int id = R.id.icon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.iconCard;
            CardView iconCard = (CardView) ViewBindings.findChildViewById(view, id);
            if (iconCard != null) {
                id = R.id.name;
                TextView name = (TextView) ViewBindings.findChildViewById(view, id);
                if (name != null) {
                    // The root is cast to LinearLayout only once all three children are found, so
                    // a wrong root type surfaces as ClassCastException after the lookups.
                    return new ItemViewWebsiteBinding((LinearLayout) view, icon, iconCard,
                            name);
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                        view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ItemViewWebsiteBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemViewWebsiteBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated unattached so that the addView below controls attachment; attachToParent true
        // with a null viewGroup throws NullPointerException.
        View root = layoutInflater.inflate(R.layout.item_view_website, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
