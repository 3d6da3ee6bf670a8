/*
 * Response body extending HttpData with four string fields: content text, a warning and two
 * separate phone-related flags.
 */
package com.ralvera.lib_common.data.user;

import com.ralvera.lib_common.data.HttpData;

public class AccountDeleteProtocolData extends HttpData {
    public String getBind_phone() {
        return bind_phone;
    }

    public String getContent() {
        return content;
    }

    /**
     * phone_bind and bind_phone are distinct fields with similar names, set independently. Check
     * which one a caller needs before swapping them.
     */
    public String getPhone_bind() {
        return phone_bind;
    }

    public String getWarning() {
        return warning;
    }

    public void setBind_phone(String bind_phone) {
        this.bind_phone = bind_phone;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhone_bind(String phone_bind) {
        this.phone_bind = phone_bind;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    //本账号是否有绑定手机号
    private String bind_phone;
    private String content;
    //是否显示绑定手机号的弹窗按钮
    private String phone_bind;
    /**
     * Both flags are strings, not booleans, so callers test them by string comparison, and any
     * value set is stored unchanged.
     */
    private String warning;
}
