/*
 * Extends HttpData with string fields for price, out_trade_no, noncestr, partnerid, prepayid,
 * timestamp, sign, pay_type, a package value and orderString. Every value is kept as a string, and
 * the getters and setters pass values in and out without checks or conversion.
 */
package com.ralvera.lib_common.data.pay;

import com.google.gson.annotations.SerializedName;
import com.ralvera.lib_common.data.HttpData;

public class PayRequestData extends HttpData {

    private String price;
    private String noncestr;
    private String partnerid;
    private String out_trade_no;
    private String timestamp;
    private String prepayid;
    /**
     * sign is held as received; nothing here computes it or checks it against the other fields.
     */
    private String sign;
    private String pay_type;
    /**
     * Gson reads and writes this field under the JSON key package, because package is a reserved
     * word in Java and cannot be a field name. Its accessors are getPackage1 and setPackage1.
     */
    @SerializedName("package")
    private String pkg;
    private String orderString;

    public String getNoncestr() {
        return noncestr;
    }

    public String getOrderString() {
        return orderString;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPackage1() {
        return pkg;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPrice() {
        return price;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setPackage1(String pkg) {
        this.pkg = pkg;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
