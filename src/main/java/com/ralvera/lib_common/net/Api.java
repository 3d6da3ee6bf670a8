/*
 * Hands back the ApiService that RetrofitClient.createService yields for the interface.
 */
package com.ralvera.lib_common.net;

public class Api {

    public static ApiService create() {
        return RetrofitClient.createService(ApiService.class);
    }

}
