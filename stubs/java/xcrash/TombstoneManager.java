// Stand-in for xCrash (xcrash, com.iqiyi.xcrash), served by the registry but native and Android-only:
// the tombstone files XCrash wrote.
package xcrash;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

public class TombstoneManager {

    public static boolean appendSection(String logPath, String key, String content) {
        try (FileWriter writer = new FileWriter(logPath, true)) {
            writer.write(key + ":\n" + content + "\n\n");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static File[] getAllTombstones() {
        File[] files = XCrash.logDir == null ? null
                : XCrash.logDir.listFiles((dir, name) -> name.startsWith("tombstone_"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }
}
