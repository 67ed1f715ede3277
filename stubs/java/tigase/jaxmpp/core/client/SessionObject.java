// Stands in for Tigase Jaxmpp 2.0 (tigase.jaxmpp.core.client.SessionObject), which is not served:
// the state of one connection, its user settings and the address the server bound.
package tigase.jaxmpp.core.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionObject implements UserProperties {
	public static final String USER_BARE_JID = "userBareJid";
	public static final String PASSWORD = "password";
	/** Where the connection keeps the full JID the server bound for this session. */
	public static final String BINDED_RESOURCE_JID = "BINDED_RESOURCE_JID";

	private final Map<String, Object> properties = new ConcurrentHashMap<String, Object>();

	@Override
	public Object getUserProperty(String key) {
		return properties.get(key);
	}

	@Override
	public void setUserProperty(String key, Object value) {
		if (value == null) {
			properties.remove(key);
		} else {
			properties.put(key, value);
		}
	}

	public JID getBindedJid() {
		return (JID) properties.get(BINDED_RESOURCE_JID);
	}

	public BareJID getUserBareJid() {
		return (BareJID) properties.get(USER_BARE_JID);
	}
}
