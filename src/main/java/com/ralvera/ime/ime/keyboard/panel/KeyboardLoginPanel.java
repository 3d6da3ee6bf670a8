/*
 * Shows an inflated login layout and forwards taps on its back and login buttons to a
 * LoginPanelCallback. The callback can be set after construction; until then, or while it is null,
 * those taps do nothing.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvera.ime.R;

import callback.LoginPanelCallback;

import ui.Refreshable;

public class KeyboardLoginPanel extends FrameLayout implements View.OnClickListener, Refreshable {

    private LoginPanelCallback callback;


    public KeyboardLoginPanel(Context context) {
        super(context);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.panel_keyboard_login, this, true);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Registering a click listener makes the panel clickable, so taps on its empty area are
        // consumed here; onClick ignores them.
        setOnClickListener(this);

        findViewById(R.id.loginBack).setOnClickListener(v -> {
            if (callback != null) {
                callback.onClose();
            }
        });

        findViewById(R.id.btnLogin).setOnClickListener(v -> {
            if (callback != null) {
                callback.onLogin();
            }
        });

    }


    public void setKeyboardLoginPanelCallback(LoginPanelCallback callback) {
        this.callback = callback;
    }


    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v) {

    }
}
