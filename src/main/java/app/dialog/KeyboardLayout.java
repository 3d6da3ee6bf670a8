/*
 * Carries a keyboard layout's int arrays, most of them pairs, together with a row count; a layout
 * is built once through builder() and then read through getters. KeyboardLayoutBuilder owns a
 * single instance from the moment it is created. Each withLayoutBoundsN or withLayoutRowCount call
 * forwards to the package-private static setter of the same name, and build() returns that
 * instance. Getter names differ from the field names (getColors reads layoutBounds1), so the field
 * each getter reads is noted beside it. Arrays are stored and returned by reference and are not
 * copied anywhere in this class.
 */
package app.dialog;

/**
 * 键盘布局参数类，通过 builder() 创建
 */
public class KeyboardLayout {
    /**
     * Reads layoutBounds1, the only field that starts as an empty array. Without a
     * withLayoutBounds1 call the result has length zero, and indexing [0] throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[] getColors() {
        return layoutBounds1;
    }

    /**
     * Reads layoutBounds5, which stays {0, 0} until withLayoutBounds5 replaces it.
     */
    public int[] getLayoutBounds5() {
        return layoutBounds5;
    }

    /**
     * Reads layoutBounds4 and returns whatever array the builder stored, including null if null
     * was passed in.
     */
    public int[] getLayoutBounds4() {
        return layoutBounds4;
    }

    /**
     * Reads layoutBounds42, which changes only through withLayoutBounds42 or setLayoutBounds42.
     */
    public int[] getLayoutBounds42() {
        return layoutBounds42;
    }

    /**
     * Reads layoutBounds40. The field is returned by reference, so writing into the returned array
     * also changes this layout.
     */
    public int[] getLayoutBounds40() {
        return layoutBounds40;
    }

    /**
     * Returns the row count, which is 0 until withLayoutRowCount is called. The setter does no
     * checking, so zero and negative values come back unchanged.
     */
    public int getLayoutRowCount() {
        return layoutRowCount;
    }

    /**
     * Reads layoutBounds41, which defaults to the pair {0, 0}.
     */
    public int[] getLayoutBounds41() {
        return layoutBounds41;
    }

    /**
     * Reads layoutBounds43; every call returns the same array object.
     */
    public int[] getLayoutBounds43() {
        return layoutBounds43;
    }

    /**
     * Reads layoutBounds32, which is stored through withLayoutBounds32.
     */
    public int[] getLayoutBounds32() {
        return layoutBounds32;
    }

    /**
     * Tab indicator colors come from layoutBounds35, filled by withLayoutBounds35.
     */
    public int[] getTabIndicatorColors() {
        return layoutBounds35;
    }

    /**
     * Tab selected colors come from layoutBounds34, filled by withLayoutBounds34.
     */
    public int[] getTabSelectedColors() {
        return layoutBounds34;
    }

    /**
     * Tab text colors come from layoutBounds33, filled by withLayoutBounds33.
     */
    public int[] getTabTextColors() {
        return layoutBounds33;
    }

    /**
     * Background IDs come from layoutBounds31; with no builder call, both entries are 0.
     */
    public int[] getBackgroundIds() {
        return layoutBounds31;
    }

    /**
     * Background colors come from layoutBounds9, not from the numbers in the 30s that the
     * neighbouring tab getters read.
     */
    public int[] getBackgroundColors() {
        return layoutBounds9;
    }

    /**
     * Keyboard backgrounds come from layoutBounds12, set through withLayoutBounds12.
     */
    public int[] getKeyboardBackgrounds() {
        return layoutBounds12;
    }

    /**
     * Selected text colors come from layoutBounds11, set through withLayoutBounds11.
     */
    public int[] getSelectedTextColors() {
        return layoutBounds11;
    }

    /**
     * Input area colors come from layoutBounds2, set through withLayoutBounds2.
     */
    public int[] getInputAreaColors() {
        return layoutBounds2;
    }

