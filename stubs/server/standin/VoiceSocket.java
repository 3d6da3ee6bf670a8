package standin;

import static standin.StandInServer.map;

import java.util.Locale;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.ByteString;

/**
 * The keyboard's voice-input WebSocket (?lang=ug|zh|kz): binary frames of 16 kHz mono 16-bit PCM,
 * then the text frame {"type":"end"}. The socket says {"type":"init"} when it opens; at the end it
 * sends what it heard, as the speech recognition of Tools names it (language and length,
 * "[ug] 0.4s"), encrypted in content: {"errCode":0,"type":"end","endFlag":true,"content":...},
 * and closes. An end without audio gets errCode 1 and no content.
 */
final class VoiceSocket extends WebSocketListener {
    private final StandInServer server;
    private final String language;
    private long bytes;

    private VoiceSocket(StandInServer server, String language) {
        this.server = server;
        this.language = language;
    }

    static MockResponse upgrade(StandInServer server, String language) {
        return new MockResponse().withWebSocketUpgrade(new VoiceSocket(server, language.isEmpty() ? "ug" : language));
    }

    @Override
    public void onOpen(WebSocket webSocket, okhttp3.Response response) {
        webSocket.send(server.gson.toJson(map("errCode", 0, "type", "init", "endFlag", false, "content", "")));
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString audio) {
        bytes += audio.size();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (!text.contains("\"end\"")) {
            return;
        }
        String heard = String.format(Locale.ROOT, "[%s] %.1fs", language, bytes / 32000.0);
        webSocket.send(server.gson.toJson(bytes > 0
                ? map("errCode", 0, "type", "end", "endFlag", true, "content", Aes.encrypt(heard))
                : map("errCode", 1, "type", "end", "endFlag", true, "content", "")));
        webSocket.close(1000, null);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(code, null);
    }
}
