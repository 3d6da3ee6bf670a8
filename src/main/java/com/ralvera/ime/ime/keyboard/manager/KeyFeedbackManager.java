/*
 * Gives key presses sound and vibration feedback. Each press arrives through playKeyFeedback,
 * playTypingFeedback or playInputFeedback. In system mode a press plays an AudioManager effect.
 * Otherwise it plays one of three WAV clips from the selected asset pack through a single
 * SoundPool, and the first two entry points then vibrate. Clips load asynchronously, so a press
 * that comes before its clip is ready is parked in pendingCategory and played later by the
 * load-complete listener. Settings are read from KeyboardConfig and KeyboardPreferences on every
 * press, except the system-sound choice, which is read once during construction.
 */
package com.ralvera.ime.ime.keyboard.manager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.SparseBooleanArray;

import app.dialog.KeyboardSettings;

import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class KeyFeedbackManager {
    /**
     * In system mode these values go straight to AudioManager.playSoundEffect as effect types.
     * SOUND_INDEX_INPUT reuses the space value, so ordinary input and space keys get the same
     * system effect.
     */
    private static final int SOUND_INDEX_SPACE = 5;
    private static final int SOUND_INDEX_INPUT = SOUND_INDEX_SPACE;
    private static final int SOUND_INDEX_ACTION = 6;
    private static final int SOUND_INDEX_DELETE = 7;
    private static final int SOUND_INDEX_FINISH = 8;
    private static final int MAX_SOUND_PACK_INDEX = 5;

    /**
     * Selects which of a pack's three clips to play. There is no finish clip, so keys that get the
     * finish system effect use the ACTION clip here.
     */
    private enum KeyCategory {
        INPUT,
        ACTION,
        DELETE
    }

    private final Context context;

    private Vibrator vibrator;

    // 音效播放
    private AudioManager audioManager;

    /**
     * Set from preferences only inside init, so a preference change made after construction is not
     * seen by this instance.
     */
    private boolean useSystemSound;
    private SoundPool soundPool;


    // 已加载完成的音效
    private final SparseBooleanArray loadedSounds = new SparseBooleanArray();
    /**
     * -1 before the first load, so the first reload check always loads a pack.
     */
    private int loadedPackIndex = -1;
    /**
     * Only the most recent waiting press is kept, so at most one late sound plays and earlier
     * waiting presses are dropped.
     */
    private KeyCategory pendingCategory;
    // 自定义音效 ID
    private int inputSoundId;
    /**
     * A zero in any of the three IDs means that clip is missing, and it triggers a new load
     * attempt on the next press.
     */
    private int deleteSoundId;
    private int actionSoundId;

    /**
     * context is assigned before init runs because init reads it to get services, preferences and
     * assets.
     */
    public KeyFeedbackManager(Context context) {
        this.useSystemSound = true;
        this.context = context;
        init();
    }

    /**
     * Only keys with keyCode 2 can be DELETE or ACTION. rowCount 304 gives DELETE and every other
     * rowCount gives ACTION, so a key with rowCount 305 gets the finish system effect but the
     * action clip. A null key counts as INPUT.
     */
    private KeyCategory categoryOf(KeyboardSettings key) {
        if (key == null) return KeyCategory.INPUT;
        if (key.getKeyCode() == 2) {
            return key.getRowCount() == 304
                    ? KeyCategory.DELETE
                    : KeyCategory.ACTION;
        }
        return KeyCategory.INPUT;
    }

    /**
     * Separates three rowCount values where categoryOf separates two. For example, keyCode 2 with
     * rowCount 307 matches none of them and falls through to the input effect, while categoryOf
     * calls it ACTION.
     */
    private int soundIndexFor(KeyboardSettings key) {
        if (key == null) return SOUND_INDEX_INPUT;
        if (key.getKeyCode() == 2) {
            int rowCount = key.getRowCount();
            if (rowCount == 304) return SOUND_INDEX_DELETE;
            if (rowCount == 305) return SOUND_INDEX_FINISH;
            if (rowCount == 306) return SOUND_INDEX_ACTION;
        }
        return SOUND_INDEX_INPUT;
    }

    // ================= 音效 =================

    public boolean isSoundEnabled() {
        return KeyboardConfig.getInstance().isSoundEnabled;
    }

    public float getSoundVolume() {
        return KeyboardConfig.getInstance().soundVolume;
    }

    public boolean isVibrationEnabled() {
        return KeyboardConfig.getInstance().isVibrationEnabled;
    }

    /**
     * Clamps the stored level into 0..4 so amplitudeFor always hits a listed case. A stored 7
     * becomes 4 (amplitude 155) and -2 becomes 0 (amplitude 35).
     */
    private int getVibrateLevel() {
        int level = KeyboardPreferences.getInstance(context).getVibrateDurationLevel();
        if (level < 0) {
            return 0;
        }
        if (level > 4) {
            return 4;
        }
        return level;
    }

    public int getVibrateDuration2() {
        return KeyboardPreferences.getInstance(context).getVibrateDuration();
    }

    /**
     * The pack is loaded whatever the system-sound setting is. The pool is capped at one stream,
     * so only one key clip sounds at a time.
     */
    private void init() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioAttributes keyboardSoundAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // 初始化自定义 SoundPool
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(keyboardSoundAttributes)
                .build();
        // A nonzero status means the load failed; that ID stays unmarked, so presses for it keep
        // being parked. On success the ID is marked, and if the parked press maps to exactly this
        // ID it plays once and is cleared. A parked press for a different clip keeps waiting.
        soundPool.setOnLoadCompleteListener((pool, soundId, status) -> {
            if (status != 0) {
                return;
            }
            loadedSounds.put(soundId, true);
            if (pendingCategory != null && soundIdFor(pendingCategory) == soundId) {
                playSound(soundId);
                pendingCategory = null;
            }
        });

        // reloadSoundPackIfChanged returns at once when soundPool is null, so the pool has to be
        // built above first.
        loadSystemSoundSetting();
        reloadSoundPackIfChanged();
    }

    /**
     * After release, custom-clip presses and reload checks return early because soundPool is null,
     * while system effects and vibration keep working.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    // ---------------- 基础反馈 ----------------

    // 振动：短按
    public void vibrateShortPress() {
        if (isVibrationEnabled() && vibrator != null && vibrator.hasVibrator()) {
            vibratePattern(true);
        }
    }

    // 按键输入
    public void vibrateIfEnabled() {
        if (!isVibrationEnabled() || vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // RichTapHaptic gets the first try with the clamped level. When it reports true, no
        // platform vibration is added.
        int vibrateLevel = getVibrateLevel();
        if (RichTapHaptic.playTap(context, vibrateLevel)) {
            return;
        }
        // Fallback: the duration in milliseconds comes from preferences, with no clamping.
        int duration = getVibrateDuration2();
        if (Build.VERSION.SDK_INT >= 26) {
            VibrationEffect effect = createVibrationEffect(vibrateLevel, duration);
            if (effect != null) {
                vibrator.vibrate(effect);
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(duration);
        }
    }

    /**
     * With shortPress true it plays a heavy click on API 29+, a single 24 ms pulse at amplitude
     * 180 (or the default amplitude without amplitude control) on 26–28, and a plain 24 ms
     * vibration before that. With false it plays a double click, a waveform of 0 ms wait, 12 on,
     * 24 off and 12 on (-1 means no repeat), or a single 12 ms vibration.
     */
    private void vibratePattern(boolean shortPress) {
        if (Build.VERSION.SDK_INT >= 29) {
            // API 29+ 使用系统预置效果
            vibrator.vibrate(VibrationEffect.createPredefined(
                    shortPress ? VibrationEffect.EFFECT_HEAVY_CLICK : VibrationEffect.EFFECT_DOUBLE_CLICK));
        } else if (Build.VERSION.SDK_INT >= 26) {
            // API 26+：短按为单脉冲，否则为双脉冲波形
            long d = shortPress ? 24 : 12;
            int amp = (vibrator != null && vibrator.hasAmplitudeControl())
                    ? (shortPress ? 180 : 155) : VibrationEffect.DEFAULT_AMPLITUDE;
            if (shortPress) {
                vibrator.vibrate(VibrationEffect.createOneShot(d, amp));
            } else {
                vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, d, 24, d}, -1));
            }
        } else {
            vibrator.vibrate(shortPress ? 24 : 12);
        }
    }

    private VibrationEffect createVibrationEffect(int vibrateLevel, int duration) {
        if (Build.VERSION.SDK_INT < 26) {
            return null;
        }

        // Without amplitude control the level is ignored. With it, level 2 and duration 20 give a
        // 20 ms pulse at amplitude 80.
        if (vibrator == null || !vibrator.hasAmplitudeControl()) {
            return VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE);
        }

        int amplitude = amplitudeFor(vibrateLevel);
        return VibrationEffect.createOneShot(duration, amplitude);
    }

    /**
     * Maps levels 0..4 onto rising amplitudes inside VibrationEffect's 1–255 range; any other
     * value gets the strongest, 155.
     */
    private int amplitudeFor(int vibrateLevel) {
        switch (vibrateLevel) {
            case 0:
                return 35;
            case 1:
                return 55;
            case 2:
                return 80;
            case 3:
                return 115;
            case 4:
            default:
                return 155;
        }
    }

    // 播放按键音
    public void playTypingFeedback() {
        playFeedback(SOUND_INDEX_INPUT, KeyCategory.INPUT);
    }

    public void playKeyFeedback(KeyboardSettings key) {
        playFeedback(soundIndexFor(key), categoryOf(key));
    }

    /**
     * Sound only: unlike playTypingFeedback and playKeyFeedback, this path never vibrates.
     */
    public void playInputFeedback() {
        playKeyCategory(KeyCategory.INPUT);
    }

    /**
     * Sound comes first, then vibration; vibrateIfEnabled runs even when sound is off.
     */
    private void playFeedback(int systemSoundIndex, KeyCategory category) {
        if (isSoundEnabled()) {
            if (useSystemSound) {
                audioManager.playSoundEffect(systemSoundIndex, getSoundVolume());
            } else {
                // The pack preference is re-checked on every press, so a pack change takes effect
                // at the next key.
                reloadSoundPackIfChanged();
                int soundId = soundIdFor(category);
                // A zero ID (failed load) leaves the press silent; a clip still loading is parked
                // for the load listener.
                if (soundPool != null && soundId != 0) {
                    if (isSoundLoaded(soundId)) {
                        playSound(soundId);
                    } else {
                        pendingCategory = category;
                    }
                }
            }
        }

        vibrateIfEnabled();
    }

    /**
     * Same custom-clip flow as playFeedback without vibration. In system mode every category gets
     * the input effect.
     */
    private void playKeyCategory(KeyCategory category) {
        if (!isSoundEnabled()) {
            return;
        }
        if (useSystemSound) {
            audioManager.playSoundEffect(SOUND_INDEX_INPUT, getSoundVolume());
            return;
        }
        reloadSoundPackIfChanged();
        int soundId = soundIdFor(category);
        if (soundPool == null || soundId == 0) {
            return;
        }
        if (isSoundLoaded(soundId)) {
            playSound(soundId);
        } else {
            pendingCategory = category;
        }
    }

    /**
     * Plays with the same volume on both channels, priority 1, no loop and normal rate.
     */
    private void playSound(int soundId) {
        soundPool.play(soundId, getSoundVolume(), getSoundVolume(), 1, 0, 1f);
    }

    private void loadSystemSoundSetting() {
        useSystemSound = KeyboardPreferences.getInstance(this.context).isKeySoundUseSystemSound();
    }

    private void reloadSoundPackIfChanged() {
        if (soundPool == null) {
            return;
        }

        int packIndex = clampPackIndex(KeyboardPreferences.getInstance(context).getSoundPackIndex());
        // Reloads when the stored pack differs or any ID is zero, so a clip that failed to load is
        // retried on every later press. For example, a stored index of 9 is clamped to 5, and
        // nothing happens if pack 5 is already loaded with all three IDs set.
        if (packIndex != loadedPackIndex ||
                inputSoundId == 0 || actionSoundId == 0 || deleteSoundId == 0) {
            loadSoundPack(packIndex);
        }
    }

    private void loadSoundPack(int packIndex) {
        if (soundPool == null) {
            return;
        }

        // The parked press and the loaded marks are cleared before unloading, so no ID from the
        // old pack is still treated as ready.
        pendingCategory = null;
        loadedSounds.clear();
        unloadSound(inputSoundId);
        unloadSound(actionSoundId);
        unloadSound(deleteSoundId);

        // For example, pack 3 reads key_sounds/sound_3/input.wav, action.wav and delete.wav from
        // the assets.
        String basePath = "key_sounds/sound_" + packIndex + '/';
        inputSoundId = loadSound(basePath + "input.wav");
        actionSoundId = loadSound(basePath + "action.wav");
        deleteSoundId = loadSound(basePath + "delete.wav");
        // Recorded even when a load returned 0; the zero ID then drives the retry in
        // reloadSoundPackIfChanged.
        loadedPackIndex = packIndex;
    }

    private int clampPackIndex(int packIndex) {
        if (packIndex < 0) {
            return 0;
        }
        if (packIndex > MAX_SOUND_PACK_INDEX) {
            return MAX_SOUND_PACK_INDEX;
        }
        return packIndex;
    }

    private int loadSound(String assetName) {
        AssetManager assets = context.getAssets();
        try {
            // openFd throws IOException for assets it cannot map to a file descriptor, such as
            // compressed ones; the catch then loads the clip from a cache-directory copy instead.
            AssetFileDescriptor descriptor = assets.openFd(assetName);
            int soundId = soundPool.load(descriptor, 1);
            descriptor.close();
            return soundId;
        } catch (IOException e) {
            return loadSoundFromCache(assets, assetName, e);
        }
    }

    private int loadSoundFromCache(AssetManager assets, String assetName, IOException fallbackExceptionCause) {
        File cacheFile = new File(context.getCacheDir(), assetName);
        File parent = cacheFile.getParentFile();

        // An existing nonempty copy is reused. Otherwise the parent folders are created and the
        // asset is copied in 4096-byte chunks. A folder or copy failure returns 0 (after deleting
        // any partial file), so the next press retries.
        if (!cacheFile.exists() || cacheFile.length() == 0) {
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return 0;
            }
            try (InputStream input = assets.open(assetName);
                    FileOutputStream output = new FileOutputStream(cacheFile)) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } catch (IOException ignored) {
                cacheFile.delete();
                return 0;
            }
        }

        return soundPool.load(cacheFile.getAbsolutePath(), 1);
    }

    /**
     * Zero counts as no clip and is never reported loaded. Any other ID counts only after the
     * listener marked a successful load.
     */
    private boolean isSoundLoaded(int soundId) {
        return soundId != 0 && loadedSounds.get(soundId, false);
    }

    private void unloadSound(int soundId) {
        if (soundPool != null && soundId != 0) {
            soundPool.unload(soundId);
        }
    }

    /**
     * INPUT and any unexpected value both use inputSoundId.
     */
    private int soundIdFor(KeyCategory category) {
        switch (category) {
            case DELETE:
                return deleteSoundId;
            case ACTION:
                return actionSoundId;
            case INPUT:
            default:
                return inputSoundId;
        }
    }

}