    /**
     * Hint colors come from layoutBounds3, set through withLayoutBounds3.
     */
    public int[] getHintColors() {
        return layoutBounds3;
    }

    /**
     * Text colors come from layoutBounds10, so plain and selected text colors live in the adjacent
     * fields 10 and 11.
     */
    public int[] getTextColors() {
        return layoutBounds10;
    }
    /**
     * Apart from layoutBounds1, every array field starts as the pair {0, 0} and layoutRowCount
     * starts as 0, so a value the builder never set reads as zeros rather than null.
     */
    private int[] layoutBounds43={0, 0};
    private int[] layoutBounds42={0, 0};
    private int[] layoutBounds41={0, 0};
    private int[] layoutBounds40={0, 0};
    private int layoutRowCount=0;
    private int[] layoutBounds38={0, 0};
    private int[] layoutBounds37={0, 0};
    private int[] layoutBounds36={0, 0};
    private int[] layoutBounds35={0, 0};
    private int[] layoutBounds34={0, 0};
    private int[] layoutBounds33={0, 0};
    private int[] layoutBounds32={0, 0};
    private int[] layoutBounds31={0, 0};
    private int[] layoutBounds30={0, 0};
    private int[] layoutBounds29={0, 0};
    private int[] layoutBounds28={0, 0};
    private int[] layoutBounds27={0, 0};
    private int[] layoutBounds26={0, 0};
    private int[] layoutBounds25={0, 0};
    private int[] layoutBounds24={0, 0};
    private int[] layoutBounds23={0, 0};
    private int[] layoutBounds22={0, 0};
    private int[] layoutBounds21={0, 0};
    private int[] layoutBounds20={0, 0};
    private int[] layoutBounds19={0, 0};
    private int[] layoutBounds18={0, 0};
    private int[] layoutBounds17={0, 0};
    private int[] layoutBounds16={0, 0};
    private int[] layoutBounds15={0, 0};
    private int[] layoutBounds14={0, 0};
    private int[] layoutBounds13={0, 0};
    private int[] layoutBounds12={0, 0};
    private int[] layoutBounds11={0, 0};
    private int[] layoutBounds10={0, 0};
    private int[] layoutBounds9={0, 0};
    private int[] layoutBounds8={0, 0};
    private int[] layoutBounds7={0, 0};
    private int[] layoutBounds6={0, 0};
    private int[] layoutBounds5={0, 0};
    private int[] layoutBounds4={0, 0};
    private int[] layoutBounds3={0, 0};
    private int[] layoutBounds2={0, 0};
    /**
     * Empty by default, unlike every other array here; code that expects two entries has to check
     * the length first.
     */
    private int[] layoutBounds1={};

    /**
     * Private, so a layout is created only by the field initializer in KeyboardLayoutBuilder.
     */
    private KeyboardLayout() {
    }

    /**
     * Each call returns a new builder with its own fresh layout, so separate builds never share
     * state.
     */
    public static KeyboardLayoutBuilder builder() {
        return new KeyboardLayoutBuilder();
    }

    /**
     * These static setters are package-private and take the target layout explicitly, so any class
     * in app.dialog can alter a layout even after build(). They assign the reference without
     * validating or copying it.
     */
    static void setLayoutBounds27(KeyboardLayout layout, int[] layoutBounds27) {
        layout.layoutBounds27 = layoutBounds27;
    }

    static void setLayoutBounds26(KeyboardLayout layout, int[] layoutBounds26) {
        layout.layoutBounds26 = layoutBounds26;
    }

    static void setLayoutBounds29(KeyboardLayout layout, int[] layoutBounds29) {
        layout.layoutBounds29 = layoutBounds29;
    }

    static void setLayoutBounds28(KeyboardLayout layout, int[] layoutBounds28) {
        layout.layoutBounds28 = layoutBounds28;
    }

    static void setLayoutBounds30(KeyboardLayout layout, int[] layoutBounds30) {
        layout.layoutBounds30 = layoutBounds30;
    }

