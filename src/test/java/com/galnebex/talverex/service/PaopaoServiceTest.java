/*
 * Drives PaopaoService end to end against a local XMPP server that a script starts once per class.
 * A user is registered over HTTP through BackendServer, which also receives the ProsodyAccounts
 * used to make XMPP accounts. A second account then logs in on a plain Smack client and collects
 * incoming messages in a queue. Once the service reports its login, one message goes from the app
 * to the other client and two raw stanzas go back: one carries a bad sign and one a computed sign.
 * The result is checked in the application's broadcasts and its cache manager. tearDown resets the
 * application's user, because the service thread survives the test.
 */
package com.galnebex.talverex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galnebex.talverex.application.MyApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinovik.api.dto.User;
import com.prinovik.chat.ChatMessageConverter;
import com.prinovik.chat.MessageType;
import com.talverex.activity.MainActivity;
import com.talverex.dao.gen.WideRecord;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Nonza;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;
import stubs.backend.ProsodyAccounts;

/**
 * The chat service against the local prosody (stubs/prosody/start.sh): the backend stand-in makes
 * the app's XMPP account, the service logs in, and messages go both ways with another user on a
 * plain Smack client.
 */
@RunWith(RobolectricTestRunner.class)
public class PaopaoServiceTest {
    /**
     * Domain shared by the second client's configuration and the bare JIDs asserted below, which
     * have the form uid@DOMAIN.
     */
    private static final String DOMAIN = "xmpp.messaging.example";
    /**
     * Uid of the other user; its XMPP account name is this number as a string, and the app's
     * outgoing message is addressed to it.
     */
    private static final long OTHER = 88001L;

    private BackendServer backend;
    private XMPPTCPConnection other;
    private MyApplication app;
    private PaopaoService.PaopaoBinder binder;

    @BeforeClass
    public static void startXmppServer() throws Exception {
        // The script must exit with status 0; inheritIO sends its output to the test log.
        assertEquals(0, new ProcessBuilder("bash", "stubs/prosody/start.sh").inheritIO().start().waitFor());
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and each test gets a fresh server.
        backend = BackendServer.start(0).useAsProxy();
        backend.setXmppAccounts(new ProsodyAccounts());
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // The user is logged out before the binder and the other client are disconnected.
        app.logout();
        // the service's thread outlives the test and, with no user, would log in as the next test's user
        // (Robolectric's new application answers its getApplicationContext); a user without a chat server parks it
        app.user = new User();
        // binder stays null when the test fails before the service is bound.
        if (binder != null) {
            binder.disconnectInBackground();
        }
        if (other != null) {
            other.disconnect();
        }
        backend.stop();
    }

