/*
 * startRecording opens the microphone and starts a thread that copies 16-bit samples into the
 * shared pcm buffer and reports loudness. stopRecording waits for that thread, wraps the samples
 * in a WAV header and sends them to recognize, whose answer starts translate. pendingCall holds
 * the one request whose answer still counts; each callback checks it and ignores stale answers,
 * and fail, release and a new recording clear or replace it.
 */
package ea;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.lib_common.data.translate.TranslateData;
import com.ralvera.lib_common.data.translate.TranslateResult;
import com.ralvera.lib_common.data.voice.VoiceRecognitionData;
import com.ralvera.lib_common.net.Api;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hold-to-talk voice translation: records the microphone while the button is held, sends the
 * recording to the server's recognizer for the chosen language, then translates the recognized
 * text. Progress reaches the listener, from the recording thread or the main thread.
 */
public class VoiceTranslateManager {

    /**
     * A run goes RECORDING at start, PROCESSING after stop, then COMPLETED or ERROR.
     */
    public enum RecordState {
        RECORDING, PROCESSING, COMPLETED, ERROR
    }

    public interface VoiceTranslateListener {
        /** Recording has started. */
        default void onSpeechStart() {
        }

        /** Recording has stopped; the recording goes to the recognizer next. */
        default void onRecordStop() {
        }

        /** The recognizer answers once for the whole recording, so no partial text is reported. */
        default void onPartialResult(String text) {
        }

        default void onPartialText(String partialText) {
        }

        default void onTempResult(String tempResult) {
        }

        /** The text recognized in the recording, before it is translated. */
        default void onAudioText(String audioText) {
        }

        /**
         * Called from startRecording, stopRecording and the network callbacks with each new state.
         */
        void onStateChanged(RecordState state);

        /** Loudness of the latest recorded block, from 0 (silence) to 1 (full scale). */
        void onVolumeChanged(float volume);

        void onTranslateResult(TranslateResult result);

        /**
         * Always followed by onStateChanged(ERROR).
         */
        void onError(String error);
    }

    /**
     * At 16-bit mono this is 32000 bytes of audio per second.
     */
    static final int SAMPLE_RATE = 16000;

    private final Context context;
    private VoiceTranslateListener listener;
    private String language = "zh";

    private AudioRecord audioRecord;
    private Thread recordThread;
    /**
     * Volatile because the recording thread reads it and another thread clears it to end the loop.
     */
    private volatile boolean recording;
    /**
     * Guarded by its own lock: the recording thread appends to it, while start and stop reset it
     * and copy it out.
     */
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    private Call<?> pendingCall;

    public VoiceTranslateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(VoiceTranslateListener listener) {
        this.listener = listener;
    }

