// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), not served by the registry: the
// response type of one Douyin ability; none is ever received here.
package com.bytedance.sdk.open.douyin;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class ShareToContact {

    public static class Response extends BaseResp {
    }
}
