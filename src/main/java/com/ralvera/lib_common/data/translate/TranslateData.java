/*
 * Response wrapper that adds an ads object and a translation result to the common HttpData fields.
 * Both fields start null until their setters or a mapper fill them.
 */
package com.ralvera.lib_common.data.translate;

import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.ads.AdsInfo;

public class TranslateData extends HttpData {
    private AdsInfo ads;

    public AdsInfo getAds() {
        return ads;
    }

    public TranslateResult getResult() {
        return result;
    }

    public void setAds(AdsInfo ads) {
        this.ads = ads;
    }

    public void setResult(TranslateResult result) {
        this.result = result;
    }

    private TranslateResult result;
}
