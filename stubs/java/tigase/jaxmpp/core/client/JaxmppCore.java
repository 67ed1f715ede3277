// Stands in for Tigase Jaxmpp 2.0 (tigase.jaxmpp.core.client.JaxmppCore), which is not served: the
// part of the client that keeps the session settings and calls the listeners added for each event.
package tigase.jaxmpp.core.client;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.observer.EventType;
import tigase.jaxmpp.core.client.observer.Listener;

public abstract class JaxmppCore {

	public static final EventType Connected = new EventType("Connected");

	public static final EventType Disconnected = new EventType("Disconnected");

	public static class JaxmppEvent extends BaseEvent {
		private final SessionObject sessionObject;

		public JaxmppEvent(EventType type, SessionObject sessionObject) {
			super(type);
			this.sessionObject = sessionObject;
		}

		public SessionObject getSessionObject() {
			return sessionObject;
		}
	}

	private static final Logger LOG = Logger.getLogger(JaxmppCore.class.getName());

	protected final SessionObject sessionObject = new SessionObject();

	private final Map<EventType, List<Listener<? extends BaseEvent>>> listeners = new ConcurrentHashMap<EventType, List<Listener<? extends BaseEvent>>>();

	public <T extends BaseEvent> void addListener(EventType eventType, Listener<T> listener) {
		List<Listener<? extends BaseEvent>> list = listeners.get(eventType);
		if (list == null) {
			list = new CopyOnWriteArrayList<Listener<? extends BaseEvent>>();
			listeners.put(eventType, list);
		}
		list.add(listener);
	}

	public UserProperties getProperties() {
		return sessionObject;
	}

	/** Calls every listener added for the event's type; a listener that throws does not stop the others. */
	@SuppressWarnings("unchecked")
	protected void fireEvent(BaseEvent event) {
		List<Listener<? extends BaseEvent>> list = listeners.get(event.getType());
		if (list == null) {
			return;
		}
		for (Listener<? extends BaseEvent> listener : list) {
			try {
				((Listener<BaseEvent>) listener).handleEvent(event);
			} catch (Exception e) {
				LOG.log(Level.WARNING, "listener of " + event.getType() + " failed", e);
			}
		}
	}
}
