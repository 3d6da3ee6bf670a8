/*
 * Holds one shared immutable set of values: a 4 dp nine-grid label shift, a 12 dp hint baseline
 * and a 0.9 text scale.
 */
package belteren;

final class KeyMetrics {
    private static final KeyMetrics DEFAULT = new KeyMetrics(4.0F, 12.0F, 0.9F);
    final float topGap;
    final float bottomGap;
    final float textScale;

    private KeyMetrics(float topGap, float bottomGap, float textScale) {
        this.topGap = topGap;
        this.bottomGap = bottomGap;
        this.textScale = textScale;
    }

    static KeyMetrics getDefault() {
        return DEFAULT;
    }
}
