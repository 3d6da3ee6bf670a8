// Stand-in for the Jiguang one-click login SDK (cn.jiguang.verifysdk, JVerification), not served by
// the registry: whether the SDK may read the SIM's ICCID; this stand-in reads nothing.
package cn.jiguang.verifysdk.api;

public class JVerifyDevicePermissions {

    public static void setIccidEnable(boolean enable) {
    }
}
