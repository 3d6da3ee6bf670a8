package speech;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.ralvera.ime.ime.keyboard.voice.VoiceInputView;
import com.ralvera.lib_common.net.HeaderConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Streams the microphone to the voice service over a WebSocket: 16 kHz mono 16-bit PCM in 40 ms
 * binary frames, with the recognition language as the lang query parameter and the same headers
 * as the cloud-word socket. A text frame {"type":"end"} marks the end of the audio; the server
 * then sends its last result and closes. Server messages go to the listener unchanged. Every
 * listener call and every level update of the attached view runs on the main thread. One session
 * at a time; a start while one runs is ignored.
 */
public class SpeechRecognizer {

    // -Dime.voice.url points the socket at another server (the local stand-in); unset, the default is used.
    private final String url = System.getProperty("ime.voice.url", "wss://recommend.example/api/v2/voice/");
    private static final int SAMPLE_RATE = 16000;
    /**
     * 40 ms of 16-bit mono audio at 16 kHz.
     */
    private static final int FRAME_BYTES = SAMPLE_RATE / 25 * 2;

    private final SpeechEventListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;
    private volatile String language;
    private VoiceInputView view;

    private WebSocket webSocket;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean recording = false;
    /**
     * Set by stopListening, so a socket that opens after the user let go records nothing.
     */
    private volatile boolean audioEnded = false;
    /**
     * Counts sessions, so events of a cancelled or finished socket are dropped.
     */
    private volatile int session = 0;

    public SpeechRecognizer(Context context, String language, SpeechEventListener listener) {
        this.language = language;
        this.listener = listener;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .pingInterval(15, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The view shows the input level while audio is recorded.
     */
    public void attachView(VoiceInputView view) {
        this.view = view;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public synchronized void startListening() {
        if (webSocket != null) {
            return;
        }
        final int current = ++session;
        audioEnded = false;
        Request.Builder builder = new Request.Builder()
                .url(url + "?lang=" + language)
                .addHeader("x-language", HeaderConfig.getHeaderLanguage())
                .addHeader("x-verification", String.valueOf(HeaderConfig.getAppVersionCode()))
                .addHeader("authorization", HeaderConfig.getAccessToken())
                .addHeader("x-channel", HeaderConfig.getChannel());
        String umid = HeaderConfig.getX_UMID();
        if (umid != null && !umid.isEmpty()) {
            builder.addHeader("x-umid", umid);
        }
        webSocket = client.newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                if (current != session) {
                    return;
                }
                post(current, listener::onConnected);
                startRecording(current, socket);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                post(current, () -> listener.onResult(text));
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                if (endSession(current)) {
                    post(current, listener::onFinish);
                }
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                if (endSession(current)) {
                    String error = t.getMessage() != null ? t.getMessage() : t.toString();
                    post(current, () -> listener.onError(error));
                }
            }
        });
    }

    /**
     * Ends the audio; the result still arrives and the socket closes from the server side.
     */
    public synchronized void stopListening() {
        if (webSocket == null) {
            return;
        }
        audioEnded = true;
        boolean wasRecording = stopRecording();
        webSocket.send("{\"type\":\"end\"}");
        if (wasRecording) {
            final int current = session;
            post(current, listener::onSpeechEnd);
        }
    }

    /**
     * Drops the session at once: no more events reach the listener.
     */
    public synchronized void cancel() {
        session++;
        stopRecording();
        if (webSocket != null) {
            webSocket.cancel();
            webSocket = null;
        }
    }

    public void destroy() {
        cancel();
        view = null;
    }

    private synchronized boolean endSession(int current) {
        if (current != session || webSocket == null) {
            return false;
        }
        stopRecording();
        webSocket = null;
        return true;
    }

    private synchronized void startRecording(int current, WebSocket socket) {
        if (current != session || recording || audioEnded) {
            return;
        }
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, FRAME_BYTES * 4));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                throw new IllegalStateException("microphone unavailable");
            }
            record.startRecording();
        } catch (RuntimeException e) {
            socket.cancel();
            if (endSession(current)) {
                post(current, () -> listener.onError("AudioRecord: " + e.getMessage()));
            }
            return;
        }
        audioRecord = record;
        recording = true;
        post(current, listener::onSpeechBegin);
        recordThread = new Thread(() -> {
            byte[] buffer = new byte[FRAME_BYTES];
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read < 0) {
                    break;
                }
                if (read == 0) {
                    continue;
                }
                socket.send(ByteString.of(buffer, 0, read));
                float level = levelOf(buffer, read);
                post(current, () -> {
                    if (view != null) {
                        view.updateLevel(level);
                    }
                });
            }
        }, "speech-record");
        recordThread.start();
    }

    /**
     * Returns whether audio was being recorded.
     */
    private synchronized boolean stopRecording() {
        if (!recording) {
            return false;
        }
        recording = false;
        try {
            audioRecord.stop();
        } catch (IllegalStateException ignored) {
        }
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.release();
        audioRecord = null;
        recordThread = null;
        return true;
    }

    /**
     * Root mean square of the 16-bit little-endian samples, scaled to 0..1.
     */
    private static float levelOf(byte[] buffer, int length) {
        int samples = length / 2;
        if (samples == 0) {
            return 0f;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short sample = (short) ((buffer[2 * i] & 0xFF) | (buffer[2 * i + 1] << 8));
            sum += (double) sample * sample;
        }
        return (float) Math.min(1.0, Math.sqrt(sum / samples) / Short.MAX_VALUE);
    }

    private void post(int current, Runnable action) {
        mainHandler.post(() -> {
            if (current == session) {
                action.run();
            }
        });
    }
}