    static void setLayoutBounds35(KeyboardLayout layout, int[] layoutBounds35) {
        layout.layoutBounds35 = layoutBounds35;
    }

    static void setLayoutBounds34(KeyboardLayout layout, int[] layoutBounds34) {
        layout.layoutBounds34 = layoutBounds34;
    }

    static void setLayoutBounds33(KeyboardLayout layout, int[] layoutBounds33) {
        layout.layoutBounds33 = layoutBounds33;
    }

    static void setLayoutBounds31(KeyboardLayout layout, int[] layoutBounds31) {
        layout.layoutBounds31 = layoutBounds31;
    }

    static void setLayoutBounds9(KeyboardLayout layout, int[] layoutBounds9) {
        layout.layoutBounds9 = layoutBounds9;
    }

    static void setLayoutBounds13(KeyboardLayout layout, int[] layoutBounds13) {
        layout.layoutBounds13 = layoutBounds13;
    }

    static void setLayoutBounds14(KeyboardLayout layout, int[] layoutBounds14) {
        layout.layoutBounds14 = layoutBounds14;
    }

    static void setLayoutBounds16(KeyboardLayout layout, int[] layoutBounds16) {
        layout.layoutBounds16 = layoutBounds16;
    }

    static void setLayoutBounds15(KeyboardLayout layout, int[] layoutBounds15) {
        layout.layoutBounds15 = layoutBounds15;
    }

    static void setLayoutBounds10(KeyboardLayout layout, int[] layoutBounds10) {
        layout.layoutBounds10 = layoutBounds10;
    }

    static void setLayoutBounds11(KeyboardLayout layout, int[] layoutBounds11) {
        layout.layoutBounds11 = layoutBounds11;
    }

    static void setLayoutBounds12(KeyboardLayout layout, int[] layoutBounds12) {
        layout.layoutBounds12 = layoutBounds12;
    }

    static void setLayoutBounds24(KeyboardLayout layout, int[] layoutBounds24) {
        layout.layoutBounds24 = layoutBounds24;
    }

    static void setLayoutBounds3(KeyboardLayout layout, int[] layoutBounds3) {
        layout.layoutBounds3 = layoutBounds3;
    }

    static void setLayoutBounds2(KeyboardLayout layout, int[] layoutBounds2) {
        layout.layoutBounds2 = layoutBounds2;
    }

    static void setLayoutBounds1(KeyboardLayout layout, int[] layoutBounds1) {
        layout.layoutBounds1 = layoutBounds1;
    }

    static void setLayoutBounds18(KeyboardLayout layout, int[] layoutBounds18) {
        layout.layoutBounds18 = layoutBounds18;
    }

    static void setLayoutBounds17(KeyboardLayout layout, int[] layoutBounds17) {
        layout.layoutBounds17 = layoutBounds17;
    }

    static void setLayoutBounds19(KeyboardLayout layout, int[] layoutBounds19) {
        layout.layoutBounds19 = layoutBounds19;
    }

    static void setLayoutBounds5(KeyboardLayout layout, int[] layoutBounds5) {
        layout.layoutBounds5 = layoutBounds5;
    }

    static void setLayoutBounds4(KeyboardLayout layout, int[] layoutBounds4) {
        layout.layoutBounds4 = layoutBounds4;
    }

    static void setLayoutBounds42(KeyboardLayout layout, int[] layoutBounds42) {
        layout.layoutBounds42 = layoutBounds42;
    }

    static void setLayoutBounds40(KeyboardLayout layout, int[] layoutBounds40) {
        layout.layoutBounds40 = layoutBounds40;
    }

    /**
     * Stores the count exactly as given; nothing here keeps it consistent with the lengths of the
     * bound arrays.
     */
    static void setLayoutRowCount(KeyboardLayout layout, int layoutRowCount) {
        layout.layoutRowCount = layoutRowCount;
    }

