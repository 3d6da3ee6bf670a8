/*
 * Holds one toolbar key as SkinParser reads it: a short type, two ints and two int pairs. Each
 * getter returns the field noted on it, whatever its name suggests.
 */
package app.dialog;

public class ToolbarKey {
    private short type;
    private int flags;
    private int code;
    private int[] position = {0, 0}; // 位置（x,y）
    private int[] size = {0, 0}; // 尺寸（width,height）

    static void setCode(ToolbarKey instance, int value) {
        instance.code = value;
    }

    static void setPosition(ToolbarKey instance, int[] value) {
        instance.position = value;
    }

    static void setSize(ToolbarKey instance, int[] value) {
        instance.size = value;
    }

    static void setType(ToolbarKey instance, short value) {
        instance.type = value;
    }

    static void setFlags(ToolbarKey instance, int value) {
        instance.flags = value;
    }

    public static ToolbarKeyBuilder newBuilder() {
        return new ToolbarKeyBuilder();
    }

    /**
     * Returns code, the third value of a key in the file.
     */
    public int getKeyHeight() {
        return code;
    }

    /**
     * getBackgrounds returns position and getPressedBackgrounds returns size, the first and second
     * int pairs of a key.
     */
    public int[] getBackgrounds() {
        return position;
    }

    public int[] getPressedBackgrounds() {
        return size;
    }

    public short getType() {
        return type;
    }

    /**
     * Returns flags, the int read right after the type.
     */
    public int getKeyWidth() {
        return flags;
    }

    /**
     * Fills one ToolbarKey made in its constructor and returns that same object from build.
     */
    public static class ToolbarKeyBuilder {

        private final ToolbarKey instance;

        public ToolbarKeyBuilder() {
            instance = new ToolbarKey();
        }

        public ToolbarKey build() {
            return instance;
        }

        public ToolbarKeyBuilder setCode(int value) {
            ToolbarKey.setCode(instance, value);
            return this;
        }

        public ToolbarKeyBuilder setPosition(int[] value) {
            ToolbarKey.setPosition(instance, value);
            return this;
        }

        public ToolbarKeyBuilder setSize(int[] value) {
            ToolbarKey.setSize(instance, value);
            return this;
        }

        public ToolbarKeyBuilder setType(short value) {
            ToolbarKey.setType(instance, value);
            return this;
        }

        public ToolbarKeyBuilder setFlags(int value) {
            ToolbarKey.setFlags(instance, value);
            return this;
        }

    }

    private ToolbarKey() {
    }
}
