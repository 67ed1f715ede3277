// Stands in for Tigase Jaxmpp 2.0 (tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceModule),
// which is not served: the presence events of the contacts (available, changed).
package tigase.jaxmpp.core.client.xmpp.modules.presence;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.observer.EventType;

public class PresenceModule {

	/** A contact's resource became available. */
	public static final EventType ContactAvailable = new EventType("ContactAvailable");

	/** A contact's presence changed (available, away, unavailable ...). */
	public static final EventType ContactChangedPresence = new EventType("ContactChangedPresence");

	public static class PresenceEvent extends BaseEvent {
		private final JID jid;
		private final String show;
		private final String status;

		public PresenceEvent(EventType type, JID jid, String show, String status) {
			super(type);
			this.jid = jid;
			this.show = show;
			this.status = status;
		}

		public JID getJid() {
			return jid;
		}

		/** The presence's show value (chat, away, xa, dnd), "online" when it has none, "offline" when unavailable. */
		public String getShow() {
			return show;
		}

		public String getStatus() {
			return status;
		}
	}

	/**
	 * Private here, so this stub cannot be instantiated and sends no presence, unlike Tigase's
	 * PresenceModule.
	 */
	private PresenceModule() {
	}
}
