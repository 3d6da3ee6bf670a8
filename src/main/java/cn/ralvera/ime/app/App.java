package cn.ralvera.ime.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Environment;

import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.tools.AppConfig;
import cn.ralvera.ime.tools.SPKeys;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vanniktech.emoji.EmojiManager;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Application of the older keyboard version: process-wide state shared by the keyboard service and
 * the old companion screens. Everything is static and filled in onCreate.
 */
public class App extends Application {
    public static Context context;
    /**
     * Language of the app screens: "en" (Uyghur), "zh", "kz" or "kg".
     */
    public static String selectLanguage = "en";
    public static String CHANEL = "";
    public static String city = "";
    public static String city1 = "";
    public static IWXAPI api;
    public static Typeface UIFont;
    public static Typeface DEFAULT_LATIN_CHAR_FONT = Typeface.DEFAULT_BOLD;
    public static int statusBarHeight_px;
    /**
     * Package name to version code of the apps downloaded from the app store screens.
     */
    public static HashMap<String, Integer> myAppList = new HashMap<>();
    /**
     * Package name to version code of every installed app, filled by initInstalledAppList.
     */
    public static HashMap<String, Integer> installedAppList = new HashMap<>();
    /**
     * Newest clipboard text first.
     */
    public static List<String> clipboardRecords = new LinkedList<>();
    public static boolean CN_9CELL_MODE = false;
    public static boolean reloadSmiles = false;
    public static boolean reloadSentences = false;
    public static boolean emojiInitialized = false;
    public static boolean imeSelectionJumped = false;
    public static final String IFLYTEK_ENGINE_TYPE = SpeechConstant.TYPE_CLOUD;
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private static Typeface globalFont;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AppConfig.init(context);
        UIFont = Typeface.createFromAsset(getAssets(), "font/UKIJTor.ttf");
        resetGlobalFont(context);
        EmojiManager.getInstance();
        emojiInitialized = true;
        api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                CHANEL = String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Private data folder of the app: skins, sounds, stickers, fonts and word lists live below it.
     */
    public static String appDataPath() {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Shared storage root, where downloads meant for the user (installers) are put.
     */
    public static String appDataDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Font of the keyboard panels: the font the user picked (its path is stored under
     * globalFontPath), or the app UI font.
     */
    public static Typeface globalFont() {
        return globalFont != null ? globalFont : UIFont;
    }

    public static void resetGlobalFont(Context ctx) {
        String path = AppConfig.get(SPKeys.keyGlobalFontPath, null);
        globalFont = null;
        if (path != null && new File(path).exists()) {
            globalFont = Typeface.createFromFile(path);
        }
    }

    /**
     * Makes the skin file skin/<name>.nsk under appDataPath the keyboard's skin; the keyboard
     * loads it the next time its view is created.
     */
    public static void setSkin(String name) {
        AppConfig.save(SPKeys.lastUsedSkin, name);
    }

    /**
     * Follows a change of the app language with the keyboard: Chinese and English become the
     * last used language, the others the last "more" language. With switchKeyboard the keyboard
     * also opens in that language next time.
     */
    public static void changeConfigLanguage(NurIME.KeyboardLocale locale, boolean switchKeyboard) {
        if (locale != NurIME.KeyboardLocale.Chinese && locale != NurIME.KeyboardLocale.English) {
            AppConfig.saveLocale(SPKeys.localLastMoreLanguage, locale);
        }
        if (switchKeyboard) {
            AppConfig.saveLocale(SPKeys.localLastLanguage, locale);
        }
    }

    public static void initInstalledAppList() {
        installedAppList.clear();
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            installedAppList.put(info.packageName, info.versionCode);
        }
    }

    /**
     * The SDK keeps one recognizer per process and makes a new one after the last was destroyed.
     */
    public static SpeechRecognizer speechRecognizer() {
        return SpeechRecognizer.createRecognizer(context, new InitListener() {
            @Override
            public void onInit(int code) {
            }
        });
    }
}
