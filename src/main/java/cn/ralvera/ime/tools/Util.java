/*
 * Stateless static helpers for the input method, with no fields of their own. Groups of methods
 * call into each other. getSoftInputViewFullHeight adds the navigation bar height from
 * getNavigationBarSize to sizes held by the Environment singleton. getNavigationBarSize in turn
 * compares getAppUsableScreenSize with getRealScreenSize. currentSkinIsEnabled reads a stored skin
 * list and hands it to parseIntArr. The remaining methods fill built-in skin entries into a map,
 * convert between dp, sp and px, format byte counts, read and write the clipboard, and inject a
 * tap at a view-relative point.
 */
package cn.ralvera.ime.tools;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import cn.ralvera.ime.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Map;

public class Util {

    /**
     * Writes the built-in night-mode skin entry under id "-4" using the same eight keys as the
     * other built-in entries. Those keys are overwritten; any other keys in the map are left
     * alone.
     */
    public static void addNightModeSkinToMap(Map<String, String> store) {
        store.put("id", "-4");
        store.put("name", "كېچىلىك ھايەت");
        store.put("thumb", "res:2131165585");
        store.put("price", "0");
        store.put("author", "Example Skins");
        store.put("due_time", "2019-03-10");
        store.put("downloadCount", "");
        store.put("size", "0 KB");
    }

    /**
     * Writes the entry for built-in skin id "-1". Thumb, price and author are the same for every
     * built-in entry; only the id, name and size vary.
     */
    public static void addLightDefaultSkinToMap(Map<String, String> store) {
        store.put("id", "-1");
        store.put("name", "كىلاسسىك ئۇسلۇب");
        store.put("thumb", "res:2131165585");
        store.put("price", "0");
        store.put("author", "Example Skins");
        store.put("due_time", "2019-03-10");
        store.put("downloadCount", "");
        store.put("size", "212 KB");
    }

    /**
     * Writes the entry for built-in skin id "-2", which has its own name and size.
     */
    public static void addDarkDefaultSkinToMap(Map<String, String> store) {
        store.put("id", "-2");
        store.put("name", "كىلاسسىك قارا ئۇسلۇب");
        store.put("thumb", "res:2131165585");
        store.put("price", "0");
        store.put("author", "Example Skins");
        store.put("due_time", "2019-03-10");
        store.put("downloadCount", "");
        store.put("size", "202.9 KB");
    }

    /**
     * Writes an entry with id "-3"; apart from the id, every value matches the "-1" entry.
     */
    public static void addLightDefaultSkin2ToMap2(Map<String, String> store) {
        store.put("id", "-3");
        store.put("name", "كىلاسسىك ئۇسلۇب");
        store.put("thumb", "res:2131165585");
        store.put("price", "0");
        store.put("author", "Example Skins");
        store.put("due_time", "2019-03-10");
        store.put("downloadCount", "");
        store.put("size", "212 KB");
    }

    /**
     * Ids -1 and -2 get their own entries, and -3 and -4 both get the night-mode entry. Any other
     * id leaves the map unchanged, so a map that started empty stays empty.
     */
    public static void addDefaultSkinToMap(int id, Map<String, String> store) {
        switch (id) {
            case -1:
                addLightDefaultSkinToMap(store);
                break;
            case -2:
                addDarkDefaultSkinToMap(store);
                break;
            case -3:
                addNightModeSkinToMap(store);
                break;
            case -4:
                addNightModeSkinToMap(store);
                break;
        }
    }

    /**
     * Delegates to the Resources overload, so both overloads share the same rounding.
     */
    public static int dip2px(Context context, float dpValue) {
        return dip2px(context.getResources(), dpValue);
    }

    public static int dip2px(Resources resources, float dpValue) {
        final float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative values. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return sp2px(context.getResources(), spValue);
    }

