/*
 * Loads and starts the input decoding engines for the active keyboard. There is a one-time offline
 * handwriting engine fed from an asset file, and the decoder service's Latin or pinyin modes,
 * chosen by keyboard name. Each decoder init path first calls authorize while the static
 * authorized flag is still false, and reset only reaches the decoder once that flag is set.
 * initLanguage resets the decoder before choosing a mode. Handwriting state lives in static fields
 * guarded by one lock, and the asset bytes are cached after the first successful read.
 */
package app.input.engine;

import android.content.Context;
import android.content.res.AssetManager;

import com.bradara.hw.IMDecoderService;
import com.wwengine.hw.WWHandWrite;

import java.io.InputStream;

import logging.Logger;

public abstract class InputEngineLoader {

    /**
     * Set only by authorize after a successful binding, and read by the decoder init methods and
     * reset to decide whether to bind or skip.
     */
    static boolean authorized = false;

    // 手写（离线）
    private static final Object lock = new Object();
    /**
     * Volatile so that the unlocked fast-path read sees a true written inside the lock by another
     * thread.
     */
    private static volatile boolean handwriteReady = false; // 是否已经初始化
    /**
     * Cached asset bytes, kept across calls so that a failed hwInit can be retried without reading
     * the asset again.
     */
    private static byte[] handwriteData = null;

    /**
     * Returns true once the handwriting engine is ready; a null context, or one with no
     * application context, returns false before any shared state is touched.
     */
    public static boolean initHandwriting(Context context) {
        final Context appCtx = (context != null) ? context.getApplicationContext() : null;
        if (appCtx == null) return false;

        // 快速通道：已初始化成功就直接返回
        if (handwriteReady) return true;

        synchronized (lock) {
            // Second check under the lock, so concurrent callers that all missed the fast path
            // still initialize only once.
            if (handwriteReady) return true;

            if (handwriteData == null) {
                // 只从 assets 读取
                handwriteData = readAsset(appCtx.getAssets(), "hwdata.bin");
            }
            if (handwriteData == null) {
                Logger.d("handwriting(offline): hwdata.bin 读取失败！");
                return false;
            }

            try {
                // Any Throwable from binding is ignored, so setup goes on to deinit and hwInit
                // either way.
                WWHandWrite.apkBinding(appCtx);
            } catch (Throwable ignored) {}

            // 先 deinit 再 init
            try {
                // Deinit always runs before hwInit, and its failures are ignored so they cannot
                // block init.
                WWHandWrite.hwDeinit();
            } catch (Throwable ignored) {}

            int ret = WWHandWrite.hwInit(handwriteData, 0);
            // Any nonzero result counts as failure; handwriteReady stays false, so the next call
            // retries with the cached data.
            if (ret != 0) {
                Logger.d("handwriting(offline): WWHandWrite.hwInit 失败, ret=" + ret);
                return false;
            }

            // Set only after hwInit returned 0, so the fast path never reports ready before the
            // engine was initialized.
            handwriteReady = true;
            Logger.info("handwriting(offline): 初始化成功");
            return true;
        }
    }

    /**
     * 英语初始化
     *
     * @param context 应用上下文
     */
    public static void initEnglish(Context context) {
        if (!authorized){
            authorize(context);
        }
        // An authorization failure is only logged, so latinInit still runs even if authorized
        // stayed false; its own failure is also only logged.
        if (!IMDecoderService.latinInit(context, 13)) {
            Logger.d("DWL_English初始化失败！");
        }
    }

    /**
     * 输入序列初始化
     *
     * @param context 应用上下文
     * @param type 键盘名称
     */
    public static void initLanguage(Context context, String type) {
        // Runs before the switch, so every keyboard, including those that skip engine init,
        // follows a decoder reset once authorized.
        reset();
        // A null type throws NullPointerException here, since the switch is on a String.
        switch (type) {
            //拉丁
            case "Uyghur Latin", "Standard" -> {
                initEnglish(context);
            }
            //手写等键盘：不初始化解码引擎
            case "تولىق تاقتا", "ولشەمى تاقتا", "كلاسسيكالىق تاقتا", "手写键盘", "تولۇق تامعالۇۇ تاقتا", "ۅلچەمدى تاقتا", "Кыргызча славян", "Казакша славиян" -> {
            }
            // These keyboards use latinInit with a different code from the Latin keyboards above.
            case "قولاي تاختا", "iOS تاختا", "چۇباۋ تاختا", "پۈتۈن ھەرپلىك", "پىستە", "ئۆلچەملىك تاختا" -> {
                initUyghur(context);
            }
            case "九格键盘" -> {
                // 九键拼音
                initNineKeyPinyin(context);
            }
            case "标准键盘" -> {
                // 默认全拼
                initFullPinyin(context);
            }
            // Unknown names get no engine init, only another reset after the one at the top.
            default -> {
                reset();
            }
        }
    }

    /**
     * 全拼初始化
     *
     * @param context 应用上下文
     */
    public static void initFullPinyin(Context context) {
        if (!authorized){
            authorize(context);
        }
        if (!IMDecoderService.pyInit(context, 26)) {
            Logger.d("pinyin26 初始化失败！");
        }
    }

    /**
     * 九键拼音初始化
     *
     * @param context 应用上下文
     */
    public static void initNineKeyPinyin(Context context) {
        if (!authorized){
            authorize(context);
        }
        if (!IMDecoderService.pyInit(context, 9)) {
            Logger.d("pinyin9 初始化失败！");
        }
    }

    /**
     * 授权
     *
     * @param context 应用上下文
     */
    public static void authorize(Context context){
        // authorized changes only on success, so a failed binding is tried again by the next init
        // call.
        if (!IMDecoderService.apkBinding(context)) {
            Logger.d("多文sdk授权失败！");
        } else {
            authorized = true;
        }
    }

    /**
     * 乌语初始化
     *
     * @param context 应用上下文
     */
    public static void initUyghur(Context context) {
        if (!authorized){
            authorize(context);
        }
        if (!IMDecoderService.latinInit(context, 57)) {
            Logger.d("DWL_Uyghur初始化失败！");
        }
    }

    // 从Assets中读取资源
    private static byte[] readAsset(AssetManager assetManager, String name) {
        try {
            // A missing asset throws from open; the catch below turns that into a null result.
            InputStream inputStream = assetManager.open(name);
            if (inputStream == null) {
                return null;
            }
            // available() is taken as the full asset size; zero or less returns null.
            int length = inputStream.available();
            if (length <= 0) {
                return null;
            }
            byte[] databuf = new byte[length];
            int offset = 0;
            // Loops because read may return fewer bytes than asked, e.g. a length of 1000 filled
            // by reads of 600 then 400.
            while (offset < databuf.length) {
                int bytesRead = inputStream.read(databuf, offset, databuf.length - offset);
                if (bytesRead == -1) {
                    break;
                } else {
                    offset += bytesRead;
                }
            }
            // A stream that ends early returns null instead of a partly filled buffer.
            if (offset != databuf.length) {
                Logger.d("readData(" + name + "): 读取不完整, offset=" + offset + ", length=" + databuf.length);
                return null;
            }
            inputStream.close();
            return databuf;
        } catch (Exception e) {
            // Any exception is logged and becomes null, which initHandwriting reports as a read
            // failure.
            Logger.d("readData(" + name + "): 读取异常: " + e);
            return null;
        }
    }

    /**
     * Does nothing until authorized, so the decoder is never reset before a successful binding.
     */
    public static void reset(){
        if (!authorized){
            return;
        }
        IMDecoderService.reset();
    }
}
