/*
 * Login response extending HttpData with the account record and an access token string. Both start
 * null until set, and the token is neither checked nor altered here.
 */
package com.ralvera.lib_common.data.user;

import com.ralvera.lib_common.data.HttpData;

public class LoginData extends HttpData {
    //用户账号信息
    private AccountInfo account;
    //token
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public AccountInfo getAccount() {
        return account;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }
}