    public static int sp2px(Resources resources, float spValue) {
        // Uses scaledDensity, which includes the user's font-size setting, so unlike dip2px the
        // result grows with system font scaling.
        final float fontScale = resources.getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same half-up rounding: 28px at density 2.75 gives about
        // 10.18, plus 0.5, truncated to 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    // convert a byte count to a readable size
    public static String getDataSize(long size) {
        DecimalFormat decimalFormat = new DecimalFormat("####.00");
        // Each tier divides by 1024 once more. Counts below 1024, including negative ones, are
        // returned as a plain number such as "500bytes".
        if (size < 1024) {
            return size + "bytes";
        }
        if (size < 1024 * 1024) {
            // Example: 1536 bytes gives 1.5, which the "####.00" pattern prints as "1.50KB"; the
            // pattern always shows two decimals.
            float temp = (float) size / 1024;
            return decimalFormat.format(temp) + "KB";
        }
        if (size < 1024 * 1024 * 1024) {
            float temp = (float) size / 1024 / 1024;
            return decimalFormat.format(temp) + "MB";
        }
        // The long literal matters: without the L, 1024*1024*1024*1024 would overflow int to 0 and
        // no size would pass this test. Sizes of 1024 GB or more fall through to the error string.
        if (size < 1024L * 1024 * 1024 * 1024) {
            float temp = (float) size / 1024 / 1024 / 1024;
            return decimalFormat.format(temp) + "GB";
        }
        return "size: error";
    }

    public static void openPopupSetting(Context context) {
        // Opens the system screen where the user can grant the draw-over-other-apps permission;
        // the "package:" URI scopes that screen to this app.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Returns true for the Arabic comma and Arabic question mark, and for every printable ASCII
     * character that is not a letter, digit or space. Any other character, including other Unicode
     * punctuation, returns false.
     */
    public static boolean isPunctuationChar(char ch) {

        if (ch == '،' || ch == '؟') return true;

        // The cases cover the four ASCII punctuation runs 33 to 47, 58 to 64, 91 to 96 and 123 to
        // 126 in full.
        switch (ch) {
            case '!': // 33
            case '"': // 34
            case '#': // 35
            case '$': // 36
            case '%':
            case '&':
            case '\'':
            case '(':
            case ')':
            case '*':
            case '+':
            case ',':
            case '-':
            case '.':
            case '/':

            case ':':
            case ';':
            case '<':
            case '=':
            case '>':
            case '?':
            case '@':

            case '[':
            case '\\':
            case ']':
            case '^':
            case '_':
            case '`':
            case '{':
            case '|':
            case '}':
            case '~':  // 126
                return true;
        }
        return false;
    }

    //将一张图片写入到本地 例如path="/sdcard/temp.png"
    public static boolean saveBitmapToLocal(byte[] bytes, String path) {
        File file = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes the stream when write or flush throws before the close inside the try. After
            // a success this is a second close, which has no effect on an already closed stream.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            // Parses the legacy string form of the API level. If it is not a number the method
            // reports 0, which is below every version code it is compared with.
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    /* copy to clipboard */
    public static boolean copyToClipboard(Context context, String text) {
        boolean result = true;
        // The two branches use the older text-only ClipboardManager and the ClipData-based one.
        // result is never changed, so the method returns true unless a call throws.
        if (Util.getSDKVersionNumber() >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // A null label is allowed; the text is stored as a single plain-text item.
            android.content.ClipData clip = android.content.ClipData.newPlainText(null, text);
            clipboard.setPrimaryClip(clip);
        }
        return result;

    }

    /**
     * Returns "" when any step throws, for example when getText or getPrimaryClip yields null and
     * toString fails. It returns null only from the ClipData branch, when the primary clip has no
     * items.
     */
    public static String getStringFromClipboard(Context context) {
        try {
            if (Util.getSDKVersionNumber() >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                return clipboard.getText().toString();
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard.getPrimaryClip().getItemCount() <= 0) return null;
                android.content.ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                return item.getText().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * get version number
     */
    public static long getVersionNum(Context context) {
        // Stays 0 when the package lookup fails, so callers get 0 rather than an exception; the
        // int versionCode is widened to long on return.
        int versionNum = 0;
        try {
            String appName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(appName, 0);
            versionNum = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionNum;
    }

    //return full height of the soft input view, including the navigation bar
    public static int getSoftInputViewFullHeight(Context context) {
        // The last two terms come from the shared Environment instance, so the result follows
        // whatever keyboard and candidate sizes it currently holds.
        Environment env = Environment.getInstance();
        return getNavigationBarSize(context).y + env.getSkbHeight() + env.getHeightForCandidates();
    }

    public static Point getNavigationBarSize(Context context) {
        // The bar is measured only when at least one of these two checks is true; otherwise the
        // method returns (0, 0).
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        if (hasBackKey || hasHomeKey) {
            //Compare usable and real screen size
            Point usable = getAppUsableScreenSize(context);
            Point real = getRealScreenSize(context);
            // The side where usable space is smaller than real space shows where the bar sits.
            // Example: real 1080x2340 and usable 1080x2214 in portrait give (1080, 126), whose y
            // is the bar height.
            if (usable.x < real.x) {
                //For landscape
                return new Point(real.x - usable.x, usable.y);
            } else if (usable.y < real.y) {
                //For portrait
                return new Point(usable.x, real.y - usable.y);
            }
        }
        // Reached when both checks fail, or when the usable size equals the real size on both
        // axes.
        return new Point();
    }

    public static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // Display.getSize reports the area available to the app, which excludes system decorations
        // such as the navigation bar. It can therefore be smaller than getRealScreenSize.
        display.getSize(size);
        return size;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;

        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when no such resource exists, and the height then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    public static int[] getLocationOnScreen(View v) {
        return getLocationOnScreen(v, new int[2]);
    }

    /**
     * Writes the view's screen x and y into location, which needs at least two elements. The same
     * array is returned, so a caller can reuse one buffer.
     */
    public static int[] getLocationOnScreen(View v, int[] location) {
        v.getLocationOnScreen(location);
        return location;
    }

    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // API 17 and up use getRealSize. API 14 to 16 call getRawWidth and getRawHeight through
        // reflection, and a failure there leaves any unread field at 0. Below API 14 the point
        // stays (0, 0).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                size.x = (Integer) mGetRawW.invoke(display);
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                size.y = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
            }
        }
        return size;
    }

    // Simulates a tap at (x, y) relative to the view
    public static void simulateClick(View view, float x, float y) {
        int[] location = new int[2];
        // x and y are relative to the view, so the view's screen position is added to get the
        // absolute point the events target.
        view.getLocationOnScreen(location);
        // Instrumentation.sendPointerSync waits until the event is handled and must not be called
        // on the main thread.
        Instrumentation mInst = new Instrumentation();
        // A down event followed by an up event at the same point forms the tap; both use the
        // current uptime as their down time and event time.
        MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, location[0] + x, location[1] + y, 0);
        mInst.sendPointerSync(motionEvent);

        motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, location[0] + x, location[1] + y, 0);
        mInst.sendPointerSync(motionEvent);
    }

    /**
     * Null or empty input gives an empty array. Items are split on commas without trimming, and
     * any item that fails to parse stays 0: "3, 5" gives [3, 0] because " 5" is not a valid
     * integer, and "1,,2" gives [1, 0, 2]. split drops trailing empty items, so "1,2," gives [1,
     * 2].
     */
    static public int[] parseIntArr(String str) {
        int[] nums;
        if (str == null || str.isEmpty()) {
            nums = new int[]{};
        } else {
            String[] items = str.split(",");
            nums = new int[items.length];
            for (int i = 0; i < items.length; i++) {
                try {
                    nums[i] = Integer.parseInt(items[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return nums;
    }

    public static boolean currentSkinIsEnabled() {
        String keyboardSkins = AppConfig.get(SPKeys.currentSkinVersionNumbers, null);
        // A missing value counts as not enabled.
        if (keyboardSkins == null) {
            return false;
        }
        // A comma-wrapped list such as ",3,5," is checked by substring for ",5,". Any other form
        // is parsed as numbers, and either way the result is true only when 5 is present.
        if (keyboardSkins.startsWith(",")) {
            return keyboardSkins.contains("," + 5 + ",");
        } else {
            // strip the surrounding brackets
            if (keyboardSkins.startsWith("[")) {
                // Drops the first and last characters, so "[3,5]" becomes "3,5". Math.max keeps
                // the end index at least 1, so a lone "[" becomes "" instead of throwing.
                keyboardSkins = keyboardSkins.substring(1, Math.max(1, keyboardSkins.length() - 1));
            }
            int[] nums = Util.parseIntArr(keyboardSkins);
            if (nums == null || nums.length == 0) {
                return false;
            }
            for (int n : nums) {
                if (n == 5) return true;
            }
        }
        return false;
    }
}
