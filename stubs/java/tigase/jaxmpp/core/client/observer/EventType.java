// Stands in for Tigase Jaxmpp 2.0 (tigase.jaxmpp.core.client.observer.EventType), which is not
// served: names a kind of event that listeners are added for.
package tigase.jaxmpp.core.client.observer;

public class EventType {
	private final String name;

	public EventType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
