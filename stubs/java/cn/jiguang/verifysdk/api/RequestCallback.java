// Stand-in for the Jiguang one-click login SDK (cn.jiguang.verifysdk, JVerification), not served by
// the registry: the answer to a request.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {

    void onResult(int code, T msg);
}
