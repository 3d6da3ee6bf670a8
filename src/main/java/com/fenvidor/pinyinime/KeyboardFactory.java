package com.fenvidor.pinyinime;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the keyboards in res/xml. A keyboard is a list of rows of keys:
 * <pre>
 * &lt;keyboard&gt;
 *     &lt;row&gt;
 *         &lt;key label="q" /&gt;
 *         &lt;key label="⌫" code="-7" width="1.5" repeat="true" /&gt;
 *     &lt;/row&gt;
 * &lt;/keyboard&gt;
 * </pre>
 * Key attributes: label; code (a KeyCodes action; a one-character label is its own code);
 * width (share of the row, 1 by default); repeat, longPressSwitch and longPressMode ("true");
 * popup (an @xml keyboard a long press opens). Rows share the height equally and keys share
 * their row's width by their widths. Built keyboards are kept per id and size.
 */
public class KeyboardFactory {
    private static KeyboardFactory instance;
    private final SparseArray<SoftKeyboard> cache = new SparseArray<>();

    private KeyboardFactory() {
    }

    public static KeyboardFactory getInstance() {
        if (instance == null) {
            instance = new KeyboardFactory();
        }
        return instance;
    }

    public void clearCache() {
        cache.clear();
    }

    /**
     * The keyboard for xmlId at the size; cacheId names the cached copy. null when the XML
     * cannot be read.
     */
    public SoftKeyboard getSoftKeyboard(int xmlId, int cacheId, int width, int height, Context context) {
        SoftKeyboard cached = cache.get(cacheId);
        if (cached != null && cached.getSkbCoreWidth() == width && cached.getSkbCoreHeight() == height) {
            return cached;
        }
        SoftKeyboard keyboard = load(xmlId, width, height, context);
        if (keyboard != null) {
            cache.put(cacheId, keyboard);
        }
        return keyboard;
    }

    private SoftKeyboard load(int xmlId, int width, int height, Context context) {
        List<List<TouchKey>> rows = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(xmlId);
        try {
            int event = parser.getEventType();
            List<TouchKey> row = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("row".equals(tag)) {
                        row = new ArrayList<>();
                        rows.add(row);
                    } else if ("key".equals(tag) && row != null) {
                        row.add(readKey(parser));
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            parser.close();
        }
        SoftKeyboard keyboard = new SoftKeyboard(xmlId, width, height, 0);
        if (rows.isEmpty()) {
            return keyboard;
        }
        int rowHeight = height / rows.size();
        for (int r = 0; r < rows.size(); r++) {
            List<TouchKey> row = rows.get(r);
            float total = 0;
            for (TouchKey key : row) {
                total += key.widthWeight;
            }
            float x = 0;
            for (TouchKey key : row) {
                float w = width * key.widthWeight / total;
                key.left = (int) x;
                key.right = (int) (x + w);
                key.top = r * rowHeight;
                key.bottom = (r + 1) * rowHeight;
                x += w;
                keyboard.addKey(key);
            }
        }
        return keyboard;
    }

    private TouchKey readKey(XmlResourceParser parser) {
        // Attributes without a namespace are kept as text by the resource compiler.
        String label = parser.getAttributeValue(null, "label");
        String codeText = parser.getAttributeValue(null, "code");
        int code = codeText == null ? 0 : Integer.parseInt(codeText);
        if (code == 0 && label != null && label.length() == 1) {
            code = label.charAt(0);
        }
        String widthText = parser.getAttributeValue(null, "width");
        float width = widthText == null ? 1f : Float.parseFloat(widthText);
        int popup = parser.getAttributeResourceValue(null, "popup", 0);
        boolean repeat = "true".equals(parser.getAttributeValue(null, "repeat"));
        boolean longPressSwitch = "true".equals(parser.getAttributeValue(null, "longPressSwitch"));
        boolean longPressMode = "true".equals(parser.getAttributeValue(null, "longPressMode"));
        return new TouchKey(label, code, width, popup, repeat, longPressSwitch, longPressMode);
    }
}
