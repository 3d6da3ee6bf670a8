// Stand-in for the Jiguang one-click login SDK (cn.jiguang.verifysdk, JVerification), not served by
// the registry: which device data the SDK may collect; this stand-in collects none.
package cn.jiguang.verifysdk.api;

public class JVerifyCollectControl {

    private JVerifyCollectControl() {
    }

    public static class Builder {

        public Builder cell(boolean enable) {
            return this;
        }

        public Builder imei(boolean enable) {
            return this;
        }

        public Builder imsi(boolean enable) {
            return this;
        }

        public Builder mac(boolean enable) {
            return this;
        }

        public JVerifyCollectControl build() {
            return new JVerifyCollectControl();
        }
    }
}
