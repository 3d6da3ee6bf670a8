package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.ralvera.ime.R$id;
import com.ralvera.ime.R$layout;

import unnamed.ea4;
import unnamed.fa4;
import unnamed.kq4;

/**
 * Binding for item_view_avatar_select_album: a CardView root holding one required ImageView.
 */
public final class ItemViewAvatarSelectAlbumBinding implements ea4 {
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
        int id = R$id.ivAvatar;
        ImageView ivAvatar = (ImageView) fa4.a(view, id);
        // ivAvatar is the only lookup. When it is absent, its resource name goes to kq4.a and null
        // is returned.
        if (ivAvatar != null) {
            // The root must be a CardView for this cast to succeed.
            return new ItemViewAvatarSelectAlbumBinding((CardView) view, ivAvatar);
        }
        kq4.a(
                "Missing required view with ID: ".concat(
                        view.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static ItemViewAvatarSelectAlbumBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemViewAvatarSelectAlbumBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R$layout.item_view_avatar_select_album, viewGroup,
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
