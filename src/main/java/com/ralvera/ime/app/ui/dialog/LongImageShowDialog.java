/*
 * Shows an image from a URL in a bottom sheet that fills most of the screen height, under a title
 * and with a dismiss button. newInstance stores the title and URL in the fragment arguments.
 * onCreateView inflates the binding, and onViewCreated reads the arguments and either closes with
 * a toast when the URL is empty or starts the load. The load waits until the image view has been
 * laid out, so its width can size the decode. onStart sizes the sheet once the dialog exists and
 * locks it expanded.
 */
package com.ralvera.ime.app.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.DimenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.DialogLongImageShowBinding;
import com.ralvera.ime.util.ToastUtils;

public class LongImageShowDialog extends BottomSheetDialogFragment {

    /**
     * Set in onCreateView and nulled in onDestroyView; it is valid only between those two calls.
     */
    private DialogLongImageShowBinding binding;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // dismissAllowingStateLoss avoids an exception if the click arrives after the fragment's
        // state has been saved.
        binding.dismiss.setOnClickListener(v -> dismissAllowingStateLoss());

        Bundle args = getArguments();
        // A missing key or missing arguments give null or "", and both fall back to the default
        // title below.
        String title = args != null ? args.getString(ARG_TITLE) : "";
        String imageUrl = args != null ? args.getString(ARG_IMAGE_URL) : "";
        binding.dialogTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.world_cup_help_image_title) : title);

        // A null or empty URL leaves nothing to load, so the user gets a toast and the dialog
        // closes at once.
        if (TextUtils.isEmpty(imageUrl)) {
            ToastUtils.showDefault(requireContext(), getString(R.string.app_widget_open_fail));
            dismissAllowingStateLoss();
            return;
        }

        loadImage(imageUrl);
    }

    private void loadImage(String imageUrl) {
        // Wait for layout so the image view's width is known
        binding.image.post(() -> {
            // The posted runnable can run after the view is destroyed or the fragment detached,
            // when binding is null and requireContext would throw.
            if (binding == null || !isAdded()) {
                return;
            }
            int imageViewWidth = binding.image.getWidth();
            // Before layout the width is 0, so screen width minus 32 dp is used instead; e.g. 1080
            // px minus 96 px (32 dp at density 3) gives 984.
            int targetWidth = imageViewWidth > 0 ? imageViewWidth :
                    requireContext().getResources().getDisplayMetrics().widthPixels - DimenUtils.dpToPx(requireContext(), 32.0F);
            // ARGB_8888 with no transform keeps the long image at full quality, and RESOURCE
            // caches the resized result on disk.
            Glide.with(binding.image)
                    .load(imageUrl)
                    .apply(
                            new RequestOptions()
                                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                                    .dontAnimate()
                                    .dontTransform()
                                    .override(targetWidth)
                                    .placeholder(R.mipmap.icon_image_place_holder)
                                    .error(R.mipmap.icon_image_place_holder)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    )
                    .into(binding.image);
        });
    }

    @Override
    public int getTheme() {
        return com.ralvera.lib_common.R.style.CustomMaterialBottomSheetTheme;
    }

    @NonNull
    @Override
    public BottomSheetDialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // An outside touch is one of the few ways to close the sheet, because onStart turns
        // dragging off.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogLongImageShowBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }

        // A transparent window background leaves the sheet layout to supply the visible
        // background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            return;
        }

        // The sheet height is the screen height minus the dp_80 dimension, with 50 passed to the
        // helper as a fallback. For example, a 2000 px screen and 240 px give 1760 px.
        int screenHeight = requireContext().getResources().getDisplayMetrics().heightPixels;
        int dialogHeight = screenHeight - DimenUtils.getDimensionPixelSize(requireContext(), com.ralvera.lib_common.R.dimen.dp_80, 50);
        ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
        params.height = dialogHeight;
        bottomSheet.setLayoutParams(params);

        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
        // Peeking at the full height, expanding, and skipping the collapsed state leave no
        // half-open position. With dragging off, the sheet is closed only by the button, an
        // outside touch or a cancel.
        behavior.setPeekHeight(dialogHeight);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
        behavior.setDraggable(false);
    }

    /**
     * A null or empty title gives the default title, and an empty imageUrl makes the dialog close
     * with a toast as soon as it opens.
     */
    public static LongImageShowDialog newInstance(String title, String imageUrl) {
        LongImageShowDialog dialog = new LongImageShowDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_IMAGE_URL, imageUrl);
        dialog.setArguments(args);
        return dialog;
    }

    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_IMAGE_URL = "arg_image_url";
}
