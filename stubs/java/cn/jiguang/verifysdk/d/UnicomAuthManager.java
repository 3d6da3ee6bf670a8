// Stand-in for the Jiguang one-click login SDK (cn.jiguang.verifysdk, JVerification), not served by
// the registry: China Unicom's login. No carrier can be reached here, so every login
// answers 6001 (failed) on the main thread.
package cn.jiguang.verifysdk.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.verifysdk.UnicomLoginCallback;

public class UnicomAuthManager {

    private static UnicomAuthManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized UnicomAuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new UnicomAuthManager();
        }
        return instance;
    }

    public void login(String appId, String appSecret, UnicomLoginCallback callback) {
        main.post(() -> callback.onResult(6001, "one-click login is not available"));
    }
}
