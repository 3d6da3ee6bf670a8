/*
 * Keeps one process-wide WebSocket to the recommendation server, sends typing events as JSON
 * encrypted with AesCipherUtils, and turns decrypted replies into CloudWord lists for a single
 * registered callback. connect() builds the request with headers from HeaderConfig and installs a
 * fresh listener. That listener updates the connected and connecting flags and, on an unexpected
 * failure or close, posts scheduleReconnect to the main-thread handler, which retries after 10 s.
 * Replies are parsed on the main thread, where ad entries are filtered against per-ad show counts
 * kept in MMKV. stop() clears shouldReconnect before closing, so the callbacks that closing
 * triggers do not retry.
 */
package com.ralvera.ime.ime.keyboard.manager;

import android.os.Handler;
import android.os.Looper;

import com.ralvera.ime.ime.keyboard.model.CloudWord;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.lib_common.net.HeaderConfig;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.Logger;

/**
 * Single shared WebSocket client that sends encrypted typing events and turns encrypted replies
 * into cloud words. After an unexpected drop it reconnects every 10 s until stop() is
 * called.
 */
public class CloudRecommendManager {
    /**
     * Created lazily by getInstance under the class lock and never cleared, so every caller shares
     * one socket and one set of flags.
     */
    private static CloudRecommendManager instance;

    // -Dime.ws.url points the socket at another server (the local stand-in); unset, the default is used.
    private final String url = System.getProperty("ime.ws.url", "wss://recommend.example/api/v2/online/");

    /**
     * Sent as "lang" in every event; changed only through setLanguage.
     */
    private String language = "ug";
    /**
     * setPackageName never stores null, so each event carries a string pid, empty until one is
     * set.
     */
    private volatile String pid = "";

    private OkHttpClient client;
    private WebSocket webSocket;
    private CloudWordsCallback callback;
    /**
     * Bound to the main looper; the delayed launch event, reconnect scheduling and reply parsing
     * all run through it, so reconnectRunnable and callback are used on that thread.
     */
    private Handler handler;

    private volatile boolean connected = false;
    private volatile boolean connecting = false;
    private volatile boolean shouldReconnect = false;
    /**
     * Checked both when a retry is scheduled and again when the delayed retry fires.
     */
    private volatile boolean reconnectEnabled = true;
    /**
     * Identifies the listener of the current socket; callbacks from a replaced socket's listener
     * compare unequal and are ignored, so a late failure from an old socket cannot reset the flags
     * of the new one.
     */
    private volatile CloudSocketListener activeListener;


    /**
     * Non-null exactly while a retry is pending on the handler; this doubles as the guard against
     * scheduling two retries.
     */
    private Runnable reconnectRunnable;
    /**
     * Stays null if MMKV setup throws; show counts then read as 0 and are not saved, so ad entries
     * are never filtered out.
     */
    private MMKV kv;

    public interface CloudWordsCallback {
        void onWords(List<CloudWord> words);
    }

    private CloudRecommendManager() {
        // The 30 s ping interval keeps an idle socket alive.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .pingInterval(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        handler = new Handler(Looper.getMainLooper());
        try {
            kv = MMKV.defaultMMKV();
        } catch (Exception e) {
            Logger.tag("CloudRecommendManager").e("MMKV initialization failed: " + e);
        }
    }

    public static synchronized CloudRecommendManager getInstance() {
        if (instance == null) {
            instance = new CloudRecommendManager();
        }
        return instance;
    }

    private CloudSocketListener createListener() {
        return new CloudSocketListener();
    }

    /**
     * 建立 WebSocket 连接；已连接或正在连接时直接返回
     */
    public void connect() {
        // ✅ 同一时间只允许一个连接过程
        if (connected || connecting) {
            return;
        }
        // connecting stays true until the listener reports open, failure or close, or stop()
        // resets it.
        connecting = true;
        // From here on, drops that are not normal closures schedule retries until stop() clears
        // this flag.
        shouldReconnect = true;

        Logger.tag("CloudRecommendManager").i("Attempting to connect to: " + url);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .addHeader("x-language", HeaderConfig.getHeaderLanguage())
                .addHeader("x-verification", String.valueOf(HeaderConfig.getAppVersionCode()))
                .addHeader("authorization", HeaderConfig.getAccessToken())
                .addHeader("x-channel", HeaderConfig.getChannel());

        // X-UMID 有值时才添加
        String xUMID = HeaderConfig.getX_UMID();
        // The x-umid header is sent only when HeaderConfig has a non-empty value.
        if (xUMID != null && !xUMID.isEmpty()) {
            builder.addHeader("x-umid", xUMID);
        }

        Request request = builder.build();

        // The listener is stored before the socket is opened, so its first callback already passes
        // the identity check.
        activeListener = createListener();
        // newWebSocket returns at once; the outcome arrives later through the listener callbacks
        // on OkHttp's own thread.
        webSocket = client.newWebSocket(request, activeListener);
    }