    static void setLayoutBounds41(KeyboardLayout layout, int[] layoutBounds41) {
        layout.layoutBounds41 = layoutBounds41;
    }

    static void setLayoutBounds43(KeyboardLayout layout, int[] layoutBounds43) {
        layout.layoutBounds43 = layoutBounds43;
    }

    static void setLayoutBounds20(KeyboardLayout layout, int[] layoutBounds20) {
        layout.layoutBounds20 = layoutBounds20;
    }

    static void setLayoutBounds21(KeyboardLayout layout, int[] layoutBounds21) {
        layout.layoutBounds21 = layoutBounds21;
    }

    static void setLayoutBounds36(KeyboardLayout layout, int[] layoutBounds36) {
        layout.layoutBounds36 = layoutBounds36;
    }

    static void setLayoutBounds38(KeyboardLayout layout, int[] layoutBounds38) {
        layout.layoutBounds38 = layoutBounds38;
    }

    static void setLayoutBounds37(KeyboardLayout layout, int[] layoutBounds37) {
        layout.layoutBounds37 = layoutBounds37;
    }

    static void setLayoutBounds23(KeyboardLayout layout, int[] layoutBounds23) {
        layout.layoutBounds23 = layoutBounds23;
    }

    static void setLayoutBounds22(KeyboardLayout layout, int[] layoutBounds22) {
        layout.layoutBounds22 = layoutBounds22;
    }

    static void setLayoutBounds7(KeyboardLayout layout, int[] layoutBounds7) {
        layout.layoutBounds7 = layoutBounds7;
    }

    static void setLayoutBounds6(KeyboardLayout layout, int[] layoutBounds6) {
        layout.layoutBounds6 = layoutBounds6;
    }

    static void setLayoutBounds8(KeyboardLayout layout, int[] layoutBounds8) {
        layout.layoutBounds8 = layoutBounds8;
    }

    static void setLayoutBounds32(KeyboardLayout layout, int[] layoutBounds32) {
        layout.layoutBounds32 = layoutBounds32;
    }

    static void setLayoutBounds25(KeyboardLayout layout, int[] layoutBounds25) {
        layout.layoutBounds25 = layoutBounds25;
    }

    /**
     * Holds exactly one KeyboardLayout. The with-calls may come in any order, and a later call for
     * the same field overwrites the earlier value.
     */
    public static class KeyboardLayoutBuilder {
        private KeyboardLayout layout = new KeyboardLayout();

