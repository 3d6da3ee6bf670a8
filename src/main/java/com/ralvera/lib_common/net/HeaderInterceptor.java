/*
 * Copies each outgoing request, stamps it with language, version code, channel and authorization
 * headers taken from HeaderConfig, and passes it down the chain.
 */
package com.ralvera.lib_common.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();

        // header() replaces any earlier value of the same name rather than adding a second one.
        request.header("x-language", HeaderConfig.getHeaderLanguage())
                .header("x-verification", HeaderConfig.getAppVersionCode()+"")
                .header("x-channel", HeaderConfig.getChannel())
                .header("authorization", HeaderConfig.getAccessToken());

        String x_umid = HeaderConfig.getX_UMID();
        // A null or empty id adds nothing, leaving any x-umid already on the request as it was.
        if (x_umid != null && !x_umid.isEmpty()) {
            request.header("x-umid", x_umid);
        }
        return chain.proceed(request.build());
    }
}
