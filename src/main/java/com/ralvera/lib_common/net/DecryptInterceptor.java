/*
 * OkHttp interceptor that runs the request, then replaces the response body with the text the
 * injected Decryptor produces from it, keeping status and headers. Responses with no body, or
 * whose full URL string ApiDecryptFilter exempts, pass through untouched. If decryption or
 * rebuilding fails after the body was read, the original text is put back into a fresh body, since
 * the first body can be read only once.
 */
package com.ralvera.lib_common.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import logging.Logger;

public class DecryptInterceptor implements Interceptor {

    private final Decryptor decryptor;
    private static final String TAG = "DecryptInterceptor";

    /**
     * 解密接口
     */
    public interface Decryptor {
        String decrypt(String encryptedResponse);
    }

    // 构造函数，传入解密器
    public DecryptInterceptor(Decryptor decryptor) {
        this.decryptor = decryptor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        if (response.body() == null || ApiDecryptFilter.noNeedDecryptApi(request.url().toString())) {
            return response;
        }

        // Declared outside the try so the catch can tell whether the body was already consumed.
        String encryptedResponse = null;
        try {
            // 1. 获取原始响应内容
            encryptedResponse = response.body().string();

            // 2. 调用解密方法（由外部实现）
            String decryptedContent = decryptor.decrypt(encryptedResponse);
            Logger.tag(TAG).debug("解密后的响应长度: " + (decryptedContent == null ? 0 : decryptedContent.length()));

            // 3. 重新构建响应体
            ResponseBody newBody = ResponseBody.create(
                    response.body().contentType(),
                    decryptedContent
            );

            // 4. 返回新的响应（保留原始Header）
            return response.newBuilder().body(newBody).build();

        } catch (Exception e) {
            // 解密失败时返回原始响应内容
            Logger.tag(TAG).error("解密响应失败: " + e.getMessage());
            if (encryptedResponse != null) {
                // 原始响应体已被读取，用读到的内容重建
                return response.newBuilder()
                        .body(ResponseBody.create(response.body().contentType(), encryptedResponse))
                        .build();
            }
            // Reaching this line means reading the body itself failed; non-IO failures are wrapped
            // so intercept only throws IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }
}
