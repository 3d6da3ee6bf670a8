// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), not served by the registry: the
// response to a share, read from the intent Douyin sends back.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {

    public static class Response extends BaseResp {
        public int subErrorCode;
    }
}