        /**
         * Each withLayoutBoundsN stores its argument in the field with the same number and returns
         * this, so calls can be chained.
         */
        public KeyboardLayoutBuilder withLayoutBounds25(int[] layoutBounds25) {
            setLayoutBounds25(layout, layoutBounds25);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds27(int[] layoutBounds27) {
            setLayoutBounds27(layout, layoutBounds27);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds26(int[] layoutBounds26) {
            setLayoutBounds26(layout, layoutBounds26);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds29(int[] layoutBounds29) {
            setLayoutBounds29(layout, layoutBounds29);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds28(int[] layoutBounds28) {
            setLayoutBounds28(layout, layoutBounds28);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds30(int[] layoutBounds30) {
            setLayoutBounds30(layout, layoutBounds30);
            return this;
        }


        public KeyboardLayoutBuilder withLayoutBounds35(int[] layoutBounds35) {
            setLayoutBounds35(layout, layoutBounds35);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds34(int[] layoutBounds34) {
            setLayoutBounds34(layout, layoutBounds34);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds33(int[] layoutBounds33) {
            setLayoutBounds33(layout, layoutBounds33);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds31(int[] layoutBounds31) {
            setLayoutBounds31(layout, layoutBounds31);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds9(int[] layoutBounds9) {
            setLayoutBounds9(layout, layoutBounds9);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds13(int[] layoutBounds13) {
            setLayoutBounds13(layout, layoutBounds13);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds14(int[] layoutBounds14) {
            setLayoutBounds14(layout, layoutBounds14);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds16(int[] layoutBounds16) {
            setLayoutBounds16(layout, layoutBounds16);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds15(int[] layoutBounds15) {
            setLayoutBounds15(layout, layoutBounds15);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds10(int[] layoutBounds10) {
            setLayoutBounds10(layout, layoutBounds10);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds11(int[] layoutBounds11) {
            setLayoutBounds11(layout, layoutBounds11);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds12(int[] layoutBounds12) {
            setLayoutBounds12(layout, layoutBounds12);
            return this;
        }

        /**
         * Returns the builder's single instance, not a copy. Calling build() twice yields the same
         * object, and with-calls made afterwards still change it.
         */
        public KeyboardLayout build() {
            return layout;
        }

        public KeyboardLayoutBuilder withLayoutBounds24(int[] layoutBounds24) {
            setLayoutBounds24(layout, layoutBounds24);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds3(int[] layoutBounds3) {
            setLayoutBounds3(layout, layoutBounds3);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds2(int[] layoutBounds2) {
            setLayoutBounds2(layout, layoutBounds2);
            return this;
        }

        /**
         * Outside app.dialog, this is the only way to give getColors() a non-empty array.
         */
        public KeyboardLayoutBuilder withLayoutBounds1(int[] layoutBounds1) {
            setLayoutBounds1(layout, layoutBounds1);
            return this;
        }


        public KeyboardLayoutBuilder withLayoutBounds18(int[] layoutBounds18) {
            setLayoutBounds18(layout, layoutBounds18);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds17(int[] layoutBounds17) {
            setLayoutBounds17(layout, layoutBounds17);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds19(int[] layoutBounds19) {
            setLayoutBounds19(layout, layoutBounds19);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds5(int[] layoutBounds5) {
            setLayoutBounds5(layout, layoutBounds5);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds4(int[] layoutBounds4) {
            setLayoutBounds4(layout, layoutBounds4);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds42(int[] layoutBounds42) {
            setLayoutBounds42(layout, layoutBounds42);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds40(int[] layoutBounds40) {
            setLayoutBounds40(layout, layoutBounds40);
            return this;
        }

        /**
         * The row count has no array counterpart; the value goes straight to setLayoutRowCount.
         */
        public KeyboardLayoutBuilder withLayoutRowCount(int layoutRowCount) {
            setLayoutRowCount(layout, layoutRowCount);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds41(int[] layoutBounds41) {
            setLayoutBounds41(layout, layoutBounds41);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds43(int[] layoutBounds43) {
            setLayoutBounds43(layout, layoutBounds43);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds20(int[] layoutBounds20) {
            setLayoutBounds20(layout, layoutBounds20);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds21(int[] layoutBounds21) {
            setLayoutBounds21(layout, layoutBounds21);
            return this;
        }


        public KeyboardLayoutBuilder withLayoutBounds36(int[] layoutBounds36) {
            setLayoutBounds36(layout, layoutBounds36);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds38(int[] layoutBounds38) {
            setLayoutBounds38(layout, layoutBounds38);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds37(int[] layoutBounds37) {
            setLayoutBounds37(layout, layoutBounds37);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds23(int[] layoutBounds23) {
            setLayoutBounds23(layout, layoutBounds23);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds22(int[] layoutBounds22) {
            setLayoutBounds22(layout, layoutBounds22);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds7(int[] layoutBounds7) {
            setLayoutBounds7(layout, layoutBounds7);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds6(int[] layoutBounds6) {
            setLayoutBounds6(layout, layoutBounds6);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds8(int[] layoutBounds8) {
            setLayoutBounds8(layout, layoutBounds8);
            return this;
        }

        public KeyboardLayoutBuilder withLayoutBounds32(int[] layoutBounds32) {
            setLayoutBounds32(layout, layoutBounds32);
            return this;
        }

    }
}
