package com.ralvera.lib_common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.ime.util.NavieAesUtils;
import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.HttpListData;
import com.ralvera.lib_common.data.HttpObjectData;
import com.ralvera.lib_common.data.feedback.UploadImageInfo;
import com.ralvera.lib_common.data.setting.SettingSyncData;
import com.ralvera.lib_common.data.update.AppUpdateData;
import com.ralvera.lib_common.data.home.HomeData;
import com.ralvera.lib_common.data.notes.NotesCategoryData;
import com.ralvera.lib_common.data.notes.NotesInfoData;
import com.ralvera.lib_common.data.translate.TranslateData;
import com.ralvera.lib_common.data.user.LoginData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import network.AesResponseDecryptor;
import retrofit2.Call;
import retrofit2.Response;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Api as the program uses it (NetCallBack, encrypted fields, DecryptInterceptor) against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendApiTest {
    private static boolean interceptorAdded;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        assertTrue(NavieAesUtils.initialize());
        if (!interceptorAdded) {
            // As ImeApplication.onCreate does.
            RetrofitClient.addInterceptor(new DecryptInterceptor(new AesResponseDecryptor()));
            interceptorAdded = true;
        }
        HeaderConfig.ACCESS_TOKEN = "";
        server = new StandInServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void payloadEncryptionRoundTrips() {
        String cipher = AesCipherUtils.encrypt("سالام 你好");
        assertNotEquals("سالام 你好", cipher);
        assertEquals("سالام 你好", AesCipherUtils.decrypt(cipher));
        assertEquals("", AesCipherUtils.decrypt("bm90IGEgY2lwaGVy"));
        assertEquals("{\"state\":\"x\"}", new AesResponseDecryptor().decrypt("{\"state\":\"x\"}"));
    }

    @Test
    public void homeListAndSearch() {
        HomeData home = body(Api.create().getHomeList("1"));
        assertEquals("normal", home.getState());
        // The home screen shows link cards and skins only (its delegates): the three cards, then
        // the twelve skins of the first page.
        assertEquals(15, home.getList().size());
        assertEquals("widget", home.getList().get(0).getList_type());
        assertEquals("skin", home.getList().get(3).getList_type());
        HomeData found = body(Api.create().getSkinSearch("1", "night"));
        assertEquals(1, found.getList().size());
        assertEquals("Night", found.getList().get(0).getTitle());
    }

    @Test
    public void loginWithSmsCodeThenWelcome() {
        LoginData login = login("13800000001");
        assertEquals("normal", login.getState());
        assertEquals("1", login.getAccount().getPhone_bind());
        HeaderConfig.ACCESS_TOKEN = login.getAccess_token();
        LoginData welcome = body(Api.create().getUserWelcome());
        assertEquals("normal", welcome.getState());
        assertEquals(login.getAccount().getUser_id(), welcome.getAccount().getUser_id());
    }

    @Test
    public void noteSavedAndReadBack() {
        HeaderConfig.ACCESS_TOKEN = login("13800000002").getAccess_token();
        assertEquals("normal", body(Api.create().addNotesCategory(AesCipherUtils.encrypt("Work"))).getState());
        HttpListData<NotesCategoryData> categories = body(Api.create().getNotesCategoryList("1"));
        assertEquals("Work", categories.getList().get(0).getTitle());
        String catId = categories.getList().get(0).getId();
        HttpData added = body(Api.create().addNotesInfo(catId, AesCipherUtils.encrypt("Plan"),
                AesCipherUtils.encrypt("ئەتە ئۇچرىشىش")));
        assertEquals("normal", added.getState());
        HttpListData<NotesInfoData> notes = body(Api.create().getNotesInfoList("1", catId));
        assertEquals(1, notes.getList().size());
        assertEquals("Plan", notes.getList().get(0).getTitle());
        assertEquals("ئەتە ئۇچرىشىش", notes.getList().get(0).getContent());
    }

    @Test
    public void translation() {
        TranslateData data = body(Api.create().getTranslateData(AesCipherUtils.encrypt("hello"), "0"));
        assertEquals("normal", data.getState());
        assertEquals("en", data.getResult().getFrom());
        assertEquals("ug", data.getResult().getTo());
        assertEquals("[ug] hello", AesCipherUtils.decrypt(data.getResult().getWords_text()));
        assertEquals("hello", AesCipherUtils.decrypt(data.getResult().getKey_words()));
    }

    @Test
    public void badCodeExpiredTokenAndServerErrorReachErrorPaths() {
        // A wrong code: the login answers a non-normal state with a title to show.
        body(Api.create().sendSmsCode(AesCipherUtils.encrypt("13800000003")));
        String wrong = server.lastCode("13800000003").equals("000000") ? "111111" : "000000";
        LoginData refused = body(Api.create().loginSms(AesCipherUtils.encrypt("13800000003"), AesCipherUtils.encrypt(wrong)));
        assertNotEquals("normal", refused.getState());
        assertFalse(refused.getTitle().isEmpty());

        // An expired token: "login".
        HeaderConfig.ACCESS_TOKEN = login("13800000004").getAccess_token();
        server.advanceClock(TimeUnit.DAYS.toMillis(31));
        assertEquals("login", body(Api.create().getUserWelcome()).getState());

        // A server error: NetCallBack.onError(1, ...).
        server.failNext(1, 500);
        assertEquals("error 1 responseError", result(Api.create().getHomeList("1")));

        // A body that is no JSON never reaches onSuccess.
        server.failNext(1, 200);
        assertFalse(result(Api.create().getHomeList("1")) instanceof Response);
    }

    @Test
    public void feedbackSettingsSyncAndUpdateCheck() {
        HeaderConfig.ACCESS_TOKEN = login("13800000005").getAccess_token();
        okhttp3.MultipartBody.Part image = okhttp3.MultipartBody.Part.createFormData("file", "a.png",
                okhttp3.RequestBody.create(new byte[] {1, 2, 3}, okhttp3.MediaType.get("image/png")));
        HttpObjectData<UploadImageInfo> uploaded = body(Api.create().uploadFeedbackImage(image));
        String md5Id = uploaded.getData().getMd5_id();
        assertEquals("normal", body(Api.create().addFeedback(AesCipherUtils.encrypt("crash on start"), "503",
                md5Id, AesCipherUtils.encrypt("13800000005"))).getState());
        assertEquals("crash on start", server.feedback().get(0).get("content"));
        assertEquals(java.util.Collections.singletonList(md5Id), server.feedback().get(0).get("images"));

        String settings = AesCipherUtils.encrypt("{\"vibrate\":true}");
        assertEquals("new", body(Api.create().settingSync("query", settings)).getData().getType());
        HttpObjectData<SettingSyncData> got = body(Api.create().settingSync("query", AesCipherUtils.encrypt("{}")));
        assertEquals("get", got.getData().getType());
        assertEquals("{\"vibrate\":true}", AesCipherUtils.decrypt(got.getData().getContent()));

        assertNotEquals("normal", body(Api.create().getAppUpdateData(503)).getState());
        server.setLatestVersion(504, "5.0.4");
        AppUpdateData update = body(Api.create().getAppUpdateData(503));
        assertEquals("normal", update.getState());
        assertEquals("5.0.4", update.getData().getVer_name());
    }

    @Test
    public void noServerReachesOnFail() throws Exception {
        server.stop();
        assertTrue(String.valueOf(result(Api.create().getHomeList("1"))).startsWith("fail "));
        server.start();
    }

    @Test
    public void aiPhotoRestorationAndUnpaidOrder() throws Exception {
        assertEquals("no_login", body(Api.create().getAiImagesInfo()).getType());
        HeaderConfig.ACCESS_TOKEN = login("13800000006").getAccess_token();
        assertEquals("add_uploads", body(Api.create().getAiImagesInfo()).getType());

        java.awt.image.BufferedImage dull = new java.awt.image.BufferedImage(2, 1, java.awt.image.BufferedImage.TYPE_INT_RGB);
        dull.setRGB(0, 0, 0x646464);
        dull.setRGB(1, 0, 0x969696);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(dull, "png", png);
        String md5 = body(Api.create().uploadAiImage(okhttp3.MultipartBody.Part.createFormData("file", "a.png",
                okhttp3.RequestBody.create(png.toByteArray(), okhttp3.MediaType.get("image/png"))))).getMd5_id();
        assertEquals("normal", body(Api.create().sendAiImageGenerate(md5, "1")).getState());
        assertEquals("task_running", body(Api.create().getAiImagesInfo()).getType());
        server.advanceClock(5000);
        com.ralvera.lib_common.data.ai_image.AiImagesInfo done = body(Api.create().getAiImagesInfo());
        assertEquals("task_done", done.getType());
        try (okhttp3.Response file = new okhttp3.OkHttpClient().newCall(
                new okhttp3.Request.Builder().url(done.getImage_new_url()).build()).execute()) {
            java.awt.image.BufferedImage restored = javax.imageio.ImageIO.read(file.body().byteStream());
            assertEquals(0x000000, restored.getRGB(0, 0) & 0xffffff);
            assertEquals(0xffffff, restored.getRGB(1, 0) & 0xffffff);
        }
        body(Api.create().sendAiImageDone());
        assertEquals("buy_none", body(Api.create().getAiImagesInfo()).getType());
        assertEquals("unpaid", body(Api.create().payAiImage("weixin")).getState());
    }

    @Test
    public void cloudWordsOverWebSocket() throws Exception {
        java.util.concurrent.BlockingQueue<String> replies = new java.util.concurrent.LinkedBlockingQueue<>();
        okhttp3.WebSocket socket = new okhttp3.OkHttpClient().newWebSocket(
                new okhttp3.Request.Builder().url(System.getProperty("ime.ws.url")).build(),
                new okhttp3.WebSocketListener() {
                    @Override
                    public void onMessage(okhttp3.WebSocket webSocket, String text) {
                        replies.add(AesCipherUtils.decrypt(text));
                    }
                });
        String[] events = {"launch:", "word:men", "word:keldim", "word:men", "input:kel"};
        for (String event : events) {
            String[] e = event.split(":", 2);
            socket.send(AesCipherUtils.encrypt("{\"lang\":\"ug\",\"type\":\"" + e[0] + "\",\"text\":\"" + e[1] + "\",\"pid\":\"\"}"));
        }
        assertEquals("{\"type\":\"init\"}", replies.poll(5, TimeUnit.SECONDS));
        replies.poll(5, TimeUnit.SECONDS);
        replies.poll(5, TimeUnit.SECONDS);
        // After "men" came "keldim" once, so it is offered after "men"; "kel" completes to it.
        assertTrue(replies.poll(5, TimeUnit.SECONDS).contains("\"title\":\"keldim\""));
        assertTrue(replies.poll(5, TimeUnit.SECONDS).contains("\"title\":\"keldim\""));
        socket.close(1000, "done");
    }

    private LoginData login(String phone) {
        assertEquals("normal", body(Api.create().sendSmsCode(AesCipherUtils.encrypt(phone))).getState());
        String code = server.lastCode(phone);
        assertNotNull(code);
        LoginData login = body(Api.create().loginSms(AesCipherUtils.encrypt(phone), AesCipherUtils.encrypt(code)));
        assertEquals("normal", login.getState());
        return login;
    }

    @SuppressWarnings("unchecked")
    private <T> T body(Call<T> call) {
        Object out = result(call);
        assertTrue("expected a response, got " + out, out instanceof Response);
        return ((Response<T>) out).body();
    }

    /** The Response given to onSuccess, or "error code message" / "fail message". */
    private <T> Object result(Call<T> call) {
        AtomicReference<Object> out = new AtomicReference<>();
        call.enqueue(new NetCallBack<T>() {
            @Override
            public void onSuccess(Response<T> response) {
                out.set(response);
            }

            @Override
            public void onError(int code, String message) {
                out.set("error " + code + " " + message);
            }

            @Override
            public void onFail(String message) {
                out.set("fail " + message);
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (out.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("no callback", out.get());
        return out.get();
    }
}
