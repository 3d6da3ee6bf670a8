package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's backend (https://backend.example/api/v2/, the cloud-word WebSocket
 * wss://recommend.example/api/v2/online/ and the voice-input WebSocket .../voice/), on loopback.
 * start() points the app at it through the system properties ime.api.base, ime.ws.url and
 * ime.voice.url, which RetrofitClient, CloudRecommendManager and speech.SpeechRecognizer read. Every JSON reply is encrypted whole with the navieaesutils scheme (Aes), as
 * DecryptInterceptor expects; request fields that the app encrypts are decrypted here.
 * Accounts, codes, tokens, notes, phrases and settings live in memory for the server's life.
 */
public class StandInServer {
    static final String API = "/api/v2/";
    static final String SOCKET = "/api/v2/online/";
    static final String VOICE = "/api/v2/voice/";
    static final int PAGE_SIZE = 20;
    static final long CODE_LIFETIME = 5 * 60 * 1000L;
    static final long TOKEN_LIFETIME = 30L * 24 * 60 * 60 * 1000L;

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final SecureRandom random = new SecureRandom();
    final AtomicLong ids = new AtomicLong(1000);

    private MockWebServer server;
    private long clockOffset;
    private int failNextStatus;
    private int failNextCount;
    private String failEndpoint;
    private int failDownloadCount;
    /**
     * Paid orders, as user id + "/" + what was bought ("skin104", "qimages"). Payment can't be made
     * here, so nothing in the stand-in adds one; a test that needs a paid user marks the order paid.
     */
    final Set<String> paidOrders = new HashSet<>();

    final Accounts accounts = new Accounts(this);
    final Catalog catalog = new Catalog(this);
    final Tools tools = new Tools(this);
    final CloudWords cloudWords = new CloudWords(this);

