/*
 * Binds the item_view_avatar_select_album layout, a CardView root with one ImageView, to a typed
 * field. inflate creates the tree and passes its root to bind. bind checks for that single view
 * and casts the root. The binding keeps only those two references.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.ralvera.ime.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemViewAvatarSelectAlbumBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView ivAvatar;

    private ItemViewAvatarSelectAlbumBinding(@NonNull CardView rootView,
            @NonNull ImageView ivAvatar) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
    }

    @NonNull
    public static ItemViewAvatarSelectAlbumBinding bind(@NonNull View view) {
        int id = R.id.ivAvatar;
        ImageView ivAvatar = (ImageView) ViewBindings.findChildViewById(view, id);
        // ivAvatar is the only lookup. When it is absent, its resource name goes into the thrown
        // NullPointerException.
        if (ivAvatar != null) {
            // The root is cast to CardView only after ivAvatar is found; a root of another type
            // then fails with ClassCastException.
            return new ItemViewAvatarSelectAlbumBinding((CardView) view, ivAvatar);
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                        view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ItemViewAvatarSelectAlbumBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemViewAvatarSelectAlbumBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attach stays false here; the addView below does the attaching and needs a non-null
        // viewGroup when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.item_view_avatar_select_album, viewGroup,
                false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }
}
