// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), not served by the registry: a response
// from Douyin.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {

    public int errorCode;
    public String errorMsg;
}
