// Stand-in for the Jiguang one-click login SDK (cn.jiguang.verifysdk, JVerification), not served by
// the registry: told to close the login page.
package cn.jiguang.verifysdk;

public interface CloseListener {

    void close();
}
