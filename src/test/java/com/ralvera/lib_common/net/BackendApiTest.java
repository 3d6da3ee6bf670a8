/*
 * Runs real backend calls against a local StandInServer under Robolectric and checks which
 * NetCallBack method each failure reaches. setUp initialises AES, adds the decrypt interceptor
 * once, clears the token and starts a fresh server, which tearDown stops. result enqueues a call
 * and waits for a callback, giving the Response or an "error code message" / "fail message"
 * string. body insists on a Response, and login sends an SMS code and logs in with the code the
 * server recorded.
 */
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
 * The backend client's own error paths that no screen reaches, as the program's NetCallBack meets
 * them: a wrong login code, an expired token, a server error and no server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendApiTest {
    /**
     * Static because JUnit makes a new instance for each test, so an instance field would add the
     * interceptor again in every test.
     */
    private static boolean interceptorAdded;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Every request below encrypts its phone and code, so the test stops here if AES setup
        // fails.
        assertTrue(NavieAesUtils.initialize());
        if (!interceptorAdded) {
            // As ImeApplication.onCreate does.
            RetrofitClient.addInterceptor(new DecryptInterceptor(new AesResponseDecryptor()));
            interceptorAdded = true;
        }
        // The token is a static shared across tests, so it is cleared and each test starts logged
        // out.
        HeaderConfig.ACCESS_TOKEN = "";
        server = new StandInServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void badCodeExpiredTokenAndServerErrorReachErrorPaths() {
        // A wrong code: the login answers a non-normal state with a title to show.
        body(Api.create().sendSmsCode(AesCipherUtils.encrypt("13800000003")));
        // Picks a code sure to differ from the issued one: "111111" if the server issued "000000",
        // otherwise "000000".
        String wrong = server.lastCode("13800000003").equals("000000") ? "111111" : "000000";
        LoginData refused = body(Api.create().loginSms(AesCipherUtils.encrypt("13800000003"), AesCipherUtils.encrypt(wrong)));
        assertNotEquals("normal", refused.getState());
        assertFalse(refused.getTitle().isEmpty());

        // An expired token: "login".
        HeaderConfig.ACCESS_TOKEN = login("13800000004").getAccess_token();
        // Only the server's clock moves, so the token issued a moment earlier is 31 days old to
        // the server.
        server.advanceClock(TimeUnit.DAYS.toMillis(31));
        assertEquals("login", body(Api.create().getUserWelcome()).getState());

        // A server error: NetCallBack.onError(1, ...).
        server.failNext(1, 500);
        assertEquals("error 1 responseError", result(Api.create().getHomeList("1")));

        // A body that is no JSON never reaches onSuccess.
        server.failNext(1, 200);
        // The assertion only rules out onSuccess, so either the error or the fail string passes.
        assertFalse(result(Api.create().getHomeList("1")) instanceof Response);
    }

    @Test
    public void noServerReachesOnFail() throws Exception {
        // With the server stopped the request cannot connect; it is restarted afterwards so
        // tearDown stops a running server.
        server.stop();
        assertTrue(String.valueOf(result(Api.create().getHomeList("1"))).startsWith("fail "));
        server.start();
    }

    private LoginData login(String phone) {
        // lastCode only has a code once a send has succeeded, so the send's state is checked
        // first.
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
        // The message shows the error or fail string actually received.
        assertTrue("expected a response, got " + out, out instanceof Response);
        return ((Response<T>) out).body();
    }

    /** The Response given to onSuccess, or "error code message" / "fail message". */
    private <T> Object result(Call<T> call) {
        // Holds whichever callback result arrives; it is written from the callback and read by the
        // polling loop below.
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
        // Waits up to 10 seconds, idling the main looper on each pass so a posted callback can
        // run, then sleeping 5 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (out.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Still null here means no callback came before the deadline.
        assertNotNull("no callback", out.get());
        return out.get();
    }
}
