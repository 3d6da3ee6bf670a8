/*
 * Shows the key mode settings: a tab bar whose first tab holds a radio group for minimal mode and
 * whose second tab holds a key popup switch with a matching icon. Each user change is written both
 * to KeyboardPreferences and to the KeyboardConfig singleton, then announced through
 * KeyModeCallback. loadSettings fills the controls from preferences while the updating flag is
 * set, so its own setChecked and check calls neither write back nor notify. The panel opens on the
 * first tab both on creation and on refresh.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.tabs.TabLayout;
import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;

import callback.KeyModeCallback;

import ui.Refreshable;

public class KeyboardKeyModePanel extends FrameLayout implements View.OnClickListener, Refreshable {

    /**
     * The tab that loadSettings selects every time. It is fixed at 0, the minimal mode tab.
     */
    private final int keyMode = 0;

    private final Context context;
    private TabLayout tabLayout;
    private RelativeLayout popupStateLayout;
    private RadioGroup minimumStateLayout;
    private SwitchCompat popupStateSwitch;
    private ImageView popupStateIcon;
    private KeyModeCallback callback;
    /**
     * True only while loadSettings sets the controls, so the listeners skip saving and skip
     * callbacks during that time.
     */
    private boolean updating;

    public KeyboardKeyModePanel(Context context) {
        super(new ContextThemeWrapper(context, R.style.Theme_NurKeyboard));
        this.context = getContext();
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.panel_keyboard_key_mode, this, true);

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        setLayoutParams(params);
        setOnClickListener(this);

        tabLayout = findViewById(R.id.tabLayout);
        popupStateLayout = findViewById(R.id.popupStateLayout);
        minimumStateLayout = findViewById(R.id.minimumStateLayout);
        popupStateSwitch = findViewById(R.id.popupStateSwitch);
        popupStateIcon = findViewById(R.id.ivPopupState);

        View back = findViewById(R.id.keyModeBack);
        if (back != null) {
            back.setOnClickListener((View v) -> closePanel());
        }

        if (popupStateSwitch != null) {
            popupStateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The icon updates before the updating check, so it follows the switch during
                // loading too.
                updatePopupIcon(isChecked);
                if (updating) {
                    return;
                }
                KeyboardPreferences.getInstance(getContext()).setKeyPopupEnabled(isChecked);
                KeyboardConfig.getInstance().isKeyPopupEnabled = isChecked;
                if (callback != null) {
                    callback.onKeyModeChanged();
                }
            });
        }

        if (minimumStateLayout != null) {
            minimumStateLayout.setOnCheckedChangeListener((group, checkedId) -> {
                if (updating) {
                    return;
                }
                // Only radioButton2 means minimal mode. Any other checked id stores false.
                boolean minimalMode = checkedId == R.id.radioButton2;
                KeyboardPreferences.getInstance(getContext()).setKeyMinimalMode(minimalMode);
                KeyboardConfig.getInstance().keyMinimalMode = minimalMode;
                if (callback != null) {
                    callback.onKeyModeChanged();
                }
            });
        }

        if (tabLayout != null) {
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    updateKeyModeVisibility(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            });
        }

        loadSettings();
    }

    private void loadSettings() {
        updating = true;
        KeyboardPreferences preferences = KeyboardPreferences.getInstance(getContext());
        boolean keyPopupEnabled = preferences.isKeyPopupEnabled();
        boolean keyMinimalMode = preferences.getKeyMinimalMode();
        if (tabLayout != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(keyMode);
            if (tab != null) {
                tab.select();
            }
        }
        // Called directly because selecting a tab that is already current does not fire
        // onTabSelected, which would leave the visibility unset.
        updateKeyModeVisibility(keyMode);
        if (popupStateSwitch != null) {
            popupStateSwitch.setChecked(keyPopupEnabled);
            updatePopupIcon(keyPopupEnabled);
        } else {
            // Even without a switch, the icon still shows the stored popup state.
            updatePopupIcon(keyPopupEnabled);
        }
        if (minimumStateLayout != null) {
            // radioButton2 stands for minimal mode and radioButton for normal mode.
            minimumStateLayout.check(keyMinimalMode ? R.id.radioButton2 : R.id.radioButton);
        }
        // Cleared last, so only later user changes are saved and announced.
        updating = false;
    }

    private void updatePopupIcon(boolean enabled) {
        if (popupStateIcon == null) {
            return;
        }
        popupStateIcon.setImageResource(enabled ? R.mipmap.k_settings_popup_on : R.mipmap.k_settings_popup_off);
    }

    /**
     * Only notifies the callback; closing the panel is left to the receiver.
     */
    private void closePanel() {
        if (callback != null) {
            callback.onClose();
        }
    }

    /**
     * Position 1 shows the popup switch. Every other position shows the minimal mode group
     * instead.
     */
    private void updateKeyModeVisibility(int mode) {
        boolean showPopup = mode == 1;
        if (popupStateLayout != null) {
            popupStateLayout.setVisibility(showPopup ? VISIBLE : GONE);
        }
        if (minimumStateLayout != null) {
            minimumStateLayout.setVisibility(showPopup ? GONE : VISIBLE);
        }
    }

    @Override
    public void refresh() {
        // Reloads the controls from preferences and returns to the first tab. Each earlier change
        // was saved when it was made, so nothing is lost.
        loadSettings();
    }

    /**
     * Empty. The panel is its own click listener, so taps on blank space stop here.
     */
    @Override
    public void onClick(View v) {
    }

    public void setCallback(KeyModeCallback callback) {
        this.callback = callback;
    }
}
