// Stand-in for the Jiguang one-click login SDK (cn.jiguang.verifysdk, JVerification), not served by
// the registry: China Telecom's login. No carrier can be reached here, so every
// authorization answers 6001 (failed) on the main thread.
package cn.jiguang.verifysdk.d;

import android.os.Handler;
import android.os.Looper;

import cn.jiguang.verifysdk.TelecomLoginCallback;

public class TelecomAuthManager {

    private static TelecomAuthManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized TelecomAuthManager getInstance() {
        if (instance == null) {
            instance = new TelecomAuthManager();
        }
        return instance;
    }

    public void authorize(String accessCode, TelecomLoginCallback callback) {
        main.post(() -> callback.onResult(6001, "one-click login is not available"));
    }
}