    // listener 中的重连统一走 scheduleReconnect
    class CloudSocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            if (this != activeListener) return;
            connected = true;
            connecting = false;
            // The launch event, with empty text, goes out 500 ms later through the handler.
            // sendEvent re-checks connected at that point, so a socket that dropped in the
            // meantime only gets a warning logged.
            Logger.tag("CloudRecommendManager").i("Cloud recommend WebSocket connected successfully");
            // ✅ 延迟 500ms 再发 launch
            handler.postDelayed(() -> sendEvent("launch", ""), 500);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Logger.tag("CloudRecommendManager").i("Received: " + text);
            //解密text
            String decryptedText = AesCipherUtils.decrypt(text + "");
            Logger.tag("CloudRecommendManager").e("Received: " + decryptedText);
            handleMessage(decryptedText);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            if (this != activeListener) return;
            connected = false;
            connecting = false;
            String errorMessage = "WebSocket connection failed: " + t.getMessage();
            // Response is null when the failure happened before any HTTP response, so only the
            // throwable's message is logged.
            if (response != null) {
                errorMessage += " (HTTP " + response.code() + ": " + response.message() + ")";
            }
            Logger.tag("CloudRecommendManager").e(errorMessage);
            // stop() clears shouldReconnect first, so failures after it do not retry.
            if (shouldReconnect) {
                // Posting keeps scheduleReconnect on the main thread, where reconnectRunnable is
                // read and written.
                handler.post(CloudRecommendManager.this::scheduleReconnect);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            if (this != activeListener) return;
            connected = false;
            connecting = false;
            Logger.tag("CloudRecommendManager").i("Cloud recommend WebSocket closed: " + code + " - " + reason);
            // 1000 is the normal-closure code that stop() sends. Only other codes trigger a
            // retry.
            if (shouldReconnect && code != 1000) {
                handler.post(CloudRecommendManager.this::scheduleReconnect);
            }
        }
    }

    // ✅【彻底禁止重复调度】
    private void scheduleReconnect() {
        // Check if reconnect is enabled
        if (!reconnectEnabled) {
            Logger.tag("CloudRecommendManager").i("Reconnect is disabled, skipping reconnect");
            return;
        }

        // Covers a stop() that ran after the failure callback posted this method.
        if (!shouldReconnect) return;
        // ✅ 已经有重连任务未执行完，直接忽略后续调度
        if (reconnectRunnable != null) return;

        Logger.tag("CloudRecommendManager").i("Scheduling reconnect in " + 10000 + "ms");
        // The runnable clears its own slot first, so a failure of the connect() it starts can
        // schedule the next retry. It then re-checks the flags, because stop() or another
        // connect() may have run during the 10 s wait.
        reconnectRunnable = () -> {
            reconnectRunnable = null; // ✅ 清空标志，允许下一次调度
            if (shouldReconnect && !connected && !connecting && reconnectEnabled) {
                Logger.tag("CloudRecommendManager").i("Attempting to reconnect...");
                connect();
            }
        };
        handler.postDelayed(reconnectRunnable, 10000);
    }

    /**
     * Clears shouldReconnect before closing, so the 1000 close and any failure it causes do not
     * retry, and a pending retry is removed. activeListener is kept, so this socket's closing
     * callbacks still update the flags.
     */
    public void stop() {
        shouldReconnect = false;
        connecting = false;

        if (reconnectRunnable != null) {
            handler.removeCallbacks(reconnectRunnable);
            reconnectRunnable = null;
        }

        if (webSocket != null) {
            // close only starts the closing handshake; onClosed arrives later on OkHttp's thread.
            webSocket.close(1000, "Normal closure");
            // With webSocket null, sendEvent refuses to send even before onClosed runs.
            webSocket = null;
        }
        connected = false;
        Logger.tag("CloudRecommendManager").i("Cloud recommend disconnected");
    }

    /**
     * Reports only an open socket; while connecting it returns false.
     */
    public boolean isRunning() {
        return connected;
    }

    public void clearWords() {
        if (callback != null) {
            // An empty list tells the callback to drop any words it is showing.
            callback.onWords(new ArrayList<>());
        }
    }

    /**
     * Builds an object with lang, type, text and pid, encrypts its string form and sends it as one
     * text frame. For example, sendEvent("launch", "") right after opening sends lang "ug", type
     * "launch", empty text and the current pid. Exceptions from JSON or encryption are logged and
     * swallowed.
     */
    public void sendEvent(String type, String text) {
        if (connected && webSocket != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("lang", language);
                data.put("type", type);
                data.put("text", text);
                data.put("pid", pid);
                String jsonStr = data.toString();
                Logger.tag("CloudRecommendManager").i("Sent (): " + type);
                String encryptedStrToSend = AesCipherUtils.encrypt(jsonStr);
                // send returns false when OkHttp cannot queue the frame, for example while the
                // socket is closing; the event is not retried.
                boolean send = webSocket.send(encryptedStrToSend);
                Logger.tag("CloudRecommendManager").i("Sent (" + send + "): " + encryptedStrToSend);
            } catch (Exception e) {
                Logger.tag("CloudRecommendManager").e("Error sending event: " + e.getMessage());
            }
        } else {
            // Events made while disconnected are dropped, not queued for after reconnect.
            Logger.tag("CloudRecommendManager").w("Cannot send event, not connected. Type: " + type);
        }
    }

    public void setOnWordsListener(CloudWordsCallback callback) {
        this.callback = callback;
    }

    public void setPackageName(String pid) {
        this.pid = pid != null ? pid : "";
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Counts are stored per ad id under a fixed prefix; ids of 0 or less are never counted and
     * read as 0.
     */
    private int getShownCount(int adsId) {
        if (kv == null || adsId <= 0) return 0;
        String key = "cloud_recommend_ad_show_" + adsId;
        return kv.getInt(key, 0);
    }

    private void saveShownCount(int adsId, int count) {
        if (kv == null || adsId <= 0) {
            return;
        }
        String key = "cloud_recommend_ad_show_" + adsId;
        kv.putInt(key, count);
    }

    /**
     * The whole reply is ignored when no callback is set, so ad show counts do not advance then
     * either.
     */
    private void handleMessage(String text) {
        handler.post(() -> {
            if (callback != null) {
                try {
                    JSONObject response = new JSONObject(text);
                    String type = response.optString("type");
                    if ("init".equals(type)) {
                        Logger.tag("CloudRecommendManager").i("Received init message");
                    } else if ("fail".equals(type)) {
                        Logger.tag("CloudRecommendManager").e("Server returned fail response");
                        // 在服务器返回fail响应时主动断开连接，但不立即重连
                        stop();
                    } else {
                        // Any other type is treated as a word list; a reply without a "list" array
                        // delivers nothing.
                        JSONArray list = response.optJSONArray("list");
                        if (list != null) {
                            List<CloudWord> words = new ArrayList<>();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject item = list.optJSONObject(i);
                                if (item != null) {
                                    // optInt yields 0 for missing keys, so entries without ads_id
                                    // or view_count are plain words with no show limit.
                                    int adsId = item.optInt("ads_id");
                                    int viewCount = item.optInt("view_count");

                                    // 检查并处理广告展示计数限制
                                    if (adsId > 0 && viewCount > 0) {
                                        int shownCount = getShownCount(adsId);
                                        if (shownCount >= viewCount) {
                                            continue; // ✅ 跳过（不越界）
                                        }
                                        shownCount++;
                                        saveShownCount(adsId, shownCount);
                                    }

                                    CloudWord word = new CloudWord();
                                    word.setWord(item.optString("title"));
                                    word.setAds_id(adsId);
                                    word.setView_count(viewCount);
                                    word.setAction_value(item.optString("action_value"));
                                    words.add(word);
                                }
                            }
                            // The callback gets the list even when filtering left it empty, which
                            // replaces the previous words.
                            callback.onWords(words);
                            Logger.tag("CloudRecommendManager").i("Updated cloud words: " + words.size() + " items");
                        }
                    }
                } catch (Exception e) {
                    Logger.tag("CloudRecommendManager").e("Error parsing cloud response: " + e.getMessage());
                }
            }
        });
    }
}
