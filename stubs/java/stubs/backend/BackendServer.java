// Stands in for the app's backend: the servers behind api.v150.service.example,
// up.v150.service.example, api.service.example, up.service.example, api.v150.app.example,
// up.v150.app.example, api.app.example, up.app.example, api.v150.app-server.example, the file
// host of ApiUrls (files.media-store.example and any other image host) and the Baidu location
// paths (api.map.baidu.com/location/ip, /geocoder/v2/). The app's URLs stay as they are: the JVM
// proxy settings (http.proxyHost/http.proxyPort, see useAsProxy) send every http:// request here.
package stubs.backend;

import java.io.IOException;
import java.util.List;

/**
 * A small working replacement of the app's backend, its state kept in memory.
 *
 * <pre>
 * BackendServer server = BackendServer.start(0).useAsProxy();
 * ... the app registers, logs in, posts ...
 * server.lastCode("13800000000");   // the SMS / e-mail code the backend generated
 * server.markPaid(orderId);          // only a test's own call pays an order
 * server.stop();
 * </pre>
 *
 * Settings (constructor arguments, or system properties for {@link #start(int)} and main):
 * backend.xmpp (the XMPP server address handed to the app, "host:port", default 127.0.0.1:5222),
 * backend.province, backend.city, backend.lat, backend.lng (the location that the IP-location
 * and geocoder paths answer, default 北京市 at 39.915,116.404).
 */
public final class BackendServer {

    private final String xmpp;
    /**
     * The province, city, lat and lng given here are answered for every caller in this stub,
     * whatever the client's IP address, unlike Baidu's IP-location service, which looks up the
     * location of the requesting address.
     */
    private final String province;
    private final String city;
    private final double lat;
    private final double lng;
    private final Api api;
    private final Http http;
    private volatile XmppAccounts xmppAccounts;
    private String oldProxyHost;
    private String oldProxyPort;
    private boolean proxySet;

    public BackendServer(int port, String xmpp, String province, String city, double lat, double lng)
            throws IOException {
        this.xmpp = xmpp;
        this.province = province;
        this.city = city;
        this.lat = lat;
        this.lng = lng;
        this.api = new Api(this);
        this.http = new Http(port, api);
    }

    /** Starts on the port (0: any free port) with the settings of the system properties. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port,
                System.getProperty("backend.xmpp", "127.0.0.1:5222"),
                System.getProperty("backend.province", "北京市"),
                System.getProperty("backend.city", "北京市"),
                Double.parseDouble(System.getProperty("backend.lat", "39.915")),
                Double.parseDouble(System.getProperty("backend.lng", "116.404")));
    }

    public int port() {
        return http.port();
    }

    /** Points http.proxyHost/http.proxyPort of this JVM at the server; stop() restores them. */
    public synchronized BackendServer useAsProxy() {
        if (!proxySet) {
            oldProxyHost = System.getProperty("http.proxyHost");
            oldProxyPort = System.getProperty("http.proxyPort");
            proxySet = true;
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public synchronized void stop() {
        http.stop();
        if (proxySet && String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            restore("http.proxyHost", oldProxyHost);
            restore("http.proxyPort", oldProxyPort);
        }
        proxySet = false;
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** The hook that creates each new account's XMPP user (null: none is created). */
    public void setXmppAccounts(XmppAccounts xmppAccounts) {
        this.xmppAccounts = xmppAccounts;
    }

    XmppAccounts xmppAccounts() {
        return xmppAccounts;
    }

    public String xmppAddress() {
        return xmpp;
    }

    String province() {
        return province;
    }

    String city() {
        return city;
    }

    double lat() {
        return lat;
    }

    double lng() {
        return lng;
    }

    /** The last SMS or e-mail code generated for the phone number or e-mail address, or null. */
    public String lastCode(String account) {
        return api.lastCode(account);
    }

    /** Pays an order that payment/create made: the account gets its diamonds. False if unknown. */
    public boolean markPaid(String orderId) {
        return api.markPaid(orderId);
    }

    public boolean isPaid(String orderId) {
        return api.isPaid(orderId);
    }

    /** The ids of the orders of an account, oldest first. */
    public List<String> orderIds(long uid) {
        return api.orderIds(uid);
    }

    /** The uid of the account with this phone, e-mail or number, 0 if none. */
    public long uidOf(String account) {
        return api.uidOf(account);
    }

    /** Passes the pending video and ID-card verifications of the account (a reviewer's work). */
    public boolean approve(long uid) {
        return api.approve(uid);
    }

    /** Runs the stand-in by itself: args[0] is the port (default 8080). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.parseInt(System.getProperty("backend.port", "8080"));
        BackendServer server = start(port);
        server.setXmppAccounts(new ProsodyAccounts());
        System.out.println("Backend stand-in listening on 127.0.0.1:" + server.port()
                + " (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port()
                + "); XMPP address handed out: " + server.xmppAddress());
        Object forever = new Object();
        synchronized (forever) {
            forever.wait();
        }
    }
}
