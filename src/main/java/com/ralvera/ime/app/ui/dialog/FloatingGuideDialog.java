/*
 * Shows a full-screen guide with a transparent window and a transparent status bar and navigation
 * bar. The close button only dismisses the dialog. The open button first calls
 * FloatingServiceHelper.openOverlaySettings and then dismisses. The binding exists only between
 * onCreateView and onDestroyView. onViewCreated uses it to wire the buttons and to size the bottom
 * placeholder view to the navigation bar height.
 */
package com.ralvera.ime.app.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.databinding.DialogFloatingTransGuideBinding;

import app.floating.FloatingServiceHelper;

public class FloatingGuideDialog extends DialogFragment {

    /**
     * Valid only from onCreateView until onDestroyView clears it, so code that runs later must not
     * touch it.
     */
    private DialogFloatingTransGuideBinding binding;

    public static FloatingGuideDialog newInstance() {
        return new FloatingGuideDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the fragment's theme and drops the title feature, so the inflated layout gets the
        // whole window with no title area above it.
        Dialog dialog = new Dialog(requireContext(), getTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogFloatingTransGuideBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        // The dialog window exists by onStart, so it can be resized here. MATCH_PARENT in both
        // directions plus a transparent background lets the layout cover the screen without the
        // default dialog frame showing.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) return;
        Window window = dialog.getWindow();
        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Icons stay light because statusBarDarkFont is false. statusBarView lets ImmersionBar
        // give that placeholder view the status bar height, so the content starts below the bar.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .statusBarView(binding.statusBarView)
                .init();
        // dismissAllowingStateLoss does not throw if the host has already saved its state.
        binding.closeBtn.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.openBtn.setOnClickListener(v -> {
            FloatingServiceHelper.openOverlaySettings(requireContext());
            dismissAllowingStateLoss();
        });
        // Deferred through post so it runs after the view is attached. The placeholder is then
        // given the navigation bar height, which keeps the bottom content clear of the transparent
        // bar.
        binding.navigationBarView.post(() -> {
            ViewGroup.LayoutParams params = binding.navigationBarView.getLayoutParams();
            params.height = ImmersionBar.getNavigationBarHeight(requireContext());
            binding.navigationBarView.setLayoutParams(params);
        });
    }
}