    @Test
    public void messagesGoBothWaysThroughTheXmppServer() throws Exception {
        // the app's user, registered with the backend, which makes its XMPP account
        String phone = "13900000077";
        // The code must be requested before registering, because lastCode reads the code the
        // server made for this phone.
        post("http://api.v150.service.example/validcode/send", "account", phone);
        // post takes alternating field names and values, so each pair becomes one form field.
        JsonObject reg = JsonParser.parseString(post("http://up.v150.service.example/user/reg", "account", phone,
                "passwd", "secret1", "code", backend.lastCode(phone), "nick", "小明", "gender", "1", "year", "1990",
                "month", "05", "day", "09")).getAsJsonObject();
        // The registered user sits under data.user in the JSON answer, and Gson maps it onto User.
        User me = new Gson().fromJson(reg.getAsJsonObject("data").get("user"), User.class);
        // The xmpp value points the service at port 5222 on the loopback address, where the second
        // client also connects.
        assertEquals("127.0.0.1:5222", me.getXmpp());
        app.setUser(me);

        // The other account is created directly on the XMPP server, without going through
        // registration.
        new ProsodyAccounts().create(String.valueOf(OTHER), "other-pw");
        // The host address is given so the domain needs no DNS lookup, and TLS is turned off for
        // the plain local server.
        other = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain(DOMAIN)
                .setHostAddress(InetAddress.getByName("127.0.0.1")).setPort(5222)
                .setSecurityMode(SecurityMode.disabled).setUsernameAndPassword(String.valueOf(OTHER), "other-pw").build());
        other.connect().login();
        // The queue hands stanzas from Smack's listener thread to the test thread, which blocks on
        // poll.
        final BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
        other.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza stanza) {
                // StanzaTypeFilter.MESSAGE passes only Message stanzas, so the cast holds.
                inbox.add((Message) stanza);
            }
        }, StanzaTypeFilter.MESSAGE);

        // the service logs the user in by itself once there is one
        PaopaoService service = Robolectric.setupService(PaopaoService.class);
        binder = (PaopaoService.PaopaoBinder) service.onBind(new Intent());
        // Polls up to 200 times at 100 ms, so it waits at most 20 s for currentIndex to reach 1.
        for (int i = 0; i < 200 && app.currentIndex != 1; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, app.currentIndex);

        // typed in the app
        binder.enqueueMessage(ChatMessageConverter.newTextMessage(me, OTHER, "你好 <b> & 再见"));
        // poll returns null after 30 s with nothing received, and the assertNotNull below then
        // fails.
        Message got = inbox.poll(30, TimeUnit.SECONDS);
        assertNotNull(got);
        // The body contains <, > and & and must arrive unchanged, so the service has to escape it
        // in the stanza.
        assertEquals("你好 <b> & 再见", got.getBody());
        // asBareJid drops the resource part, leaving uid@DOMAIN.
        assertEquals(me.getUid() + "@" + DOMAIN, got.getFrom().asBareJid().toString());

        // from the other user's client: first one with a wrong signature, which the app drops,
        // then one signed as the app signs its messages
        long time = System.currentTimeMillis();
        other.sendNonza(new Raw("<message to='" + me.getUid() + "@" + DOMAIN + "' type='chat' model='text' time='"
                + time + "' nick='小红' gender='2' sign='0'><body>假的</body></message>"));
        // The sign is computed from the recipient uid as toId, the model as session key, the time
        // attribute and the unescaped body as suffix.
        MessageType signed = new MessageType();
        signed.setToId(String.valueOf(me.getUid()));
        signed.setSessionKey("text");
        signed.setTimestamp(time);
        signed.setSuffix("在吗? <3");
        // Raw writes the XML verbatim, so the body's < is escaped by hand here; once parsed, it
        // equals the suffix used for the sign.
        other.sendNonza(new Raw("<message to='" + me.getUid() + "@" + DOMAIN + "' type='chat' model='text' time='"
                + time + "' nick='小红' gender='2' device='android' sign='" + signed.buildKey()
                + "'><body>在吗? &lt;3</body></message>"));

        Intent broadcast = null;
        // Scans every broadcast so far on each pass, up to 300 passes of 100 ms (30 s). toArray
        // takes a copy, because the service thread can add broadcasts meanwhile.
        for (int i = 0; i < 300 && broadcast == null; i++) {
            Thread.sleep(100);
            for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
                // Only broadcasts whose action is MainActivity's class name and whose xmpp_state
                // extra is 2 count.
                if (MainActivity.class.getName().equals(intent.getAction()) && intent.getIntExtra("xmpp_state", 0) == 2) {
                    broadcast = intent;
                }
            }
        }
        assertNotNull(broadcast);
        // The record travels in the intent as a Serializable; its description holds the body and
        // its remark the sender's nick.
        WideRecord shown = (WideRecord) broadcast.getSerializableExtra("xmpp_message");
        assertEquals("在吗? <3", shown.getDescription());
        assertEquals("小红", shown.getRemark());

        List<WideRecord> stored = app.getCacheManager().queryByUser(OTHER);
        // Exactly one stored record shows that the stanza with the bad sign was not stored.
        assertEquals(1, stored.size());
        assertEquals("在吗? <3", stored.get(0).getDescription());
        assertEquals(Long.valueOf(me.getUid()), stored.get(0).getRefKey());
        // A positive key means the record was written and given a key, not only broadcast.
        assertTrue(stored.get(0).getKey() > 0);
    }

    /** Another client's stanza written as it is, with the app's attributes on &lt;message&gt;. */
    private static final class Raw implements Nonza {
        private final String xml;

        Raw(String xml) {
            this.xml = xml;
        }

        @Override
        public String getNamespace() {
            return "jabber:client";
        }

        @Override
        public String getElementName() {
            return "message";
        }

        @Override
        public CharSequence toXML(XmlEnvironment env) {
            return xml;
        }
    }

    /**
     * kv must hold names and values in alternating order, so its length has to be even.
     */
    private static String post(String url, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            // Only values are URL-encoded as UTF-8; names are written as given, and pairs after
            // the first are preceded by &.
            body.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // For an HTTP error status, getInputStream throws IOException, which fails the test
        // instead of returning an error body.
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0;) {
            b.write(buf, 0, n);
        }
        return new String(b.toByteArray(), "UTF-8");
    }
}
