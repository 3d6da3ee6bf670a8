// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), not served by the registry: a request
// from Douyin.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
}
