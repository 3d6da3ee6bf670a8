/*
 * Shows a bottom sheet where the user edits their name and submits it to the server. show builds
 * the sheet. Its binding fills the input with the current name, enables the confirm button only
 * for a valid changed name, and opens the keyboard after a delay. Confirming sends updateUserName
 * and shows a loading state until a callback returns. On a "normal" response it dismisses the
 * sheet, shows a success tip and passes the new name to the stored listener. The listener and
 * dialog live in fields shared by the click and network callbacks.
 */
package com.ralvera.ime.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.DialogUpdateUsernameBinding;
import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.net.Api;
import com.ralvera.lib_common.net.NetCallBack;

import app.util2.DialogUtils;

import app.media.DimenUtils;

import compat.ColorUtils;

import retrofit2.Response;

/**
 * 修改用户名对话框
 */
public class UsernameUtils {

    private Context context;
    private UsernameChangeListener listener;
    private BottomDialog dialog;

    public interface UsernameChangeListener {
        void onUsernameChanged(String newName);
    }

    public UsernameUtils(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces the stored listener and dialog. currentUsername must be non-null because
     * prefillInput reads its length.
     */
    public void show(String currentUsername, UsernameChangeListener listener) {
        this.listener = listener;
        dialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogUpdateUsernameBinding>() {
            @Override
            public void onBind(BottomDialog dialog, View v, DialogUpdateUsernameBinding binding) {
                DialogUtils.removeDialogPadding(dialog);
                prefillInput(binding, currentUsername);
                bindButtons(binding);
            }
        }).setAllowInterceptTouch(false)
                .setRadius(DimenUtils.getDimension(context, com.ralvera.lib_common.R.dimen.dp_32, 32))
                .setMaskColor(Color.parseColor("#99000000"))
                .setBackgroundColor(ColorUtils.getColor(context, R.color.bottom_dialog_bg))
                .show();
    }

    private boolean isValidUsername(String name) {
        // Accepts 2 to 20 UTF-16 chars: "ab" passes, "a" fails, and a 21-char name fails.
        return name != null && !name.isEmpty() && name.length() >= 2 && name.length() <= 20;
    }

    private void bindButtons(DialogUpdateUsernameBinding binding) {
        binding.dismiss.setOnClickListener(v -> {
            if (dialog != null) dialog.dismiss();
        });

        binding.confirmBtn.setOnClickListener(v -> {
            // The text is trimmed before the check, so "  ab  " submits "ab". An invalid name is
            // ignored without any message.
            String newName = binding.etInput.getText().toString().trim();
            if (!isValidUsername(newName)) return;
            submitUsername(newName, binding);
        });
    }

    private void prefillInput(DialogUpdateUsernameBinding binding, String currentUsername) {
        // The text is set before the watcher is added, so this prefill does not trigger the enable
        // check.
        binding.etInput.setText(currentUsername);
        binding.etInput.setSelection(currentUsername.length());

        binding.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // Also disabled when the trimmed text equals the current name. Retyping the same
                // name dims the button to 30% alpha.
                boolean valid = isValidUsername(text) && !text.equals(currentUsername);
                binding.confirmBtn.setAlpha(valid ? 1.0f : 0.3f);
                binding.confirmBtn.setEnabled(valid);
            }
        });

        // Runs 300 ms later on the input's message queue. The input is focused before the input
        // method is asked to show.
        binding.etInput.postDelayed(() -> showKeyboard(binding.etInput), 300);
    }

    private void showKeyboard(EditText et) {
        if (et == null) return;
        et.requestFocus();
        et.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT requests the soft keyboard without forcing it. A null view returns before
        // this.
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    private void submitUsername(String newName, DialogUpdateUsernameBinding binding) {
        // Swaps the label for a spinner and disables the button, so a second tap cannot resend
        // while the request is pending.
        binding.confirmBtnText.setVisibility(View.GONE);
        binding.confirmBtnLoading.setVisibility(View.VISIBLE);
        binding.confirmBtn.setEnabled(false);

        Api.create().updateUserName(newName).enqueue(new NetCallBack() {
            @Override
            public void onFail(String s) {
                // Every callback restores the label and re-enables the button before reporting, so
                // the user can try again.
                binding.confirmBtnText.setVisibility(View.VISIBLE);
                binding.confirmBtnLoading.setVisibility(View.GONE);
                binding.confirmBtn.setEnabled(true);
                PopTip.show("修改失败");
            }

            @Override
            public void onError(int i, String s) {
                binding.confirmBtnText.setVisibility(View.VISIBLE);
                binding.confirmBtnLoading.setVisibility(View.GONE);
                binding.confirmBtn.setEnabled(true);
                PopTip.show("网络错误");
            }

            @Override
            public void onSuccess(Response response) {
                binding.confirmBtnText.setVisibility(View.VISIBLE);
                binding.confirmBtnLoading.setVisibility(View.GONE);
                binding.confirmBtn.setEnabled(true);
                try {
                    // The body is cast to HttpData. A null body throws, and the catch reports it
                    // as a failure, the same as a state other than "normal".
                    if ("normal".equals(((HttpData) response.body()).getState())) {
                        if (dialog != null) dialog.dismiss();
                        PopTip.show("用户名修改成功");
                        // The listener gets the trimmed name that was sent to the server, and only
                        // after success.
                        if (listener != null) listener.onUsernameChanged(newName);
                    } else {
                        PopTip.show("修改失败");
                    }
                } catch (Exception e) {
                    PopTip.show("修改失败");
                }
            }
        });
    }
}
