/*
 * Carries the fields of an order prepared on the server, all of them as text. The fields are
 * filled through setters and read back through matching getters. No value is checked or derived
 * here, and a field that is never set reads as null.
 */
package com.ralvera.ime.App.Model;

/**
 * The fields of a WeChat Pay order the server prepared, as the pay request takes them.
 */
public class PayRequst {
    private String nonceStr;
    /**
     * Named packageValue because package is a reserved word in Java.
     */
    private String packageValue;
    private String partnerId;
    private String prepayId;
    /**
     * Kept as text, not as a number, so no conversion happens here.
     */
    private String timeStamp;
    private String sign;

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
