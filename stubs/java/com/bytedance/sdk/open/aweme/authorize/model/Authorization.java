// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), not served by the registry: the
// response type of one Douyin ability; none is ever received here.
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {

    public static class Response extends BaseResp {
    }
}
