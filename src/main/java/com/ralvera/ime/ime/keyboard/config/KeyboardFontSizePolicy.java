/*
 * Picks a base keyboard text size in dp. A device's smallest screen width is mapped to a Preset,
 * and the preset's multiplier is applied to the 18.6 dp standard size. A FloatingTabletContext
 * anywhere in a Context's wrapper chain overrides this. In that case the preset it carries selects
 * fixed, smaller sizes for the tablet presets. A null preset falls back to STANDARD_PHONE and a
 * null context falls back to width 393 in every entry point.
 */
package com.ralvera.ime.ime.keyboard.config;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

/**
 * 通用键盘字号策略：
 * 按设备最小宽度解析 preset，再由 preset 算出基础字号。
 */
public final class KeyboardFontSizePolicy {
    /**
     * Multipliers scale STANDARD_BASE_TEXT_SIZE_DP. For example, STANDARD_PHONE gives 18.6 × 1.0 =
     * 18.6 dp and LARGE_TABLET gives 18.6 × 1.4 = 26.04 dp.
     */
    @SuppressWarnings("unused")
    public enum Preset {
        COMPACT_PHONE(0.82f),
        SMALL_PHONE(0.9f),
        STANDARD_PHONE(1.0f),
        LARGE_PHONE(1.1f),
        XLARGE_PHONE(1.2f),
        COMPACT_TABLET(1.2f),
        STANDARD_TABLET(1.3f),
        LARGE_TABLET(1.4f);

        private final float baseSizeMultiplier;

        Preset(float baseSizeMultiplier) {
            this.baseSizeMultiplier = baseSizeMultiplier;
        }

        public float getBaseSizeMultiplier() {
            return baseSizeMultiplier;
        }
    }

    /**
     * 标准基础字号。
     */
    public static final float STANDARD_BASE_TEXT_SIZE_DP = 18.6f;

    /**
     * Each threshold is an exclusive upper bound checked in ascending order in resolvePreset(int).
     * STANDARD_TABLET_MAX_DP (700) is checked before LARGE_TABLET_MAX_DP (800), despite the
     * declaration order.
     */
    private static final int SMALL_PHONE_MAX_DP = 320;
    private static final int STANDARD_PHONE_MAX_DP = 360;
    private static final int LARGE_PHONE_MAX_DP = 400;
    private static final int XLARGE_PHONE_MAX_DP = 480;
    private static final int PHONE_MAX_DP = 600;
    private static final int LARGE_TABLET_MAX_DP = 800;
    private static final int STANDARD_TABLET_MAX_DP = 700;

    /**
     * Used both for a null or size-less context and for non-positive widths. 393 resolves to
     * STANDARD_PHONE.
     */
    public static final int FALLBACK_SMALLEST_WIDTH_DP = 393;

    /**
     * 悬浮平板的基础字号：平板 preset 使用较小的固定字号，
     * 其余 preset 与 {@link #getBaseTextSizeDp(Preset)} 相同。
     */
    public static float getFloatingTabletBaseTextSizeDp(Preset devicePreset) {
        Preset normalized = devicePreset == null ? Preset.STANDARD_PHONE : devicePreset;
        return switch (normalized) {
            case COMPACT_TABLET -> STANDARD_BASE_TEXT_SIZE_DP;
            // These fixed floating sizes are below the regular tablet sizes: 18.6 × 1.3 = 24.18
            // and 18.6 × 1.4 = 26.04.
            case STANDARD_TABLET -> 19.529999f;
            case LARGE_TABLET -> 20.460001f;
            default -> getBaseTextSizeDp(normalized);
        };
    }

    /**
     * 悬浮平板窗口使用的 Context，携带设备 preset；没有它时，键盘按普通 Context 计算基础尺寸。
     */
    public static final class FloatingTabletContext extends ContextThemeWrapper {
        /**
         * Read by getBaseTextSizeDp(Context) during the wrapper-chain walk. It may be null, which
         * later maps to STANDARD_PHONE.
         */
        private final Preset devicePreset;

