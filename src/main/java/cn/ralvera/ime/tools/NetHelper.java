/*
 * Builds OkHttp calls for simple GET requests, form POSTs with one to three fields and a multipart
 * image upload. Each method creates a new OkHttpClient and returns the Call without running it, so
 * the caller must execute or enqueue it and handle the response. postSomething3 also adds a "semi"
 * field derived from the JPush registration ID.
 */
package cn.ralvera.ime.tools;

import cn.jpush.android.api.JPushInterface;
import cn.ralvera.ime.app.App;

import com.ralvera.ime.App.Utils.Aes;
import com.ralvera.ime.Emoji.Constant;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class NetHelper
{
    /**
     * Plain GET on url with no extra headers.
     */
    public Call getSomething(String url)
    {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().get().url(url).build();
        return okHttpClient.newCall(request);
    }

    /**
     * Posts one URL-encoded form field.
     */
    public Call postSomething(String url, String key, String value)
    {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder().add(key,value).build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        return okHttpClient.newCall(request);
    }

    /**
     * Adds a "semi" field holding the JPush registration ID, encrypted by Aes.aesEncrypt with the
     * key Constant.AES_. If encryption throws, the trace is printed and the request is still built
     * with an empty "semi".
     */
    public Call postSomething3(String url, String key, String value,String key2, String value2,String key3, String value3) {
        String semi = "";
        try {
            semi = Aes.aesEncrypt(JPushInterface.getRegistrationID(App.context), Constant.AES_);
        }catch (Exception e){
            e.printStackTrace();
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder().add(key,value).add(key2,value2).add(key3,value3).add("semi",semi).build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        return okHttpClient.newCall(request);
    }

    /**
     * Posts two form fields. Equal keys are both sent, in order.
     */
    public Call postSomething2(String url, String key, String value,String key2, String value2)
    {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder().add(key,value).add(key2,value2).build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        return okHttpClient.newCall(request);
    }


    //表单提交
    public Call postForm(String url, String key, String jpegString)
    {
        // Sends one multipart form part named key with file name "image.jpg" and type image/jpeg.
        // The part body is built from the jpegString text, so the server receives whatever
        // encoding the caller applied to the image.
        OkHttpClient okHttpClient = new OkHttpClient();
        MediaType mediaType = MediaType.parse("image/jpeg");
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(key, "image.jpg", RequestBody.create(mediaType, jpegString))
                .build();
        Request request = new Request.Builder().url(url).post(multipartBody).build();
        return okHttpClient.newCall(request);
    }

}
