// Stands in for Tigase Jaxmpp 2.0 (tigase.jaxmpp.core.client.Connector), which is not served: the
// events of the stream, each stanza received from and sent to the server.
package tigase.jaxmpp.core.client;

import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.observer.EventType;
import tigase.jaxmpp.core.client.xml.Element;

public interface Connector {

	EventType StanzaReceived = new EventType("StanzaReceived");

	EventType StanzaSending = new EventType("StanzaSending");

	class ConnectorEvent extends BaseEvent {
		private final SessionObject sessionObject;
		private final Element stanza;

		public ConnectorEvent(EventType type, SessionObject sessionObject, Element stanza) {
			super(type);
			this.sessionObject = sessionObject;
			this.stanza = stanza;
		}

		public Element getStanza() {
			return stanza;
		}

		public SessionObject getSessionObject() {
			return sessionObject;
		}
	}
}
