// Stand-in for xCrash (xcrash, com.iqiyi.xcrash), served by the registry but native and Android-only:
// reads the sections of a tombstone file ("key:" line, value lines, blank line) into a map.
package xcrash;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.LinkedHashMap;
import java.util.Map;

public class TombstoneParser {

    public static Map<String, String> parse(String logPath, String emergency) {
        Map<String, String> map = new LinkedHashMap<>();
        if (logPath != null) {
            try (BufferedReader reader = new BufferedReader(new FileReader(logPath))) {
                String key = null;
                StringBuilder value = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    if (key == null) {
                        if (line.endsWith(":")) {
                            key = line.substring(0, line.length() - 1);
                            value.setLength(0);
                        }
                    } else if (line.isEmpty()) {
                        map.put(key, value.toString());
                        key = null;
                    } else {
                        value.append(value.length() > 0 ? "\n" : "").append(line);
                    }
                }
                if (key != null) {
                    map.put(key, value.toString());
                }
            } catch (Exception ignored) {
            }
        }
        if (emergency != null) {
            map.put("emergency", emergency);
        }
        return map;
    }
}
