// Stand-in for xCrash (xcrash, com.iqiyi.xcrash), served by the registry but native and Android-only:
// told the tombstone file of a crash.
package xcrash;

public interface ICrashCallback {

    void onCrash(String logPath, String emergency) throws Exception;
}
