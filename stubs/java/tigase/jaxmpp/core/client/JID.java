// Stands in for Tigase Jaxmpp 2.0 (tigase.jaxmpp.core.client.JID), which is not served: a full
// XMPP address, localpart@domain/resource.
package tigase.jaxmpp.core.client;

public class JID {
	private final String jid;

	private JID(String jid) {
		this.jid = jid;
	}

	/**
	 * Keeps the string as given; unlike Tigase's JID, it is not parsed into bare JID and resource.
	 */
	public static JID jidInstance(String jid) {
		return new JID(jid);
	}

	@Override
	public String toString() {
		return jid;
	}
}
