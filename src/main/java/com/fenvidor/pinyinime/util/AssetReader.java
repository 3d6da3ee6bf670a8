package com.fenvidor.pinyinime.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Text files bundled in the app's assets.
 */
public class AssetReader {

    /**
     * The lines of a UTF-8 asset, or null when the asset is missing or unreadable.
     */
    public static List<String> readLines(Context context, String fileName) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            List<String> lines = new ArrayList<>();
            String line;
            while ((line = in.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } catch (IOException e) {
            return null;
        }
    }
}
