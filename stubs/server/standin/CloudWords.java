package standin;

import static standin.StandInServer.map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * The cloud-word WebSocket. Messages both ways are encrypted JSON. The keyboard sends
 * {lang, type, text, pid}: "launch" is answered with init; each committed "word" is learned (per
 * language: how often it is used and which word follows which) and answered with the words that
 * most often came next; "input" is answered with the known words that start with the composing
 * text, the user's own phrases first; an "action" clears the words.
 */
final class CloudWords {
    private static final int MAX_WORDS = 8;

    private final StandInServer server;
    /** lang -> word -> uses. */
    private final Map<String, Map<String, Integer>> uses = new HashMap<>();
    /** lang -> word -> next word -> count. */
    private final Map<String, Map<String, Map<String, Integer>>> next = new HashMap<>();

    private final java.util.Set<WebSocket> open = java.util.concurrent.ConcurrentHashMap.newKeySet();

    CloudWords(StandInServer server) {
        this.server = server;
    }

    /** Drops the sockets still open, so the server can shut down. */
    void closeAll() {
        for (WebSocket socket : open) {
            socket.close(1001, "server stopping");
        }
        open.clear();
    }

    MockResponse upgrade(String token) {
        return new MockResponse().withWebSocketUpgrade(new Connection(token));
    }

    /** One keyboard's socket: its token and the last word it committed. */
    private final class Connection extends WebSocketListener {
        final String token;
        String last = "";

        Connection(String token) {
            this.token = token;
        }

        @Override
        public void onOpen(WebSocket webSocket, okhttp3.Response response) {
            open.add(webSocket);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
            open.remove(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, okhttp3.Response response) {
            open.remove(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Map<String, Object> reply;
            synchronized (server) {
                reply = answer(text, this);
            }
            webSocket.send(Aes.encrypt(server.gson.toJson(reply)));
        }
    }

    private Map<String, Object> answer(String encrypted, Connection connection) {
        String plain = Aes.decrypt(encrypted);
        JsonObject event;
        try {
            event = JsonParser.parseString(plain).getAsJsonObject();
        } catch (RuntimeException e) {
            return map("type", "fail");
        }
        String type = event.has("type") ? event.get("type").getAsString() : "";
        String text = event.has("text") ? event.get("text").getAsString().trim() : "";
        String lang = event.has("lang") ? event.get("lang").getAsString() : "ug";
        switch (type) {
            case "launch":
                return map("type", "init");
            case "word": {
                if (text.isEmpty()) {
                    return words(new ArrayList<>());
                }
                String before = connection.last;
                connection.last = text;
                uses.computeIfAbsent(lang, k -> new HashMap<>()).merge(text, 1, Integer::sum);
                if (!before.isEmpty()) {
                    next.computeIfAbsent(lang, k -> new HashMap<>()).computeIfAbsent(before, k -> new HashMap<>())
                            .merge(text, 1, Integer::sum);
                }
                Map<String, Integer> following = next.getOrDefault(lang, new HashMap<>()).getOrDefault(text, new HashMap<>());
                return words(top(following, ""));
            }
            case "input": {
                List<String> found = new ArrayList<>();
                Accounts.User user = server.accounts.user(connection.token);
                if (user != null && !text.isEmpty()) {
                    for (Map<String, Object> s : user.sentences) {
                        String phrase = String.valueOf(s.get("text"));
                        if (phrase.toLowerCase(Locale.ROOT).startsWith(text.toLowerCase(Locale.ROOT)) && found.size() < MAX_WORDS) {
                            found.add(phrase);
                        }
                    }
                }
                for (String w : top(uses.getOrDefault(lang, new HashMap<>()), text)) {
                    if (!found.contains(w) && found.size() < MAX_WORDS) {
                        found.add(w);
                    }
                }
                return words(found);
            }
            default:
                return words(new ArrayList<>());
        }
    }

    /** The most used words that start with the prefix (and are longer than it). */
    private static List<String> top(Map<String, Integer> counts, String prefix) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue() != 0 ? b.getValue() - a.getValue() : a.getKey().compareTo(b.getKey()));
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : entries) {
            String w = e.getKey();
            if (w.toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT)) && w.length() > prefix.length()
                    && list.size() < MAX_WORDS) {
                list.add(w);
            }
        }
        return list;
    }

    private static Map<String, Object> words(List<String> words) {
        List<Object> list = new ArrayList<>();
        for (String w : words) {
            list.add(map("title", w, "ads_id", 0, "view_count", 0, "action_value", ""));
        }
        return map("type", "words", "list", list);
    }
}
