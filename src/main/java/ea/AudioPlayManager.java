package ea;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ralvera.ime.R;
import com.ralvera.lib_common.data.voice.SpeechData;
import com.ralvera.lib_common.net.Api;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads text aloud: asks the server to synthesize it, then plays the returned audio. One
 * playback at a time; starting another stops the one before. While the audio is fetched the
 * progress indicator replaces the sound icon, and while it plays the icon shows the sound
 * animation.
 */
public class AudioPlayManager {

    private static AudioPlayManager instance;

    private MediaPlayer player;
    private Call<SpeechData> pendingCall;
    private ImageView currentIcon;
    private CircularProgressIndicator currentProgress;
    private int currentIconRes;

    private AudioPlayManager() {
    }

    public static synchronized AudioPlayManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayManager();
        }
        return instance;
    }

    /**
     * Stops any playback and drops the shared instance; the next getInstance makes a new one.
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.stopPlayback();
            instance = null;
        }
    }

    /**
     * Plays the text with the default sound icon and animation.
     *
     * @param text the text as the server expects it (callers pass it encrypted)
     * @param lang language tag of the text, e.g. "zh" or "ug"
     */
    public void playTts(String text, String lang, ImageView icon, CircularProgressIndicator progress) {
        speakText(text, lang, icon, progress, R.drawable.sound_animation, R.mipmap.ic_translate_sound);
    }

    /**
     * Plays the text, showing animRes on the icon while it plays and iconRes once it stops.
     */
    public void speakText(String text, String lang, ImageView icon, CircularProgressIndicator progress,
                          int animRes, int iconRes) {
        stopPlayback();
        currentIcon = icon;
        currentProgress = progress;
        currentIconRes = iconRes;
        progress.setVisibility(View.VISIBLE);
        icon.setVisibility(View.INVISIBLE);

        Call<SpeechData> call = Api.create().textToSpeech(lang, text);
        pendingCall = call;
        call.enqueue(new Callback<SpeechData>() {
            @Override
            public void onResponse(Call<SpeechData> call, Response<SpeechData> response) {
                // A call replaced or stopped in the meantime no longer owns the views.
                if (call != pendingCall) {
                    return;
                }
                pendingCall = null;
                SpeechData body = response.body();
                if (body != null && "normal".equals(body.getState()) && !TextUtils.isEmpty(body.getVoice_tts())) {
                    play(body.getVoice_tts(), animRes);
                } else {
                    stopPlayback();
                }
            }

            @Override
            public void onFailure(Call<SpeechData> call, Throwable t) {
                if (call != pendingCall) {
                    return;
                }
                pendingCall = null;
                stopPlayback();
            }
        });
    }

    private void play(String url, int animRes) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(mp -> {
                if (mp != player) {
                    return;
                }
                if (currentProgress != null) {
                    currentProgress.setVisibility(View.GONE);
                }
                if (currentIcon != null) {
                    currentIcon.setVisibility(View.VISIBLE);
                    currentIcon.setImageResource(animRes);
                    Drawable drawable = currentIcon.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).start();
                    }
                }
                mp.start();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (mp == player) {
                    stopPlayback();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (mp == player) {
                    stopPlayback();
                }
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stopPlayback();
        }
    }

    /**
     * Cancels a pending synthesis, stops the audio and puts the sound icon back.
     */
    public void stopPlayback() {
        if (pendingCall != null) {
            Call<SpeechData> call = pendingCall;
            pendingCall = null;
            call.cancel();
        }
        if (player != null) {
            MediaPlayer mediaPlayer = player;
            player = null;
            mediaPlayer.release();
        }
        if (currentProgress != null) {
            currentProgress.setVisibility(View.GONE);
        }
        if (currentIcon != null) {
            currentIcon.setVisibility(View.VISIBLE);
            currentIcon.setImageResource(currentIconRes);
        }
        currentIcon = null;
        currentProgress = null;
    }
}
