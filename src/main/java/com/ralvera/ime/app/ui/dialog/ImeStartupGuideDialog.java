/*
 * Full-screen dialog that guides the user through enabling this app's keyboard and then making it
 * the default input method. The step field drives the UI. refreshStatus recomputes step from the
 * enabled input method list and Settings.Secure.DEFAULT_INPUT_METHOD: 1 means not enabled, 2 means
 * enabled but not default, 0 means default. updateStepUi then styles the two buttons; at step 0 it
 * notifies the listener once and dismisses. refreshStatus runs after view setup, after returning
 * from input method settings, and on each INPUT_METHOD_CHANGED broadcast, whose receiver is
 * registered in setupListeners and removed in onDestroyView.
 */
package com.ralvera.ime.app.ui.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.DialogImeStartupGuideBinding;

public class ImeStartupGuideDialog extends DialogFragment {

    /**
     * Host callbacks: onFinished when step 0 is reached, and onClosed (default no-op) when the
     * close button is tapped.
     */
    public interface StartupGuideListener {
        void onFinished();

        default void onClosed() {
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; refreshStatus and updateStepUi return
     * early while it is null.
     */
    private DialogImeStartupGuideBinding binding;
    private StartupGuideListener listener;
    /**
     * Makes onFinished fire at most once, even if updateStepUi reaches step 0 more than once
     * before the dismissal completes.
     */
    private boolean callbackNotified;

    /**
     * Only 0, 1 or 2 are ever assigned; updateStepUi treats any value other than 1 or 2 as
     * finished.
     */
    private int step = 1;
    private InputMethodManager inputMethodManager;
    private BroadcastReceiver inputChangeReceiver;

    /**
     * Registered as a field initializer, so it exists before the fragment starts, as
     * registerForActivityResult requires. The result itself is ignored and only triggers a fresh
     * status check.
     */
    private final ActivityResultLauncher<Intent> settingsLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> refreshStatus()
            );

    public static ImeStartupGuideDialog newInstance() {
        return new ImeStartupGuideDialog();
    }

    public void setListener(StartupGuideListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the fragment's theme with no title bar. A tap outside cancels the dialog without
        // going through the close button's onClosed call.
        Dialog dialog = new Dialog(requireContext(), getTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the DialogFragment attaches the returned root itself.
        binding = DialogImeStartupGuideBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only when a context is still available, and clears the field either way, so
        // a repeated onDestroyView does nothing.
        if (inputChangeReceiver != null) {
            Context context = getContext();
            if (context != null) {
                context.unregisterReceiver(inputChangeReceiver);
            }
            inputChangeReceiver = null;
        }
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Done in onStart, once the dialog window exists: the window fills the screen and gets a
        // transparent background.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // binding.statusBarView is the spacer ImmersionBar sizes to the status bar; status bar
        // text stays light.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .statusBarView(binding.statusBarView)
                .init();
        // Also registers the receiver and runs the first refreshStatus, so the screen shows the
        // current state as soon as the view exists.
        setupListeners();
    }

    private void setupListeners() {
        binding.closeBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClosed();
            }
            // dismissAllowingStateLoss still dismisses when the host has already saved its state,
            // where a plain dismiss would throw.
            dismissAllowingStateLoss();
        });
        // Posted to the view's queue, so the spacer already has layout params when its height is
        // set to the navigation bar height.
        binding.navigationBarView.post(() -> {
            ViewGroup.LayoutParams layoutParams = binding.navigationBarView.getLayoutParams();
            layoutParams.height = ImmersionBar.getNavigationBarHeight(requireContext());
            binding.navigationBarView.setLayoutParams(layoutParams);
        });

        // Step 1 opens the system input method settings through the launcher; coming back runs
        // refreshStatus.
        binding.step1Btn.setOnClickListener(v -> settingsLauncher.launch(new Intent("android.settings.INPUT_METHOD_SETTINGS")));
        binding.step2Btn.setOnClickListener(v -> {
            // Fetched lazily here; refreshStatus also assigns this field each time it runs.
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (inputMethodManager != null) {
                // Step 2 opens the system keyboard picker; the user's choice comes back through
                // the INPUT_METHOD_CHANGED broadcast.
                inputMethodManager.showInputMethodPicker();
            }
        });

        inputChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (("android.intent.action.INPUT_METHOD_CHANGED").equals(intent.getAction())) {
                    String defaultInput = Settings.Secure.getString(requireContext()
                            .getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                    // The default input method is matched by checking whether its id string
                    // contains this app's package name.
                    boolean isDefault = defaultInput != null && defaultInput.contains(requireContext().getPackageName());
                    onInputChanged(isDefault);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(("android.intent.action.INPUT_METHOD_CHANGED"));
        // Registered on the fragment's context; it must be paired with the unregister in
        // onDestroyView.
        requireContext().registerReceiver(inputChangeReceiver, filter);

        refreshStatus();
    }

    /**
     * The broadcast's isDefault only presets step; refreshStatus then recomputes step from the
     * system state.
     */
    private void onInputChanged(boolean isDefault) {
        if (isDefault) {
            step = 0;
        }
        refreshStatus();
    }

    private void refreshStatus() {
        // Skips the work once the view is gone, for example when a settings result or a broadcast
        // arrives after onDestroyView.
        if (binding == null) {
            return;
        }
        // Starts at 1 and is raised to 2 if any enabled input method belongs to this package. It
        // is then forced to 0 if the default input method id contains the package name. Example:
        // enabled but not default gives step 2, which enables only step2Btn.
        step = 1;
        inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            for (InputMethodInfo input : inputMethodManager.getEnabledInputMethodList()) {
                if (input.getPackageName().equals(requireContext().getPackageName())) {
                    step = 2;
                }
            }
        }
        String defaultInput = Settings.Secure.getString(requireContext()
                .getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (defaultInput != null && defaultInput.contains(requireContext().getPackageName())) {
            step = 0;
        }
        updateStepUi();
    }

    private void updateStepUi() {
        if (binding == null) {
            return;
        }
        // The active button gets the gradient background, opaque text and is enabled; the other
        // button gets the translucent fill and text and is disabled.
        if (step == 1) {
            binding.title.setText(R.string.add_keyboard_title);
            binding.guideImage.setAnimation(R.raw.keyboard_guide_startup_step1);
            binding.step1Btn.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#16B0FF"), Color.parseColor("#3F84FF")).intoBackground();
            binding.step1Btn.getTextColorBuilder().setTextColor(Color.parseColor("#ffffff")).intoTextColor();
            binding.step1Btn.setEnabled(true);
            binding.step2Btn.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#1aFFFFFF")).intoBackground();
            binding.step2Btn.getTextColorBuilder().setTextColor(Color.parseColor("#66FFFFFF")).intoTextColor();
            binding.step2Btn.setEnabled(false);
            return;
        }
        if (step == 2) {
            binding.title.setText(R.string.choose_keyboard_title);
            binding.guideImage.setAnimation(R.raw.keyboard_guide_startup_step2);
            binding.step2Btn.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#16B0FF"), Color.parseColor("#3F84FF")).intoBackground();
            binding.step2Btn.getTextColorBuilder().setTextColor(Color.parseColor("#ffffff")).intoTextColor();
            binding.step2Btn.setEnabled(true);
            binding.step1Btn.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#1aFFFFFF")).intoBackground();
            binding.step1Btn.getTextColorBuilder().setTextColor(Color.parseColor("#66FFFFFF")).intoTextColor();
            binding.step1Btn.setEnabled(false);
            return;
        }
        // Finished: both buttons are dimmed and disabled, the listener is told once, and the
        // dialog dismisses itself.
        binding.step1Btn.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#1aFFFFFF")).intoBackground();
        binding.step1Btn.getTextColorBuilder().setTextColor(Color.parseColor("#66FFFFFF")).intoTextColor();
        binding.step1Btn.setEnabled(false);
        binding.step2Btn.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#1aFFFFFF")).intoBackground();
        binding.step2Btn.getTextColorBuilder().setTextColor(Color.parseColor("#66FFFFFF")).intoTextColor();
        binding.step2Btn.setEnabled(false);
        if (!callbackNotified && listener != null) {
            callbackNotified = true;
            listener.onFinished();
        }
        dismissAllowingStateLoss();
    }
}
