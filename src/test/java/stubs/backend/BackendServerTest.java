package stubs.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Registers, logs in and reads the profile over real HTTP, the app's URLs sent through the proxy setting. */
public class BackendServerTest {

    private BackendServer server;
    private String cookie;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0).useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerLoginAndReadProfile() throws Exception {
        String phone = "13800000001";
        assertEquals("success", post("http://api.v150.service.example/validcode/send", "account", phone).get("status"));
        String code = server.lastCode(phone);
        assertNotNull(code);
        assertEquals("fail", post("http://api.v150.service.example/user/exists", "account", phone).get("status"));

        Map<?, ?> reg = post("http://up.v150.service.example/user/reg", "account", phone, "passwd", "secret1",
                "code", code, "nick", "小明", "gender", "1", "year", "1990", "month", "05", "day", "09");
        assertEquals("success", reg.get("status"));

        Map<?, ?> wrong = post("http://api.v150.service.example/user/login", "account", phone, "passwd", "nope!!");
        assertEquals("fail", wrong.get("status"));
        assertEquals("密码错误", wrong.get("message"));

        cookie = null;
        Map<?, ?> login = post("http://api.v150.service.example/user/login", "account", phone, "passwd", "secret1");
        assertEquals("success", login.get("status"));
        Map<?, ?> user = (Map<?, ?>) ((Map<?, ?>) login.get("data")).get("user");
        assertEquals("127.0.0.1:5222", user.get("xmpp"));
        assertTrue(cookie.contains("ut=" + user.get("ut")));

        Map<?, ?> home = post("http://api.v150.service.example/home/info/v/2");
        assertEquals("success", home.get("status"));
        Map<?, ?> me = (Map<?, ?>) ((Map<?, ?>) home.get("data")).get("user");
        assertEquals("小明", me.get("nick"));
        assertEquals(1.0, me.get("sex"));
        assertEquals(5.0, me.get("month"));
    }

    private Map<?, ?> post(String url, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        assertEquals(200, c.getResponseCode());
        List<String> set = c.getHeaderFields().get("Set-Cookie");
        if (set != null) {
            StringBuilder sb = new StringBuilder();
            for (String s : set) {
                sb.append(s.split(";")[0]).append(";");
            }
            cookie = sb.toString();
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            b.write(buf, 0, n);
        }
        return new Gson().fromJson(new String(b.toByteArray(), "UTF-8"), Map.class);
    }
}
