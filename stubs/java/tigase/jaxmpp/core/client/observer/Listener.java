// Stands in for Tigase Jaxmpp 2.0 (tigase.jaxmpp.core.client.observer.Listener), which is not
// served: receives the events of the type it was added for.
package tigase.jaxmpp.core.client.observer;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;

public interface Listener<E extends BaseEvent> {
	void handleEvent(E be) throws JaxmppException;
}
