/*
 * Full-size overlay panel that inflates an update prompt and passes its update and close buttons
 * to an AppUpdateCallback, the only channel through which the panel reports a choice. The callback
 * can be set after construction, and each button listener checks it for null, so taps made before
 * then are ignored.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvera.ime.R;

import ui.Refreshable;

public class AppUpdatePanel extends FrameLayout implements Refreshable, View.OnClickListener {
    private final Context context;
    private AppUpdateCallback callback;

    public AppUpdatePanel(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.panel_app_update, this, true);
        setLayoutParams(new LayoutParams(-1, -1));
        // Registering a listener, even the empty onClick below, makes the panel clickable, so taps
        // on its background are consumed and do not reach views underneath.
        setOnClickListener(this);
        View closeBtn = findViewById(R.id.btnClose);
        View updateBtn = findViewById(R.id.btnUpdate);
        // The layout may lack either button, so each one is wired only if it is found.
        if (closeBtn != null) {
            closeBtn.setOnClickListener(v -> {
                if (callback != null) callback.onClose();
            });
        }
        if (updateBtn != null) {
            updateBtn.setOnClickListener(v -> {
                if (callback != null) callback.onUpdate();
            });
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onClick(View v) {
    }

    public void setCallback(AppUpdateCallback c) {
        this.callback = c;
    }

    public interface AppUpdateCallback {
        void onUpdate();
        void onClose();
    }
}
