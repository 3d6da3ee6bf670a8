/*
 * Builds the keyboard's feedback settings panel, with a sound tab and a vibration tab that share
 * one title, one on/off switch and one level slider. A tab change calls showMode, which reloads
 * the switch and slider from KeyboardConfig and KeyboardPreferences and shows the matching pack
 * grid. Picking a grid item or moving the slider reports through the FeedbackCallback, then plays
 * a preview through a KeyFeedbackManager or RichTapHaptic. The player is created on demand and
 * released when the view detaches, so every use goes through ensureSoundPlayer first. The panel
 * itself only reads preferences and writes none.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.PanelKeyboardFeedbackBinding;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.manager.KeyFeedbackManager;
import com.ralvera.ime.ime.keyboard.manager.RichTapHaptic;

import java.util.ArrayList;
import java.util.List;

import adapter.ItemAdapter;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

import callback.FeedbackCallback;


import ui.Refreshable;

public class KeyboardFeedbackPanel extends FrameLayout implements View.OnClickListener, Refreshable {


    Context context;
    PanelKeyboardFeedbackBinding binding;

    FeedbackCallback callback;

    /**
     * Which tab is active. It decides what the slider previews and which flag each callback
     * carries, and showMode keeps it in step with the selected tab.
     */
    boolean isSoundMode = true;

    /**
     * The six sound packs are stored as the indices 0 to 5, and soundPackIndex marks the selected
     * one. applySoundPack clamps soundPackIndex into that range.
     */
    private ItemAdapter soundPackAdapter;
    private final List<Integer> soundPackItems = new ArrayList<>();
    private int soundPackIndex = 0;
    /**
     * The label prefix read from resources. Both grids use it to name every item except the
     * default.
     */
    private String soundPackPrefix;
    /**
     * Created by ensureSoundPlayer and released and nulled on detach, so it can be null between
     * those points.
     */
    private KeyFeedbackManager soundPlayer;

    private ItemAdapter vibratePackAdapter;
    /**
     * Effects offered in the vibration grid. After applyVibratePack, vibratePackId always holds
     * one of these ids.
     */
    private final List<RichTapEffect> vibratePackItems = new ArrayList<>();
    // 10012 (RT_KEYBOARD_TAP) is the default vibration effect
    private int vibratePackId = 10012;

    public KeyboardFeedbackPanel(Context context) {
        // The themed wrapper becomes this view's context. The context field is read back from
        // getContext, so inflation in initViews uses the panel theme.
        super(new ContextThemeWrapper(context, R.style.Theme_NurKeyboard));
        this.context = getContext();

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.panel_keyboard_feedback, this, true);

        binding = PanelKeyboardFeedbackBinding.bind(getRootView());
        ensureSoundPlayer();

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        setLayoutParams(params);
        // The onClick here is empty. Making the panel clickable lets it take touches itself, so
        // they do not fall through to views behind it.
        setOnClickListener(this);
        setupSoundPackList();
        setupVibratePackList();
        // Runs after both grids are set up, so the restored selection is drawn with its check
        // mark.
        resetToSoundMode();

        // Each slider move first reports the new position with the current mode, then previews it:
        // the key sound in sound mode, a vibration otherwise. ensureSoundPlayer is called again
        // because a detach may have released the player.
        binding.slider.setOnPositionChangeListener(position -> {
            if (callback != null) {
                callback.onPositionChanged(isSoundMode, position);
            }
            if (isSoundMode) {
                ensureSoundPlayer();
                if (soundPlayer != null) {
                    soundPlayer.playInputFeedback();
                }
            } else {
                ensureSoundPlayer();
                if (soundPlayer != null) {
                    soundPlayer.vibrateIfEnabled();
                }
            }
        });

        findViewById(R.id.soundBack).setOnClickListener((View v) -> {
            closePanel();
        });

        // Reports the switch state together with the current mode. showMode's setChecked also
        // reaches this listener whenever the restored value differs from the value on screen.
        binding.feedbackSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (callback != null)
                    callback.onFeedbackSwitchChanged(isSoundMode, isChecked);
            }
        });

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the sound tab, and any other position switches to vibration.
                isSoundMode = tab.getPosition() == 0;
                showMode(isSoundMode);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Puts every control into the given mode. When the tab has to change, the select call
     * re-enters showMode once through onTabSelected. The nested call finds the tab already
     * current, which fires only the empty onTabReselected, so it stops there.
     */
    private void showMode(boolean isSoundMode) {
        this.isSoundMode = isSoundMode;
        if (isSoundMode) {
            binding.title.setText(getContext().getString(R.string.keyboard_voice_state_voice));
            binding.tabLayout.getTabAt(0).select();
            binding.feedbackSwitch.setChecked(KeyboardConfig.getInstance().isSoundEnabled);
            binding.slider.setPosition(KeyboardPreferences.getInstance(getContext()).getSoundVolumeLevel());
            binding.soundPackSection.setVisibility(VISIBLE);
            binding.vibratePackSection.setVisibility(GONE);
            restoreSoundPack();
        } else {
            binding.title.setText(getContext().getString(R.string.keyboard_voice_state_shake));
            binding.tabLayout.getTabAt(1).select();
            binding.feedbackSwitch.setChecked(KeyboardConfig.getInstance().isVibrationEnabled);
            binding.slider.setPosition(KeyboardPreferences.getInstance(getContext()).getVibrateDurationLevel());
            binding.soundPackSection.setVisibility(GONE);
            // The vibration grid appears only when RichTapHaptic reports support. Otherwise only
            // the switch and slider are shown.
            if (RichTapHaptic.isAvailable(getContext())) {
                binding.vibratePackSection.setVisibility(VISIBLE);
                restoreVibratePack();
            } else {
                binding.vibratePackSection.setVisibility(GONE);
            }
        }
    }

    private void setupSoundPackList() {
        soundPackItems.clear();
        // The items are just the indices 0 to 5, and index 0 is labeled as the default pack.
        for (int i = 0; i < 6; i++) {
            soundPackItems.add(i);
        }
        soundPackPrefix = getContext().getString(R.string.keyboard_list_style);
        // Three columns, so the six packs fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        binding.soundPackRecycler.setLayoutManager(layoutManager);
        soundPackAdapter = new ItemAdapter(getContext(), soundPackItems);
        soundPackAdapter.addDelegate(new SoundPackAdapter());
        binding.soundPackRecycler.setAdapter(soundPackAdapter);
        binding.soundPackRecycler.setHasFixedSize(true);
        // With no item animator, the full rebinds from notifyDataSetChanged move the check mark
        // without change animations.
        binding.soundPackRecycler.setItemAnimator(null);
    }

    private void setupVibratePackList() {
        vibratePackItems.clear();
        // Each entry pairs an effect id with a label. 10012 comes first so the default effect
        // leads the grid. The order here also sets grid positions, and those positions are used in
        // the item labels.
        vibratePackItems.add(new RichTapEffect(10012, "RT_KEYBOARD_TAP"));
        vibratePackItems.add(new RichTapEffect(10001, "RT_CLICK"));
        vibratePackItems.add(new RichTapEffect(10002, "RT_DOUBLE_CLICK"));
        vibratePackItems.add(new RichTapEffect(10003, "RT_SOFT_CLICK"));
        vibratePackItems.add(new RichTapEffect(10004, "RT_TICK"));
        vibratePackItems.add(new RichTapEffect(10005, "RT_THUD"));
        vibratePackItems.add(new RichTapEffect(10006, "RT_FAILURE"));
        vibratePackItems.add(new RichTapEffect(10007, "RT_SUCCESS"));
        vibratePackItems.add(new RichTapEffect(10008, "RT_RAMP_UP"));
        vibratePackItems.add(new RichTapEffect(10009, "RT_TOGGLE_SWITCH"));
        vibratePackItems.add(new RichTapEffect(10010, "RT_LONG_PRESS"));
        vibratePackItems.add(new RichTapEffect(10011, "RT_VIRTUAL_KEY"));
        vibratePackItems.add(new RichTapEffect(10013, "RT_CLOCK_TICK"));
        vibratePackItems.add(new RichTapEffect(10014, "RT_CALENDAR_DATE"));
        vibratePackItems.add(new RichTapEffect(10015, "RT_CONTEXT_CLICK"));
        vibratePackItems.add(new RichTapEffect(10016, "RT_KEYBOARD_RELEASE"));
        vibratePackItems.add(new RichTapEffect(10017, "RT_VIRTUAL_KEY_RELEASE"));
        vibratePackItems.add(new RichTapEffect(10018, "RT_TEXT_HANDLE_MOVE"));
        vibratePackItems.add(new RichTapEffect(10019, "RT_ENTRY_BUMP"));
        vibratePackItems.add(new RichTapEffect(10020, "RT_DRAG_CROSSING"));
        vibratePackItems.add(new RichTapEffect(10021, "RT_GESTURE"));
        vibratePackItems.add(new RichTapEffect(10022, "RT_CONFIRM"));
        vibratePackItems.add(new RichTapEffect(10023, "RT_REJECT"));
        vibratePackItems.add(new RichTapEffect(10024, "RT_BOMB"));
        vibratePackItems.add(new RichTapEffect(10025, "RT_SWORD"));
        vibratePackItems.add(new RichTapEffect(10026, "RT_GUNSHOT"));
        vibratePackItems.add(new RichTapEffect(10027, "RT_SPEED_UP"));
        vibratePackItems.add(new RichTapEffect(10028, "RT_JUMP"));
        vibratePackItems.add(new RichTapEffect(10029, "RT_DRUM"));
        vibratePackItems.add(new RichTapEffect(10030, "RT_COIN_DROP"));
        vibratePackItems.add(new RichTapEffect(10031, "RT_HEARTBEAT"));
        vibratePackItems.add(new RichTapEffect(10032, "RT_PLUCKING"));
        vibratePackItems.add(new RichTapEffect(10033, "RT_DRAWING_ARROW"));
        vibratePackItems.add(new RichTapEffect(10034, "RT_CAMERA_SHUTTER"));
        vibratePackItems.add(new RichTapEffect(10035, "RT_FIREWORKS"));
        vibratePackItems.add(new RichTapEffect(10036, "RT_SNIPER_RIFLE"));
        vibratePackItems.add(new RichTapEffect(10037, "RT_ASSAULT_RIFLE"));
        vibratePackItems.add(new RichTapEffect(10038, "RT_CYMBAL"));
        vibratePackItems.add(new RichTapEffect(10039, "RT_TAMBOURINE"));
        vibratePackItems.add(new RichTapEffect(10040, "RT_FAST_MOVING"));
        vibratePackItems.add(new RichTapEffect(10041, "RT_FLY"));
        vibratePackItems.add(new RichTapEffect(10042, "RT_FOOTSTEP"));
        vibratePackItems.add(new RichTapEffect(10043, "RT_ICE"));
        vibratePackItems.add(new RichTapEffect(10044, "RT_LIGHTNING"));
        vibratePackItems.add(new RichTapEffect(10045, "RT_SPRING"));
        vibratePackItems.add(new RichTapEffect(10046, "RT_SWING"));
        vibratePackItems.add(new RichTapEffect(10047, "RT_WIND"));
        vibratePackItems.add(new RichTapEffect(10048, "RT_VICTORY"));
        vibratePackItems.add(new RichTapEffect(10049, "RT_AWARD"));
        vibratePackItems.add(new RichTapEffect(10050, "RT_GAMEOVER"));

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        binding.vibratePackRecycler.setLayoutManager(layoutManager);
        vibratePackAdapter = new ItemAdapter(getContext(), vibratePackItems);
        vibratePackAdapter.addDelegate(new VibratePackAdapter());
        binding.vibratePackRecycler.setAdapter(vibratePackAdapter);
        binding.vibratePackRecycler.setHasFixedSize(false);
        binding.vibratePackRecycler.setItemAnimator(null);
    }

    /**
     * Used at start-up and on refresh, so the panel always opens on the sound tab.
     */
    private void resetToSoundMode() {
        isSoundMode = true;
        showMode(isSoundMode);
    }

    /**
     * Clamps the index into 0 to 5 before storing it; for example, 7 becomes 5 and -1 becomes 0.
     * It then rebinds the grid so the check mark moves. Only when shouldPlayPreview is true does
     * it notify the callback and play the key sound, so restoring a stored value stays silent.
     */
    private void applySoundPack(int index, boolean shouldPlayPreview) {
        soundPackIndex = index;
        if (soundPackIndex < 0) {
            soundPackIndex = 0;
        }
        if (soundPackIndex >= 6) {
            soundPackIndex = 5;
        }
        if (soundPackAdapter != null)
            soundPackAdapter.notifyDataSetChanged();
        if (shouldPlayPreview && callback != null) {
            callback.onSoundPackSelected(soundPackIndex);
        }
        if (shouldPlayPreview) {
            ensureSoundPlayer();
            if (soundPlayer != null) {
                soundPlayer.playInputFeedback();
            }
        }
    }

    /**
     * Maps the id through findVibratePackId and rebinds the grid. On preview it also reports the
     * id and plays that effect at the stored vibration duration level.
     */
    private void applyVibratePack(int effectId, boolean shouldPlayPreview) {
        vibratePackId = findVibratePackId(effectId);
        if (vibratePackAdapter != null)
            vibratePackAdapter.notifyDataSetChanged();
        if (shouldPlayPreview && callback != null) {
            callback.onVibratePackSelected(vibratePackId);
        }
        if (shouldPlayPreview) {
            int level = KeyboardPreferences.getInstance(getContext()).getVibrateDurationLevel();
            RichTapHaptic.playEffect(getContext(), level, vibratePackId);
        }
    }

    /**
     * Applies the stored index without a preview. An out-of-range stored value is clamped by
     * applySoundPack.
     */
    private void restoreSoundPack() {
        int index = KeyboardPreferences.getInstance(getContext()).getSoundPackIndex();
        applySoundPack(index, false);
    }

    private void restoreVibratePack() {
        int effectId = KeyboardPreferences.getInstance(getContext()).getRichTapPrebakedEffectId();
        applyVibratePack(effectId, false);
    }

    // Falls back to the default effect when the id is not in the list
    private int findVibratePackId(int effectId) {
        for (RichTapEffect effect : vibratePackItems) {
            if (effect.effectId == effectId) {
                return effectId;
            }
        }
        // For example, a stored id of 9999 matches no entry in the loop and ends here as 10012.
        return 10012;
    }

    /**
     * Binds each sound index to the shared item layout. Only the selected index gets the check
     * mark and full opacity, and index 0 shows the default label. A tap applies the pack with a
     * preview.
     */
    private class SoundPackAdapter implements AdapterDelegate<Integer> {

        @Override
        public boolean accepts(Integer item, int position) {
            return true;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_keyboard_sound_pack;
        }

        @Override
        public void bind(ItemViewHolder holder, Integer item, int position) {
            boolean selected = item == soundPackIndex;
            ImageView check = (ImageView) holder.findView(R.id.soundPackCheck);
            TextView text = (TextView) holder.findView(R.id.soundPackText);
            check.setVisibility(selected ? VISIBLE : GONE);
            text.setAlpha(selected ? 1.0f : 0.6f);
            if (item == 0) {
                text.setText(R.string.keyboard_list_default);
            } else {
                // For example, item 3 shows the prefix followed by a space and 3.
                text.setText(soundPackPrefix + " " + item);
            }
            holder.getItemView().setOnClickListener(v -> applySoundPack(item, true));
        }
    }

    /**
     * Reuses the sound pack item layout for effects. Selection compares effect ids, and a tap
     * applies the effect with a preview.
     */
    private class VibratePackAdapter implements AdapterDelegate<RichTapEffect> {

        @Override
        public boolean accepts(RichTapEffect item, int position) {
            return true;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_keyboard_sound_pack;
        }

        @Override
        public void bind(ItemViewHolder holder, RichTapEffect item, int position) {
            boolean selected = item.effectId == vibratePackId;
            ImageView check = (ImageView) holder.findView(R.id.soundPackCheck);
            TextView text = (TextView) holder.findView(R.id.soundPackText);
            check.setVisibility(selected ? VISIBLE : GONE);
            text.setAlpha(selected ? 1.0f : 0.6f);
            if (item.effectId == 10012) {
                text.setText(R.string.keyboard_list_default);
            } else {
                // Non-default effects are labeled with the prefix and their grid position, not
                // their id or label; for example, the entry at position 1 reads as the prefix plus
                // 1.
                text.setText(soundPackPrefix + " " + position);
            }
            holder.getItemView().setOnClickListener(v -> applyVibratePack(item.effectId, true));
        }
    }

    /**
     * Creates the player only when none exists, so repeated calls reuse one instance until a
     * detach releases it.
     */
    private void ensureSoundPlayer() {
        if (soundPlayer == null) {
            soundPlayer = new KeyFeedbackManager(context);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Recreates the player if a detach released it, then returns to the sound tab with values
     * reloaded from storage.
     */
    @Override
    public void refresh() {
        ensureSoundPlayer();

        resetToSoundMode();
    }

    /**
     * Releases the player and clears the field, so the next ensureSoundPlayer builds a fresh one
     * if the panel is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Only notifies the callback; hiding the panel is left to the receiver.
     */
    private void closePanel() {
        if (callback != null) {
            callback.onClose();
        }
    }

    public void setKeyboardFeedbackPanelCallback(FeedbackCallback callback) {
        this.callback = callback;
    }

    /**
     * An immutable pair of id and label for one vibration effect. Only effectId is used for
     * selection and preview.
     */
    private static class RichTapEffect {
        final int effectId;
        final String label;

        RichTapEffect(int effectId, String label) {
            this.effectId = effectId;
            this.label = label;
        }
    }
}
