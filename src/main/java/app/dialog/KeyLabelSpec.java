/*
 * Describes one key label: its text, hint and popup keys, several int pairs such as padding,
 * margins, bounds, insets and extents, and short-valued font size, gravity, flags and alpha.
 * Callers get an instance only through builder(). Each withX method on KeyLabelSpecBuilder
 * forwards to a package-private static setter that writes one field of the single instance the
 * builder created, and build() hands that instance out. Getters return the stored arrays and list
 * as they are, so later changes to them show through.
 */
package app.dialog;

import java.util.List;

/**
 * 键标签参数类，通过 builder() 创建
 */
public class KeyLabelSpec {
    /**
     * Every two-element array field starts as {0, 0}, so its getter returns a zeroed pair rather
     * than null unless a builder call stored another array or null. The label, hint and popupKeys
     * fields start as null.
     */
    private int[] padding = {0, 0};
    private int[] margins = {0, 0};
    /**
     * Held as a raw List; getPopupKeys returns it typed as List<KeyboardSettings> without checking
     * the elements, so a list holding anything else fails with ClassCastException only where an
     * element is read as KeyboardSettings.
     */
    private List popupKeys;
    private int[] offsets = {0, 0}; 
    private int width;
    private short gravity;
    private short flags;
    private String label;
    private String hint;
    private int[] insets = {0, 0};
    private int[] bounds = {0, 0};
    private short fontSize;
    private int[] extents = {0, 0};
    private short alpha;

    /**
     * These setters are static and package-private and take the target spec as a parameter, so the
     * builder and any class in app.dialog can change a spec, even one already returned by build().
     * Each stores the given reference without copying it.
     */
    static void setOffsets(KeyLabelSpec spec, int[] offsets) {
        spec.offsets = offsets;
    }
    
    static void setBounds(KeyLabelSpec spec, int[] bounds) {
        spec.bounds = bounds;
    }
    
    static void setPadding(KeyLabelSpec spec, int[] padding) {
        spec.padding = padding;
    }
    
    static void setPopupKeys(KeyLabelSpec spec, List popupKeys) {
        spec.popupKeys = popupKeys;
    }

    
    static void setFontSize(KeyLabelSpec spec, short fontSize) {
        spec.fontSize = fontSize;
    }
    
    static void setFlags(KeyLabelSpec spec, short flags) {
        spec.flags = flags;
    }
    
    static void setGravity(KeyLabelSpec spec, short gravity) {
        spec.gravity = gravity;
    }
    
    static void setLabel(KeyLabelSpec spec, String label) {
        spec.label = label;
    }
    
    static void setWidth(KeyLabelSpec spec, int width) {
        spec.width = width;
    }

    
    static void setMargins(KeyLabelSpec spec, int[] margins) {
        spec.margins = margins;
    }

    
    static void setHint(KeyLabelSpec spec, String hint) {
        spec.hint = hint;
    }
    
    static void setInsets(KeyLabelSpec spec, int[] insets) {
        spec.insets = insets;
    }
    
    static void setExtents(KeyLabelSpec spec, int[] extents) {
        spec.extents = extents;
    }
    
    static void setAlpha(KeyLabelSpec spec, short alpha) {
        spec.alpha = alpha;
    }
    
    /**
     * Starts a fresh builder, which creates its own KeyLabelSpec immediately.
     */
    public static KeyLabelSpecBuilder builder() {
        return new KeyLabelSpecBuilder();
    }
    
    public int[] getBounds() {
        return bounds;
    }
    
    public int[] getPadding() {
        return padding;
    }

    public List<KeyboardSettings> getPopupKeys() {
        return popupKeys;
    }
    
    public short getFontSize() {
        return fontSize;
    }
    
    public short getGravity() {
        return gravity;
    }
    
    public String getLabel() {
        return label;
    }

    public int[] getMargins() {
        return margins;
    }

    public String getHint() {
        return hint;
    }
    
    /**
     * Returns the array stored through withInsets.
     */
    public int[] getRtlBackgrounds() {
        return insets;
    }
    
    /**
     * Returns the array stored through withExtents.
     */
    public int[] getPressedRtlBackgrounds() {
        return extents;
    }
    
    public short getAlpha() {
        return alpha;
    }
    
    /**
     * Private, so instances come only from KeyLabelSpecBuilder.
     */
    private KeyLabelSpec() {}

    public static class KeyLabelSpecBuilder {
        private KeyLabelSpec spec = new KeyLabelSpec();
        
        /**
         * Returns the same instance on every call, so withX calls made after build() change the
         * spec already handed out; use one builder per spec.
         */
        public KeyLabelSpec build() {
            return spec;
        }

        public KeyLabelSpecBuilder withOffsets(int[] offsets) {
            setOffsets(spec, offsets);
            return this;
        }
        
        public KeyLabelSpecBuilder withBounds(int[] bounds) {
            setBounds(spec, bounds);
            return this;
        }
        
        public KeyLabelSpecBuilder withPadding(int[] padding) {
            setPadding(spec, padding);
            return this;
        }
        
        public KeyLabelSpecBuilder withPopupKeys(List popupKeys) {
            setPopupKeys(spec, popupKeys);
            return this;
        }

        
        public KeyLabelSpecBuilder withFontSize(short fontSize) {
            setFontSize(spec, fontSize);
            return this;
        }
        
        public KeyLabelSpecBuilder withFlags(short flags) {
            setFlags(spec, flags);
            return this;
        }
        
        public KeyLabelSpecBuilder withGravity(short gravity) {
            setGravity(spec, gravity);
            return this;
        }
        
        public KeyLabelSpecBuilder withLabel(String label) {
            setLabel(spec, label);
            return this;
        }
        
        public KeyLabelSpecBuilder withWidth(int width) {
            setWidth(spec, width);
            return this;
        }
        

        public KeyLabelSpecBuilder withMargins(int[] margins) {
            setMargins(spec, margins);
            return this;
        }

        public KeyLabelSpecBuilder withHint(String hint) {
            setHint(spec, hint);
            return this;
        }
        
        public KeyLabelSpecBuilder withInsets(int[] insets) {
            setInsets(spec, insets);
            return this;
        }
        
        public KeyLabelSpecBuilder withExtents(int[] extents) {
            setExtents(spec, extents);
            return this;
        }
        
        public KeyLabelSpecBuilder withAlpha(short alpha) {
            setAlpha(spec, alpha);
            return this;
        }
    }
}
