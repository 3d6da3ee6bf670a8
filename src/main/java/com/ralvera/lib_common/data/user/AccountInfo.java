/*
 * Describes one user account as fifteen public string fields, each also with a getter and setter.
 * Because the fields are public, code can read or write them directly, so the setters are not the
 * only way a value changes, and a check placed only in a setter can be bypassed. Flags such as
 * is_vip and the three *_bind fields are strings rather than booleans, so callers test them by
 * string comparison. Nothing here validates, trims or links fields to one another.
 */
package com.ralvera.lib_common.data.user;

public class AccountInfo {
    public String getEmail() {
        return email;
    }

    public String getEmail_bind() {
        return email_bind;
    }

    public String getFace() {
        return face;
    }

    /**
     * Returns the VIP flag as the raw stored string. No conversion to boolean happens here.
     */
    public String getIs_vip() {
        return is_vip;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getLevel_thumb() {
        return level_thumb;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone_bind() {
        return phone_bind;
    }

    /**
     * sex holds the raw value and sex_txt its text form. They are set separately, so nothing keeps
     * the two consistent.
     */
    public String getSex() {
        return sex;
    }

    public String getSex_txt() {
        return sex_txt;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * vip_time is stored as text, and no unit or format is enforced.
     */
    public String getVip_time() {
        return vip_time;
    }

    public String getWx() {
        return wx;
    }

    public String getWx_bind() {
        return wx_bind;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmail_bind(String email_bind) {
        this.email_bind = email_bind;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public void setLevel_thumb(String level_thumb) {
        this.level_thumb = level_thumb;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_bind(String phone_bind) {
        this.phone_bind = phone_bind;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSex_txt(String sex_txt) {
        this.sex_txt = sex_txt;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVip_time(String vip_time) {
        this.vip_time = vip_time;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public void setWx_bind(String wx_bind) {
        this.wx_bind = wx_bind;
    }

    public String email;
    /**
     * Email counterpart of phone_bind and wx_bind, also kept as a string flag.
     */
    public String email_bind;
    public String face;
    //是否是vip
    public String is_vip;
    //等级名称
    public String level_name;
    //等级icon
    public String level_thumb;
    //昵称
    public String name;
    //手机号
    public String phone;
    //是否绑定了手机号
    public String phone_bind;
    //性别
    public String sex;
    //性别文字描述
    public String sex_txt;
    //用户id
    public String user_id;
    //开通vip的时长
    public String vip_time;
    //微信昵称
    public String wx;
    //是否绑定了微信
    public String wx_bind;
}
