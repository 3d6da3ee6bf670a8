/*
 * Holds a key code plus a padding pair and a margin pair, each pair starting as {0, 0}. Instances
 * come only from builder(): its withX methods call the package-private static setters on one
 * instance, and build() returns that instance.
 */
package app.dialog;

/**
 * 键的度量参数类，通过 builder() 创建
 */
public class KeyMetrics {
    private int[] margins = {0, 0};
    private int[] padding = {0, 0};
    private short keyCode;

    static void setPadding(KeyMetrics settings, int[] padding) {
        settings.padding = padding;
    }


    public static KeyMetricsBuilder builder() {
        return new KeyMetricsBuilder();
    }

    static void setMargins(KeyMetrics settings, int[] margins) {
        settings.margins = margins;
    }


    static void setKeyCode(KeyMetrics settings, short keyCode) {
        settings.keyCode = keyCode;
    }



    private KeyMetrics() {
    }

    public static class KeyMetricsBuilder {
        private KeyMetrics settings = new KeyMetrics();

        /**
         * Hands out the same instance every time, so later withX calls still change it.
         */
        public KeyMetrics build() {
            return settings;
        }

        public KeyMetricsBuilder withPadding(int[] padding) {
            KeyMetrics.setPadding(settings, padding);
            return this;
        }

        public KeyMetricsBuilder withMargins(int[] margins) {
            KeyMetrics.setMargins(settings, margins);
            return this;
        }

        public KeyMetricsBuilder withKeyCode(short keyCode) {
            KeyMetrics.setKeyCode(settings, keyCode);
            return this;
        }

    }
}
