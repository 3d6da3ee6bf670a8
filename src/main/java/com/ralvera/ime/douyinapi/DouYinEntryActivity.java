/*
 * Receives results from the Douyin open SDK. On creation it builds an API client bound to this
 * activity and hands it the launching intent, with the activity as the event handler. The SDK then
 * reports back through onResp, which logs error details for share and record responses and closes
 * the activity. onReq and onErrorIntent do nothing.
 */
package com.ralvera.ime.douyinapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.commonability.CommonAbility;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.sdk.open.douyin.model.OpenRecord;

import logging.Logger;

public class DouYinEntryActivity extends AppCompatActivity implements IApiEventHandler {

    public DouYinOpenApi openApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client must exist before handleIntent, because handleIntent uses it to parse the
        // intent and route callbacks to this handler.
        openApi = DouYinOpenApiFactory.create(this);
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof Authorization.Response) {
        } else if (baseResp instanceof Share.Response) {
            // subErrorCode exists only on Share.Response, so it needs the cast; the generic fields
            // come from BaseResp.
            Logger.tag("DouYinEntryActivity")
                    .v("errorCode=" + baseResp.errorCode + " subErrorCode=" + ((Share.Response) baseResp).subErrorCode + " errorMsg=" + baseResp.errorMsg);
        } else if (baseResp instanceof ShareToContact.Response) {
        } else if (baseResp instanceof  CommonAbility.Response) {
        } else if (baseResp instanceof OpenRecord.Response) {
            Logger.tag("DouYinEntryActivity")
                    .v("errorCode=" + baseResp.errorCode + " errorMsg=" + baseResp.errorMsg);
        }
        // Runs after every response type, including the branches that do nothing, so any delivered
        // response closes this activity.
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
    }
}