        public FloatingTabletContext(Context base, int themeResId, Preset devicePreset) {
            super(base, themeResId);
            this.devicePreset = devicePreset;
        }
    }

    private KeyboardFontSizePolicy() {
    }

    /**
     * 沿 Context 链查找悬浮平板 Context；找不到时按最小屏幕宽度解析 preset。
     */
    public static float getBaseTextSizeDp(Context context) {
        Context current = context;
        // The walk stops at the first non-wrapper, including null, so a plain Context with no
        // FloatingTabletContext falls through to width-based resolution.
        while (current instanceof ContextWrapper wrapper) {
            if (current instanceof FloatingTabletContext floatingTabletContext) {
                return getFloatingTabletBaseTextSizeDp(floatingTabletContext.devicePreset);
            }
            current = wrapper.getBaseContext();
        }
        // Uses the original context, not the end of the chain, so the size comes from that
        // context's own configuration.
        return getBaseTextSizeDp(resolvePreset(context));
    }

    public static float getBaseTextSizeDp(Preset preset) {
        Preset safePreset = preset == null ? Preset.STANDARD_PHONE : preset;
        return STANDARD_BASE_TEXT_SIZE_DP * safePreset.getBaseSizeMultiplier();
    }

    /**
     * 读取当前上下文的最小宽度，不存在则兜底为 393。
     */
    public static int getSmallestScreenWidthDp(Context context) {
        if (context == null) {
            return FALLBACK_SMALLEST_WIDTH_DP;
        }
        Configuration configuration = context.getResources().getConfiguration();
        int smallestWidthDp = configuration.smallestScreenWidthDp;
        // Android reports 0 when the smallest width is undefined, so only a positive value is used
        // directly.
        if (smallestWidthDp > 0) {
            return smallestWidthDp;
        }
        int widthDp = configuration.screenWidthDp;
        int heightDp = configuration.screenHeightDp;
        // Example: width 800 and height 1280 with no smallest width gives 800. If only one
        // dimension is positive, that one is used.
        if (widthDp > 0 && heightDp > 0) {
            return Math.min(widthDp, heightDp);
        }
        if (widthDp > 0) {
            return widthDp;
        }
        if (heightDp > 0) {
            return heightDp;
        }
        return FALLBACK_SMALLEST_WIDTH_DP;
    }

    public static Preset resolvePreset(Context context) {
        return resolvePreset(getSmallestScreenWidthDp(context));
    }

    public static Preset resolvePreset(int smallestWidthDp) {
        // Example: 393 is not below 320 or 360 but is below 400, giving STANDARD_PHONE. 650 gives
        // COMPACT_TABLET, 750 gives STANDARD_TABLET, and 800 or more gives LARGE_TABLET.
        int safeWidthDp = smallestWidthDp > 0 ? smallestWidthDp : FALLBACK_SMALLEST_WIDTH_DP;
        if (safeWidthDp < SMALL_PHONE_MAX_DP) {
            return Preset.COMPACT_PHONE;
        }
        if (safeWidthDp < STANDARD_PHONE_MAX_DP) {
            return Preset.SMALL_PHONE;
        }
        if (safeWidthDp < LARGE_PHONE_MAX_DP) {
            return Preset.STANDARD_PHONE;
        }
        if (safeWidthDp < XLARGE_PHONE_MAX_DP) {
            return Preset.LARGE_PHONE;
        }
        if (safeWidthDp < PHONE_MAX_DP) {
            return Preset.XLARGE_PHONE;
        }
        if (safeWidthDp < STANDARD_TABLET_MAX_DP) {
            return Preset.COMPACT_TABLET;
        }
        if (safeWidthDp < LARGE_TABLET_MAX_DP) {
            return Preset.STANDARD_TABLET;
        }
        return Preset.LARGE_TABLET;
    }
}
