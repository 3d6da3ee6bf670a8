/*
 * Reads a binary .nsk skin file through DataInputStream, so every number is big-endian, and builds
 * a Skin from it. readSkin reads the sections in a fixed order and each helper consumes exactly
 * its own section, so a wrong field size in any helper shifts every later read. Counted sections
 * start with a 4-byte count, and strings and byte arrays start with a 4-byte length. Counts out of
 * range are only logged, while bad string or byte lengths throw IOException. A file that ends
 * early throws EOFException out of readSkin.
 */
package app.dialog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import debug.DebugFlags;
import logging.Logger;

public class SkinParser {

    /**
     * Every value is discarded, and a negative count skips nothing.
     */
    private void skipUnknownBlock(DataInputStream in) throws IOException {
        // 4-byte count, each entry 8 ints (32 bytes)
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            in.readInt(); in.readInt(); in.readInt(); in.readInt();
            in.readInt(); in.readInt(); in.readInt(); in.readInt();
        }
    }

    /**
     * Reads a block of int pairs whose size depends on the file version. Pairs 1–12 and 17–38 (34
     * pairs, 272 bytes) are always read. Version 10 and above adds a row count and pairs 40–43 (36
     * bytes), and version 11 and above adds pairs 13–16 (32 bytes). So version 9 or lower gives
     * 272 bytes, version 10 gives 308 and version 11 or later gives 340. Pairs 13–16 come last in
     * the stream even though they are numbered before 17.
     */
    private KeyboardLayout readThemeStyle(DataInputStream in, int version) throws IOException {
        KeyboardLayout.KeyboardLayoutBuilder b = KeyboardLayout.builder();
        b.withLayoutBounds1(readIntPair(in));
        b.withLayoutBounds2(readIntPair(in));
        b.withLayoutBounds3(readIntPair(in));
        b.withLayoutBounds4(readIntPair(in));
        b.withLayoutBounds5(readIntPair(in));
        b.withLayoutBounds6(readIntPair(in));
        b.withLayoutBounds7(readIntPair(in));
        b.withLayoutBounds8(readIntPair(in));
        b.withLayoutBounds9(readIntPair(in));
        b.withLayoutBounds10(readIntPair(in));
        b.withLayoutBounds11(readIntPair(in));
        b.withLayoutBounds12(readIntPair(in));
        // 13-16 are version 11+
        b.withLayoutBounds17(readIntPair(in));
        b.withLayoutBounds18(readIntPair(in));
        b.withLayoutBounds19(readIntPair(in));
        b.withLayoutBounds20(readIntPair(in));
        b.withLayoutBounds21(readIntPair(in));
        b.withLayoutBounds22(readIntPair(in));
        b.withLayoutBounds23(readIntPair(in));
        b.withLayoutBounds24(readIntPair(in));
        b.withLayoutBounds25(readIntPair(in));
        b.withLayoutBounds26(readIntPair(in));
        b.withLayoutBounds27(readIntPair(in));
        b.withLayoutBounds28(readIntPair(in));
        b.withLayoutBounds29(readIntPair(in));
        b.withLayoutBounds30(readIntPair(in));
        b.withLayoutBounds31(readIntPair(in));
        b.withLayoutBounds32(readIntPair(in));
        b.withLayoutBounds33(readIntPair(in));
        b.withLayoutBounds34(readIntPair(in));
        b.withLayoutBounds35(readIntPair(in));
        b.withLayoutBounds36(readIntPair(in));
        b.withLayoutBounds37(readIntPair(in));
        b.withLayoutBounds38(readIntPair(in));
        // row count and 40-43 are version 10+
        if (version > 9) {
            b.withLayoutRowCount(in.readInt());
            b.withLayoutBounds40(readIntPair(in));
            b.withLayoutBounds41(readIntPair(in));
            b.withLayoutBounds42(readIntPair(in));
            b.withLayoutBounds43(readIntPair(in));
        }
        if (version > 10) {
            b.withLayoutBounds13(readIntPair(in));
            b.withLayoutBounds14(readIntPair(in));
            b.withLayoutBounds15(readIntPair(in));
            b.withLayoutBounds16(readIntPair(in));
        }
        return b.build();
    }

    /**
     * Each entry is 18 bytes: a short key code, then two int pairs. The count is not
     * range-checked, so a negative one gives an empty list.
     */
    private List readKeyDescriptors(DataInputStream in) throws IOException {
        int n = in.readInt();
        List out = new ArrayList();
        for (int i = 0; i < n; i++) {
            KeyMetrics.KeyMetricsBuilder b = KeyMetrics.builder();
            b.withKeyCode(in.readShort());
            b.withMargins(readIntPair(in));
            b.withPadding(readIntPair(in));
            out.add(b.build());
        }
        return out;
    }

    /**
     * Every key starts with 22 bytes of common fields, and the key code read second picks which
     * fields follow, so the order inside each branch must match the file exactly. Codes other than
     * 0 to 4 carry nothing more, and the next key begins right after the common fields.
     */
    private KeyboardSettings readKeyboardKey(DataInputStream in) throws IOException {
        // 基础字段（在所有keyCode类型中都读取）
        int scale = in.readInt();
        short keyCode = in.readShort();
        int widthUnit = in.readInt();
        int heightUnit = in.readInt();
        int heightUnitAlt = in.readInt();
        int paddingUnit = in.readInt();
        
        KeyboardSettings.KeyboardSettingsBuilder b = KeyboardSettings.builder();
        b.withScale(scale);
        b.withKeyCode(keyCode);
        b.withWidthUnit(widthUnit);
        b.withHeightUnit(heightUnit);
        b.withHeightUnitAlt(heightUnitAlt);
        b.withPaddingUnit(paddingUnit);
        
        // 根据 keyCode 类型读取特定字段
        if (keyCode == 0) {
            // keyCode = 0
            // 读取：defaultLabel, popupOffsets, indices, iconRes, popupWidth, touchArea, hitArea, popupHeight, columnIndex
            b.withDefaultLabel(readString(in));
            b.withPopupOffsets(readIntPair(in));
            b.withIndices(readIntPair(in));
            b.withIconRes(in.readInt());
            b.withPopupWidth(in.readInt());
            b.withTouchArea(readIntPair(in));
            b.withHitArea(readIntPair(in));
            b.withPopupHeight(in.readInt());
            b.withColumnIndex(in.readInt());
        } else if (keyCode == 1) {
            // keyCode = 1
            // 读取：defaultLabel, popupOffsets, indices, iconRes, popupWidth, touchArea, hitArea, labels, rowIndex, colIndex, 
            //       hintArea, marginTop, marginBottom, marginRight, marginLeft, gapX, gapY, shadowBounds, iconBounds, popupHeight, columnIndex
            b.withDefaultLabel(readString(in));
            b.withPopupOffsets(readIntPair(in));
            b.withIndices(readIntPair(in));
            b.withIconRes(in.readInt());
            b.withPopupWidth(in.readInt());
            b.withTouchArea(readIntPair(in));
            b.withHitArea(readIntPair(in));
            b.withLabels(readString(in));
            b.withRowIndex(in.readInt());
            b.withColIndex(in.readInt());
            b.withHintArea(readIntPair(in));
            b.withMarginTop(in.readInt());
            b.withMarginBottom(in.readInt());
            b.withMarginRight(in.readInt());
            b.withMarginLeft(in.readInt());
            b.withGapX(in.readInt());
            b.withGapY(in.readInt());
            b.withShadowBounds(readIntPair(in));
            b.withIconBounds(readIntPair(in));
            b.withPopupHeight(in.readInt());
            b.withColumnIndex(in.readInt());
        } else if (keyCode == 2) {
            // keyCode = 2
            // 读取：defaultLabel, popupOffsets, indices, iconRes, popupWidth, touchArea, hitArea, spacingTop, rowCount, 
            //       keyBounds, pressedBounds, isSticky, popupHeight, columnIndex
            b.withDefaultLabel(readString(in));
            b.withPopupOffsets(readIntPair(in));
            b.withIndices(readIntPair(in));
            b.withIconRes(in.readInt());
            b.withPopupWidth(in.readInt());
            b.withTouchArea(readIntPair(in));
            b.withHitArea(readIntPair(in));
            b.withSpacingTop(in.readInt());
            b.withRowCount(in.readInt());
            b.withKeyBounds(readIntPair(in));
            b.withPressedBounds(readIntPair(in));
            // Only a byte equal to 1 counts as sticky; 0 and any other value read as false.
            b.withSticky(in.readByte() == 1);
            b.withPopupHeight(in.readInt());
            b.withColumnIndex(in.readInt());
        } else if (keyCode == 3) {
            // keyCode = 3
            // 读取：popupOffsets, indices, iconRes, popupWidth, touchArea, hitArea, subLabel, keyTextSize, 
            //       marginEnd, labelSize, lockedBounds
            // 注意：keyCode=3 不读取 defaultLabel
            b.withPopupOffsets(readIntPair(in));
            b.withIndices(readIntPair(in));
            b.withIconRes(in.readInt());
            b.withPopupWidth(in.readInt());
            b.withTouchArea(readIntPair(in));
            b.withHitArea(readIntPair(in));
            b.withSubLabel(readString(in));
            b.withKeyTextSize(in.readInt());
            b.withMarginEnd(in.readInt());
            b.withLabelSize(in.readInt());
            b.withLockedBounds(readIntPair(in));
        } else if (keyCode == 4) {
            // keyCode = 4
            // 读取：stickyBounds, touchArea, hitArea
            b.withStickyBounds(readIntPair(in));
            b.withTouchArea(readIntPair(in));
            b.withHitArea(readIntPair(in));
        }
        // 其他 keyCode 没有额外字段
        
        return b.build();
    }

    private List readKeys(DataInputStream in) throws IOException {
        int n = in.readInt();
        // An out-of-range count is logged but still used: a negative one reads no keys, and a
        // large one reads on until the data runs out.
        if (n < 0 || n > 200) {
            Logger.print("Invalid keyboard key count: " + n);
        }
        List keys = new ArrayList();
        for (int i = 0; i < n; i++) {
            keys.add(readKeyboardKey(in));
        }
        return keys;
    }

    /**
     * Fields are read in stream order and end with a nested key list from readKeys, so a layout's
     * length varies with its keys.
     */
    private KeyLabelSpec readLayout(DataInputStream in) throws IOException {
        KeyLabelSpec.KeyLabelSpecBuilder b = KeyLabelSpec.builder();
        b.withWidth(in.readInt());
        b.withFlags(in.readShort());
        b.withFontSize(in.readShort());
        b.withGravity(in.readShort());
        b.withLabel(readString(in));
        b.withHint(readString(in));
        b.withOffsets(readIntPair(in));
        b.withInsets(readIntPair(in));
        b.withPadding(readIntPair(in));
        b.withBounds(readIntPair(in));
        b.withExtents(readIntPair(in));
        b.withMargins(readIntPair(in));
        b.withAlpha(in.readShort());
        b.withPopupKeys(readKeys(in));
        return b.build();
    }

    /**
     * 读取任意数量的布局
     */
    private List readLayouts(DataInputStream in) throws IOException {
        int n = in.readInt();
        // As in readKeys, the range check only logs.
        if (n < 0 || n > 100) {
            Logger.print("Invalid layout count: " + n);
        }
        List out = new ArrayList();
        for (int i = 0; i < n; i++) {
            KeyLabelSpec l = readLayout(in); // 读取单个布局
            // The hint is logged as the tag and the label as the name.
            if (DebugFlags.enabled) {
                Logger.tag("LAYOUT_PARSE").debug("Layout --------------------");
                Logger.tag("LAYOUT_PARSE").debug("Layout Tag: " + l.getHint());
                Logger.tag("LAYOUT_PARSE").debug("Layout Name: " + l.getLabel());
            }
            out.add(l);
        }
        return out;
    }

    /**
     * Each resource is a short code, an int id and a length-prefixed byte array kept undecoded;
     * SkinImage decodes it only when first drawn.
     */
    private List readResources(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0 || n > 1000) {
            Logger.print("Invalid resource count: " + n);
        }
        List out = new ArrayList();
        for (int i = 0; i < n; i++) {
            short code = in.readShort();
            int id = in.readInt();
            byte[] data = readBytes(in);
            out.add(new SkinImage(code, id, data));
        }
        return out;
    }

    /**
     * Consumes a count and that many ints, and keeps none of the values. For example, n = 5 skips
     * 4 + 20 bytes.
     */
    private void skipIntList(DataInputStream in) throws IOException {
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            in.readInt();
        }
    }

    private ToolbarConfig readToolbar(DataInputStream in) throws IOException {
        ToolbarConfig.ToolbarConfigBuilder b = ToolbarConfig.newBuilder();
        
        // 读取columns
        int n = in.readInt();
        // The same count sets the column number and how many toolbar keys follow, so an
        // out-of-range value is logged but still drives the loop below.
        if (n < 0 || n > 100) {
            Logger.print("Invalid toolbar key count: " + n);
        }
        b.setColumns(n);
        
        // 读取其他基础属性
        b.setMargin(readIntPair(in));
        // 读取边距值
        b.setLeftPadding(in.readInt());    // 左边距
        b.setBottomPadding(in.readInt());  // 下边距
        b.setTopPadding(in.readInt());     // 上边距
        b.setRightPadding(in.readInt());   // 右边距
        b.setGap(in.readInt());            // 间距
        b.setSpacing(in.readInt());        // 键间距
        
        // 读取keys列表
        List keys = new ArrayList();
        for (int i = 0; i < n; i++) {
            keys.add(readToolbarKey(in));
        }
        b.setKeys(keys);
        
        return b.build();
    }

    /**
     * Each toolbar key is 26 bytes: a short type, an int flags, an int code and two int pairs.
     */
    private ToolbarKey readToolbarKey(DataInputStream in) throws IOException {
        ToolbarKey.ToolbarKeyBuilder b = ToolbarKey.newBuilder();
        b.setType(in.readShort());
        b.setFlags(in.readInt());
        b.setCode(in.readInt());
        // 读取坐标和尺寸（每个是两个int组成的数组）
        b.setPosition(readIntPair(in));
        b.setSize(readIntPair(in));
        return b.build();
    }

    private byte[] readBytes(DataInputStream in) throws IOException {
        int len = in.readInt();
        // Lengths from 0 to 10,485,760 bytes are accepted, and a zero length gives an empty array.
        // Anything else throws, which the caller of readSkin sees as a failed parse.
        if (len < 0 || len > 10 * 1024 * 1024) { // 10MB limit
            Logger.tag("SkinParser").debug("Invalid byte array length: " + len);
            throw new IOException("Invalid byte array length: " + len);
        }
        byte[] b = new byte[len];
        in.readFully(b);
        return b;
    }

    private int[] readIntPair(DataInputStream in) throws IOException {
        // Reads two consecutive ints into a new two-element array; Java evaluates array
        // initializers left to right, so the first int lands at index 0.
        return new int[]{in.readInt(), in.readInt()};
    }

    private String readString(DataInputStream in) throws IOException {
        int len = in.readInt();
        // Lengths from 0 to 65,536 bytes are accepted, counted in UTF-8 bytes rather than
        // characters; invalid byte sequences are replaced during decoding.
        if (len < 0 || len > 0x10000) { // reasonable limit
            Logger.tag("SkinParser").debug("Invalid string length: " + len);
            throw new IOException("Invalid string length: " + len);
        }
        byte[] bytes = new byte[len];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * The header is the version and encoder shorts, the title string, and the width and height
     * ints, followed by the sections in the order below. Both streams are closed whether the
     * method returns or throws.
     */
    public Skin readSkin(File file) throws IOException {
        try (FileInputStream fis = new FileInputStream(file);
             DataInputStream in = new DataInputStream(fis)) {

            short version = in.readShort();
            short encoder = in.readShort();
            Logger.printf("version: %d, encoder: %d", version, encoder);
            String title = readString(in);
            int width = in.readInt();
            int height = in.readInt();

            KeyboardLayout style = readThemeStyle(in, version);

            ToolbarConfig toolbar = readToolbar(in);

            List layouts = readLayouts(in);

            List keys = readKeyDescriptors(in);

            // Both skip calls must stay: without either one, readResources would start in the
            // middle of a section.
            skipUnknownBlock(in);

            skipIntList(in);

            List resources = readResources(in);


            // The Skin holds the very lists and objects made here, since each builder setter only
            // assigns a reference.
            return Skin.newBuilder()
                    .setVersion(version)
                    .setEncoder(encoder)
                    .setTitle(title)
                    .setWidth(width)
                    .setHeight(height)
                    .setStyle(style)
                    .setToolbar(toolbar)
                    .setLayouts(layouts)
                    .setKeys(keys)
                    .setResources(resources)
                    .build();
        }
    }
}
