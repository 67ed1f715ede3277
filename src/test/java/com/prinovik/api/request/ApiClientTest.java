/*
 * Calls ApiClient to send a validation code, register and log in, against a BackendServer started
 * per test on a free port. Each call's result reaches the single ResultCallback, which puts it in
 * a queue of capacity one, and next() keeps running the main looper until it can take the result.
 * The calls must come in this order, because registration needs the sent code and login needs the
 * registered account.
 */
package com.prinovik.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prinovik.android.data.ProfileInfo;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseLogin;
import com.prinovik.api.dto.ApiJsonResponseUser;
import com.prinovik.api.dto.User;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.ellaria.app.callback.ResultCallback;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** Registers by phone and logs in through ApiClient against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private BackendServer server;
    /**
     * With capacity one, add throws IllegalStateException if a second result arrives before next()
     * took the first, so each answer must be read before the next call.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(1);
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onResult(Object result) {
            results.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0).useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerByPhoneThenLogIn() throws Exception {
        ApiClient api = new ApiClient();
        String phone = "13800000077";
        // The phone's code must be sent before registering, because server.lastCode below reads
        // it.
        api.sendValidCode(phone, callback);
        assertEquals("success", ((ApiJsonResponse) next()).getStatus());

        User user = new User();
        user.setPhone(phone);
        user.setPasswd("secret7");
        user.setNick("小红");
        user.setGender(2);
        user.setYear(1995);
        user.setMonth(3);
        user.setDay(8);
        user.setOs("15");
        user.setModel("robolectric");
        user.setUuid("uuid-7");
        user.setImei("imei-7");
        // lastCode supplies the code the server just made for this phone; the null arguments are
        // left unset.
        api.registerUser(user, null, null, "test", server.lastCode(phone), null, callback);
        assertEquals("success", ((ApiJsonResponseUser) next()).getStatus());

        // These field values match the os, model, uuid and imei given at registration.
        ProfileInfo device = new ProfileInfo();
        device.city = "15";
        device.birthday = "1.7.1";
        device.avatar = "robolectric";
        device.signature = "uuid-7";
        device.nickname = "imei-7";
        api.login(phone, "secret7", device, callback);
        ApiJsonResponseLogin login = (ApiJsonResponseLogin) next();
        assertEquals("success", login.getStatus());
        // A successful login answers with a non-null ut and the nick given at registration.
        assertNotNull(login.getData().getUser().getUt());
        assertEquals("小红", login.getData().getUser().getNick());

        // A wrong password still answers through the callback, with an error message instead of an
        // exception.
        api.login(phone, "wrong", device, callback);
        assertEquals("密码错误", ((ApiJsonResponseLogin) next()).getMessage());
    }

    /** Waits for the answer, which ApiClient hands to the main looper. */
    private Object next() throws InterruptedException {
        // Waits up to 20 s. Each pass idles the main looper so a posted answer can run, then waits
        // up to 50 ms on the queue.
        long deadline = System.currentTimeMillis() + 20000;
        Object result = null;
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            result = results.poll(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no answer", result);
        return result;
    }
}