    /** Starts on a free loopback port, points the app at it and returns the port. */
    public synchronized int start() throws IOException {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 0);
        System.setProperty("ime.api.base", baseUrl());
        System.setProperty("ime.ws.url", wsUrl());
        System.setProperty("ime.voice.url", "ws://" + host() + VOICE);
        return server.getPort();
    }

    /**
     * Not under the server's lock: a request that arrives meanwhile waits for that lock in handle(),
     * and the shutdown waits for every request in progress to end.
     */
    public void stop() throws IOException {
        if (server != null) {
            cloudWords.closeAll();
            server.shutdown();
            server = null;
        }
        System.clearProperty("ime.api.base");
        System.clearProperty("ime.ws.url");
        System.clearProperty("ime.voice.url");
    }

    public String baseUrl() {
        return "http://" + host() + API;
    }

    public String wsUrl() {
        return "ws://" + host() + SOCKET;
    }

    String fileUrl(String name) {
        return "http://" + host() + "/files/" + name;
    }

    private String host() {
        return server.getHostName() + ":" + server.getPort();
    }

    /** The last SMS or e-mail code sent to this phone number or address (null if none). */
    public synchronized String lastCode(String phoneOrEmail) {
        return accounts.lastCode(phoneOrEmail);
    }

    /** Moves the server's clock forward, so codes and tokens age. */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** The next count requests fail with this HTTP status (a server error). */
    public synchronized void failNext(int count, int httpStatus) {
        failNextCount = count;
        failNextStatus = httpStatus;
    }

    /** The next request to this endpoint (e.g. "setting_sync") fails with this HTTP status. */
    public synchronized void failNext(String endpoint, int httpStatus) {
        failEndpoint = endpoint;
        failNextStatus = httpStatus;
    }

    /** Whether failures asked for with failNext are still to come. */
    public synchronized boolean failing() {
        return failNextCount > 0 || failEndpoint != null;
    }

    /** The keyboard settings the account of this phone number keeps (as the app sent them), or null. */
    public synchronized String keyboardSettings(String phone) {
        return accounts.settings(phone);
    }

    /** The next count downloads of skin, sticker or font files fail (thumbnails still load). */
    public synchronized void failDownloads(int count) {
        failDownloadCount = count;
    }

    /** Feedback received so far, each entry with its content, tel, version and image md5 ids. */
    public synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(tools.feedback);
    }

    /** The version that the update check offers to older clients. */
    public synchronized void setLatestVersion(int code, String name) {
        tools.latestCode = code;
        tools.latestName = name;
    }

    /**
     * The next translation is answered with this ad (state "ads") instead, as the backend answers
     * while it runs a campaign; the ad's link is the one given.
     */
    public synchronized void adNextTranslation(String link) {
        tools.adLink = link;
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    synchronized MockResponse handle(RecordedRequest recorded) {
        if (failNextCount > 0) {
            failNextCount--;
            return new MockResponse().setResponseCode(failNextStatus).setBody("server error");
        }
        String path = recorded.getRequestUrl().encodedPath();
        if (path.startsWith("/files/") && !path.startsWith("/files/thumb/") && failDownloadCount > 0) {
            failDownloadCount--;
            return new MockResponse().setResponseCode(500).setBody("server error");
        }
        if (path.startsWith("/files/")) {
            byte[] file = catalog.file(path.substring("/files/".length()));
            if (file == null) {
                file = tools.file(path.substring("/files/".length()));
            }
            if (file == null) {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().setBody(new Buffer().write(file))
                    .setHeader("Content-Type", "application/octet-stream");
        }
        if (path.equals(SOCKET)) {
            return cloudWords.upgrade(recorded.getHeader("authorization"));
        }
        if (path.equals(VOICE)) {
            String lang = recorded.getRequestUrl().queryParameter("lang");
            return VoiceSocket.upgrade(this, lang == null ? "" : lang);
        }
        if (!path.startsWith(API)) {
            return new MockResponse().setResponseCode(404);
        }
        String endpoint = path.substring(API.length());
        if (endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }
        if (endpoint.equals(failEndpoint)) {
            failEndpoint = null;
            return new MockResponse().setResponseCode(failNextStatus).setBody("server error");
        }
        Object reply;
        try {
            reply = route(endpoint, new Req(recorded));
        } catch (RuntimeException e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
        if (reply == null) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setHeader("ServerTime", String.valueOf(now() / 1000))
                .setBody(Aes.encrypt(gson.toJson(reply)));
    }

    private Object route(String endpoint, Req r) {
        Object reply = accounts.route(endpoint, r);
        if (reply == null) {
            reply = catalog.route(endpoint, r);
        }
        if (reply == null) {
            reply = tools.route(endpoint, r);
        }
        return reply;
    }

    // ---------------------------------------------------------------- replies

    static Map<String, Object> reply(String state, String title) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", state);
        m.put("title", title);
        m.put("dialog_messenge", "");
        return m;
    }

    static Map<String, Object> ok(String title) {
        return reply("normal", title);
    }

    static Map<String, Object> error(String title) {
        return reply("error", title);
    }

    /** The reply for a missing, unknown or expired token. */
    static Map<String, Object> needLogin() {
        return reply("login", "请先登录");
    }

    static Map<String, Object> list(List<?> items) {
        Map<String, Object> m = ok("");
        m.put("list", items);
        return m;
    }

    static Map<String, Object> object(Object data) {
        Map<String, Object> m = ok("");
        m.put("data", data);
        return m;
    }

    /** One page (1-based) of a list, PAGE_SIZE long. */
    static <T> List<T> page(List<T> all, String page) {
        int p = 1;
        try {
            p = Math.max(1, Integer.parseInt(page));
        } catch (RuntimeException ignored) {
        }
        int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    // ---------------------------------------------------------------- requests

    /** One request: query and form fields, multipart parts, the token header. */
    static final class Req {
        final HttpUrl url;
        final String token;
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> parts = new LinkedHashMap<>();

        Req(RecordedRequest recorded) {
            url = recorded.getRequestUrl();
            token = recorded.getHeader("authorization");
            for (String name : url.queryParameterNames()) {
                fields.put(name, url.queryParameter(name));
            }
            String type = recorded.getHeader("Content-Type");
            byte[] body = recorded.getBody().readByteArray();
            if (type == null || body.length == 0) {
                return;
            }
            if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        fields.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            } else if (type.startsWith("multipart/")) {
                readParts(type.substring(type.indexOf("boundary=") + "boundary=".length()), body);
            }
        }

        private void readParts(String boundary, byte[] body) {
            // ISO-8859-1 maps bytes to chars one to one, so the part bodies come back unchanged.
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                int n = headers.indexOf("name=\"");
                if (n < 0) {
                    continue;
                }
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        String param(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }

        /** A field that the app sends encrypted, opened; "" when absent or not decryptable. */
        String plain(String name) {
            String v = fields.get(name);
            if (v == null || v.isEmpty()) {
                return "";
            }
            String p = Aes.decrypt(v);
            return p == null ? "" : p;
        }
    }
}
