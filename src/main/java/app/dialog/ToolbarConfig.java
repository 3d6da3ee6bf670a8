/*
 * Holds a toolbar's column count, margin pair, four paddings, gap, spacing and key list, as filled
 * by SkinParser through ToolbarConfigBuilder. Each static setter writes one field of the instance
 * it is given and is reached only through the builder. build returns the very object the builder
 * has been filling. Only the margin, the spacing (through getHeight) and the keys can be read
 * back.
 */
package app.dialog;

import java.util.List;

public class ToolbarConfig {
    private int columns = 0;
    /**
     * Starts as {0, 0} and is replaced, not copied, by setMargin. getMargin hands out this same
     * array, so writing to it changes the config.
     */
    private int[] margin = {0, 0}; // 外边距（x,y）
    private int topPadding = 0; // 上边距
    private int bottomPadding = 0; // 下边距
    private int leftPadding = 0; // 左边距
    private int rightPadding = 0; // 右边距
    private int gap = 0; // 间距
    private int spacing = 0; // 键间距
    private List keys;

    static void setMargin(ToolbarConfig instance, int[] value) {
        instance.margin = value;
    }

    static void setRightPadding(ToolbarConfig instance, int value) {
        instance.rightPadding = value;
    }

    static void setGap(ToolbarConfig instance, int value) {
        instance.gap = value;
    }

    static void setTopPadding(ToolbarConfig instance, int value) {
        instance.topPadding = value;
    }

    static void setBottomPadding(ToolbarConfig instance, int value) {
        instance.bottomPadding = value;
    }

    static void setLeftPadding(ToolbarConfig instance, int value) {
        instance.leftPadding = value;
    }

    static void setSpacing(ToolbarConfig instance, int value) {
        instance.spacing = value;
    }

    static void setKeys(ToolbarConfig instance, List value) {
        instance.keys = value;
    }

    static void setColumns(ToolbarConfig instance, int value) {
        instance.columns = value;
    }

    public static ToolbarConfigBuilder newBuilder() {
        return new ToolbarConfigBuilder();
    }

    public int[] getMargin() {
        return margin;
    }

    /**
     * Returns the spacing field, which the parser reads as the last int before the toolbar keys.
     */
    public int getHeight() {
        return spacing;
    }

    /**
     * Holds ToolbarKey objects as the parser fills them, with the element type unchecked. The list
     * is null until setKeys runs.
     */
    public List<ToolbarKey> getKeys() {
        return keys;
    }

    /**
     * Works on one ToolbarConfig created in its constructor, so setters called after build still
     * change the returned object.
     */
    public static class ToolbarConfigBuilder {

        private ToolbarConfig instance;

        public ToolbarConfigBuilder() {
            instance = new ToolbarConfig();
        }

        public ToolbarConfig build() {
            return instance;
        }

        public ToolbarConfigBuilder setMargin(int[] value) {
            ToolbarConfig.setMargin(instance, value);
            return this;
        }

        public ToolbarConfigBuilder setRightPadding(int value) {
            ToolbarConfig.setRightPadding(instance, value);
            return this;
        }

        public ToolbarConfigBuilder setGap(int value) {
            ToolbarConfig.setGap(instance, value);
            return this;
        }

        public ToolbarConfigBuilder setTopPadding(int value) {
            ToolbarConfig.setTopPadding(instance, value);
            return this;
        }

        public ToolbarConfigBuilder setBottomPadding(int value) {
            ToolbarConfig.setBottomPadding(instance, value);
            return this;
        }

        public ToolbarConfigBuilder setLeftPadding(int value) {
            ToolbarConfig.setLeftPadding(instance, value);
            return this;
        }

        public ToolbarConfigBuilder setSpacing(int value) {
            ToolbarConfig.setSpacing(instance, value);
            return this;
        }

        public ToolbarConfigBuilder setKeys(List value) {
            ToolbarConfig.setKeys(instance, value);
            return this;
        }

        public ToolbarConfigBuilder setColumns(int value) {
            ToolbarConfig.setColumns(instance, value);
            return this;
        }

    }

    private ToolbarConfig() {
    }
}
