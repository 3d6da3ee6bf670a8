/*
 * Full-screen prompt with open and close buttons that reports the choice to an optional
 * ActionListener set through setListener. Spacer views are sized to the status and navigation bars
 * so the content clears the transparent system bars. Close calls onClose before dismissing; open
 * dismisses first and calls onOpen 200 ms later on the main thread. Dismissing by back press or
 * outside touch calls neither method.
 */
package com.ralvera.ime.app.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.databinding.DialogFullNotificationPermissionBinding;

public class FullNotificationPermissionDialog extends DialogFragment {
    public interface ActionListener {
        void onOpen();
        void onClose();
    }

    private DialogFullNotificationPermissionBinding binding;
    /**
     * Kept only in memory; after recreation it is null until setListener is called again, and the
     * buttons then only dismiss.
     */
    private ActionListener listener;

    public static FullNotificationPermissionDialog newInstance() {
        return new FullNotificationPermissionDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), getTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogFullNotificationPermissionBinding.inflate(inflater, container, false);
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
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // statusBarView hands ImmersionBar the spacer view that it sizes to the status bar height.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .statusBarView(binding.statusBarView)
                .init();

        // Posted so it runs once the view is attached; the null check covers the view being
        // destroyed before the runnable runs.
        binding.navigationBarView.post(() -> {
            if (binding == null) return;
            ViewGroup.LayoutParams params = binding.navigationBarView.getLayoutParams();
            params.height = ImmersionBar.getNavigationBarHeight(requireContext());
            binding.navigationBarView.setLayoutParams(params);
        });

        binding.closeBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
            dismissAllowingStateLoss();
        });

        // The listener is copied at click time, so the delayed call uses that one even if
        // setListener replaces it. onOpen fires 200 ms after the dismiss starts, whether or not
        // the fragment is still attached.
        binding.openBtn.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            ActionListener current = listener;
            if (current != null) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> current.onOpen(), 200);
            }
        });
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
