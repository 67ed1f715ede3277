// Stands in for the app's backend: creates the chat account of each new user on the local XMPP
// server (Debian's prosody, configured and started by stubs/prosody/start.sh) with prosodyctl.
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The XMPP users of the backend's accounts, uid@xmpp.messaging.example with the account's chat
 * password, registered with {@code prosodyctl register} in the prosody that start.sh runs out of
 * the folder TALVEREX_XMPP_DIR (default /tmp/talverex-xmpp).
 */
public final class ProsodyAccounts implements XmppAccounts {
    /** The domain the app logs in on. */
    public static final String DOMAIN = "xmpp.messaging.example";

    private final String dir;

    public ProsodyAccounts() {
        this(System.getenv("TALVEREX_XMPP_DIR") != null ? System.getenv("TALVEREX_XMPP_DIR") : "/tmp/talverex-xmpp");
    }

    /** dir: the folder start.sh keeps prosody's config and data in. */
    public ProsodyAccounts(String dir) {
        this.dir = dir;
    }

    @Override
    public void create(String username, String password) throws Exception {
        ProcessBuilder pb = new ProcessBuilder("prosodyctl", "--config", dir + "/prosody.cfg.lua", "register",
                username, DOMAIN, password);
        pb.environment().put("TALVEREX_XMPP_DIR", dir);
        pb.redirectErrorStream(true);
        Process p = pb.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        if (p.waitFor() != 0) {
            throw new Exception("prosodyctl register " + username + ": " + out.toString("UTF-8").trim());
        }
    }
}
