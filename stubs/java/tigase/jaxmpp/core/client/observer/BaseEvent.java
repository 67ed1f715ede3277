// Stands in for Tigase Jaxmpp 2.0 (tigase.jaxmpp.core.client.observer.BaseEvent), which is not
// served: an event handed to listeners.
package tigase.jaxmpp.core.client.observer;

public class BaseEvent {
	private final EventType type;

	public BaseEvent(EventType type) {
		this.type = type;
	}

	public EventType getType() {
		return type;
	}
}
