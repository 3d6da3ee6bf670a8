/*
 * Full-size confirmation overlay for switching the keyboard input scheme. It inflates and binds
 * its own layout, then routes the confirm and cancel buttons to a single ConfirmCallback. That
 * callback is cleared on use, on reset and on detach, so it fires at most once per setCallback.
 * setItemName inserts the item name into the title string.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ralvera.ime.R;
import com.ralvera.ime.databinding.PanelKeyboardChangeConfirmBinding;

import callback.PanelCloseListener;
import unnamed.Resettable;
import unnamed.TextFormatUtils;

/**
 * 整页输入方案切换确认面板，可点击以拦截底层手势。
 */
public class KeyboardChangeConfirmPanel extends FrameLayout implements Resettable {

    public interface ConfirmCallback extends PanelCloseListener {
        void onConfirm();
    }

    public final PanelKeyboardChangeConfirmBinding binding;
    public ConfirmCallback callback;

    public KeyboardChangeConfirmPanel(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.panel_keyboard_change_confirm, this, true);
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setClickable(true);

        // Binding is done after inflation into this view, so the views exist when bind looks them
        // up.
        binding = PanelKeyboardChangeConfirmBinding.bind(this);

        binding.btnConfirm.setOnClickListener(v -> {
            // The callback is cleared before it is invoked, so a repeated tap does nothing and a
            // new callback set inside onConfirm is not erased.
            ConfirmCallback currentCallback = callback;
            callback = null;
            if (currentCallback != null) {
                currentCallback.onConfirm();
            }
        });
        binding.btnCancel.setOnClickListener(v -> {
            // Cancel goes through the inherited onClose of PanelCloseListener rather than
            // onConfirm.
            PanelCloseListener currentCallback = callback;
            callback = null;
            if (currentCallback != null) {
                currentCallback.onClose();
            }
        });
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public void setItemName(String itemName) {
        String title = getContext().getString(R.string.keyboard_change_panel_title)
                .replace("$", itemName == null ? "" : itemName);
        binding.title.setText(TextFormatUtils.format(title));
    }

    @Override
    public void reset() {
        callback = null;
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops the callback so a detached panel cannot invoke it later.
        callback = null;
        super.onDetachedFromWindow();
    }
}