    /**
     * Language spoken in the next recording, e.g. "zh" or "ug"; it names the recognizer used.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Starts recording. Returns false when recording is already on, the microphone permission is
     * missing or the microphone cannot be opened.
     */
    public boolean startRecording() {
        if (recording) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // The size is in bytes; a zero or negative result is an error code, meaning this format
        // cannot be recorded.
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (minBuffer <= 0) {
            return false;
        }
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBuffer * 2);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                return false;
            }
            record.startRecording();
        } catch (RuntimeException e) {
            return false;
        }
        // A result still on its way belongs to the previous recording.
        cancelPendingCall();
        synchronized (pcm) {
            // Clears the audio of the previous recording so it is not sent again.
            pcm.reset();
        }
        audioRecord = record;
        recording = true;
        // minBuffer counts bytes and each sample is 2 bytes, so a 1280-byte minimum gives reads of
        // 640 samples.
        recordThread = new Thread(() -> readLoop(record, minBuffer / 2), "voice-translate-record");
        recordThread.start();
        if (listener != null) {
            listener.onSpeechStart();
        }
        setState(RecordState.RECORDING);
        return true;
    }

    private void readLoop(AudioRecord record, int samplesPerRead) {
        short[] buffer = new short[samplesPerRead];
        byte[] bytes = new byte[samplesPerRead * 2];
        while (recording) {
            int read = record.read(buffer, 0, buffer.length);
            // Errors and empty reads are skipped; the loop then checks recording again.
            if (read <= 0) {
                continue;
            }
            for (int i = 0; i < read; i++) {
                // Little-endian, low byte first: the sample 0x1234 becomes 0x34, 0x12.
                bytes[2 * i] = (byte) buffer[i];
                bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
            }
            synchronized (pcm) {
                pcm.write(bytes, 0, read * 2);
            }
            if (listener != null) {
                // Runs on the recording thread, once for each block read.
                listener.onVolumeChanged(volumeOf(buffer, read));
            }
        }
    }

    /**
     * Stops recording and sends what was recorded to the recognizer. Does nothing when not
     * recording.
     */
    public void stopRecording() {
        if (!recording) {
            return;
        }
        // Stopping the thread first lets it finish its last write before the buffer is copied.
        stopRecorder();
        if (listener != null) {
            listener.onRecordStop();
        }
        byte[] audio;
        synchronized (pcm) {
            audio = pcm.toByteArray();
        }
        // Nothing is sent for an empty recording; the listener gets an error instead.
        if (audio.length == 0) {
            fail("No audio was recorded");
            return;
        }
        setState(RecordState.PROCESSING);
        recognize(toWav(audio));
    }

    private void stopRecorder() {
        recording = false;
        if (recordThread != null) {
            try {
                // Waits at most 500 ms for the loop to see recording false and return.
                recordThread.join(500);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        if (audioRecord != null) {
            try {
                // stop throws IllegalStateException when the recorder is not recording; ignoring
                // it lets release still run.
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void recognize(byte[] wav) {
        RequestBody body = RequestBody.create(wav, MediaType.parse("audio/wav"));
        Call<VoiceRecognitionData> call = Api.create().recognizeVoice(language, body);
        // The recognition request stays pending until translate replaces it with the translation
        // request.
        pendingCall = call;
        call.enqueue(new Callback<VoiceRecognitionData>() {
            @Override
            public void onResponse(Call<VoiceRecognitionData> call, Response<VoiceRecognitionData> response) {
                // An answer for a call that was cancelled or replaced, for example by a new
                // recording or release, is dropped.
                if (call != pendingCall) {
                    return;
                }
                VoiceRecognitionData data = response.body();
                if (data == null || !"normal".equals(data.getState())) {
                    // A state other than "normal" uses the server's title as the error message.
                    fail(data == null ? "Recognition failed" : data.getTitle());
                    return;
                }
                if (TextUtils.isEmpty(data.getText())) {
                    fail("Nothing was recognized");
                    return;
                }
                if (listener != null) {
                    listener.onAudioText(data.getText());
                }
                translate(data.getText());
            }

            @Override
            public void onFailure(Call<VoiceRecognitionData> call, Throwable t) {
                if (call == pendingCall) {
                    fail(String.valueOf(t.getMessage()));
                }
            }
        });
    }

    private void translate(String text) {
        // The recognized text is encrypted with AesCipherUtils before it is sent.
        Call<TranslateData> call = Api.create().getTranslateData(AesCipherUtils.encrypt(text), "0");
        pendingCall = call;
        call.enqueue(new Callback<TranslateData>() {
            @Override
            public void onResponse(Call<TranslateData> call, Response<TranslateData> response) {
                if (call != pendingCall) {
                    return;
                }
                // Cleared before the result is reported, so a later cancel does not reach a
                // finished call.
                pendingCall = null;
                TranslateData data = response.body();
                if (data == null || !"normal".equals(data.getState()) || data.getResult() == null) {
                    fail(data == null ? "Translation failed" : data.getTitle());
                    return;
                }
                if (listener != null) {
                    listener.onTranslateResult(data.getResult());
                }
                setState(RecordState.COMPLETED);
            }

            @Override
            public void onFailure(Call<TranslateData> call, Throwable t) {
                if (call == pendingCall) {
                    fail(String.valueOf(t.getMessage()));
                }
            }
        });
    }

    private void fail(String message) {
        // Clearing pendingCall makes any late answer to the failed request be ignored.
        pendingCall = null;
        if (listener != null) {
            listener.onError(message);
        }
        setState(RecordState.ERROR);
    }

    private void setState(RecordState newState) {
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }

    private void cancelPendingCall() {
        if (pendingCall != null) {
            Call<?> call = pendingCall;
            pendingCall = null;
            call.cancel();
        }
    }

    /**
     * Stops recording without sending anything and drops any request still on its way.
     */
    public void release() {
        // Unlike stopRecording, this sends no request and calls neither onRecordStop nor any state
        // change.
        if (recording) {
            stopRecorder();
        }
        cancelPendingCall();
        // Dropping the listener stops any further callbacks from this manager.
        listener = null;
    }

    /**
     * Root mean square of the samples, scaled so that a full-scale signal gives 1.
     */
    static float volumeOf(short[] samples, int count) {
        // No samples means silence, which also avoids dividing by zero.
        if (count <= 0) {
            return 0f;
        }
        double sum = 0;
        for (int i = 0; i < count; i++) {
            sum += (double) samples[i] * samples[i];
        }
        // Every sample at 16384 gives a root mean square of 16384, and 16384 / 32768 = 0.5; min
        // caps the value at 1.
        return (float) Math.min(1.0, Math.sqrt(sum / count) / 32768.0);
    }

    /**
     * Wraps 16-bit mono little-endian PCM at SAMPLE_RATE in a WAV header.
     */
    static byte[] toWav(byte[] pcmData) {
        // Bytes per second: 16000 samples of 2 bytes each is 32000.
        int byteRate = SAMPLE_RATE * 2;
        // The standard PCM WAV header is 44 bytes, so the output size is known in advance.
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + pcmData.length);
        writeAscii(out, "RIFF");
        // The RIFF size counts everything after its first 8 bytes: for one second (32000 bytes) of
        // PCM it is 32036.
        writeInt(out, 36 + pcmData.length);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        // The format chunk of plain PCM is 16 bytes long.
        writeInt(out, 16);
        writeShort(out, 1); // PCM
        writeShort(out, 1); // mono
        writeInt(out, SAMPLE_RATE);
        writeInt(out, byteRate);
        writeShort(out, 2); // block align
        writeShort(out, 16); // bits per sample
        writeAscii(out, "data");
        // Length of the sample data that follows, in bytes.
        writeInt(out, pcmData.length);
        out.write(pcmData, 0, pcmData.length);
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        for (int i = 0; i < text.length(); i++) {
            // Each character is written as one byte, which holds for the ASCII chunk tags used
            // here.
            out.write(text.charAt(i));
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        // write(int) keeps only the low 8 bits, so the shifts give the bytes low first: 32036
        // (0x7D24) is written as 24 7D 00 00.
        out.write(value);
        out.write(value >> 8);
        out.write(value >> 16);
        out.write(value >> 24);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
    }
}
