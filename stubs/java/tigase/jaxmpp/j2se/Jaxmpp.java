// Stands in for Tigase Jaxmpp 2.0 (tigase.jaxmpp.j2se.Jaxmpp), which is not served: the XMPP client
// connection. The protocol work (TCP, SASL login, resource binding, presence, stanza writing) is
// done by Smack; this class reads the raw XML stream off the socket so that listeners get every
// stanza as it came, with the app's own attributes on <message>, and sends the app's stanzas as
// they are written.
package tigase.jaxmpp.j2se;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.SocketFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.packet.Nonza;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.xml.splitter.Utf8ByteXmppXmlSplitter;
import org.jxmpp.xml.splitter.XmppElementCallback;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.Connector;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.JaxmppCore;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.factory.UniversalFactory;
import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.j2se.connectors.socket.SocketConnector;

public class Jaxmpp extends JaxmppCore {

	private static final Logger LOG = Logger.getLogger(Jaxmpp.class.getName());

	/** Listeners are called one event at a time, in order, on this thread. */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "jaxmpp-events");
			t.setDaemon(true);
			return t;
		}
	});

	/** One connection from login until it is closed. */
	private final class Session {
		XMPPTCPConnection connection;
		final AtomicBoolean closed = new AtomicBoolean();
		final Set<String> available = ConcurrentHashMap.newKeySet();
	}

	private volatile Session session;

	public ExecutorService getExecutor() {
		return executor;
	}

	public boolean isConnected() {
		Session s = session;
		return s != null && !s.closed.get() && s.connection.isAuthenticated();
	}

	public void login() throws JaxmppException {
		login(true);
	}

	/** Connects and logs in; with sync the call returns once logged in, else it logs in on another thread. */
	public void login(boolean sync) throws JaxmppException {
		if (!sync) {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						login(true);
					} catch (JaxmppException e) {
						LOG.log(Level.WARNING, "login failed", e);
					}
				}
			}, "jaxmpp-login");
			t.setDaemon(true);
			t.start();
			return;
		}
		synchronized (this) {
			if (isConnected()) {
				throw new JaxmppException("Already connected");
			}
			BareJID jid = sessionObject.getUserBareJid();
			if (jid == null) {
				throw new JaxmppException("No userBareJid set");
			}
			String host = (String) sessionObject.getUserProperty(SocketConnector.SERVER_HOST);
			Object port = sessionObject.getUserProperty(SocketConnector.SERVER_PORT);
			if (host == null) {
				SocketConnector.DnsResolver resolver = UniversalFactory.createInstance(SocketConnector.DnsResolver.class.getName());
				List<SocketConnector.Entry> entries = resolver == null ? null : resolver.resolve(jid.getDomain());
				if (entries != null && !entries.isEmpty()) {
					host = entries.get(0).getHostname();
					port = entries.get(0).getPort();
				} else {
					host = jid.getDomain();
				}
			}
			final Session s = new Session();
			try {
				XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
						.setXmppDomain(jid.getDomain())
						.setUsernameAndPassword(jid.getLocalpart(), (String) sessionObject.getUserProperty(SessionObject.PASSWORD))
						.setHostAddress(InetAddress.getByName(host))
						.setPort(port == null ? 5222 : Integer.parseInt(port.toString()))
						.setSecurityMode(SecurityMode.disabled)
						.setSendPresence(false)
						.setSocketFactory(new TapSocketFactory(s))
						.build();
				s.connection = new XMPPTCPConnection(config);
				s.connection.setUseStreamManagement(false);
				s.connection.addConnectionListener(new ConnectionListener() {
					@Override
					public void connectionClosed() {
						closed(s);
					}

					@Override
					public void connectionClosedOnError(Exception e) {
						LOG.log(Level.INFO, "connection closed: " + e);
						closed(s);
					}
				});
				session = s;
				s.connection.connect();
				s.connection.login();
				sessionObject.setUserProperty(SessionObject.BINDED_RESOURCE_JID, JID.jidInstance(s.connection.getUser().toString()));
				post(new JaxmppEvent(Connected, sessionObject));
				// initial presence, after the listeners have heard of the connection
				s.connection.sendStanza(s.connection.getStanzaFactory().buildPresenceStanza().ofType(Presence.Type.available).build());
			} catch (Exception e) {
				if (s.connection != null) {
					s.connection.instantShutdown();
				}
				closed(s);
				if (e instanceof InterruptedException) {
					Thread.currentThread().interrupt();
				}
				throw new JaxmppException(e);
			}
		}
	}

	public void disconnect() throws JaxmppException {
		disconnect(false);
	}

	/** Closes the stream (with unavailable presence); the listeners hear Disconnected once. */
	public void disconnect(boolean snc) throws JaxmppException {
		// The snc argument is ignored, so the call returns as soon as Smack has closed the stream;
		// in the library, a true value makes disconnect wait until the connection is closed.
		Session s = session;
		if (s == null || s.closed.get()) {
			return;
		}
		s.connection.disconnect();
		closed(s);
	}

	public void send(Stanza stanza) throws JaxmppException {
		Session s = session;
		if (s == null || !isConnected()) {
			throw new JaxmppException("Not connected");
		}
		try {
			s.connection.sendNonza(new RawStanza(stanza.getName(), stanza.getAsString()));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new JaxmppException(e);
		} catch (Exception e) {
			throw new JaxmppException(e);
		}
	}

	private void closed(Session s) {
		if (s.closed.compareAndSet(false, true)) {
			if (session == s) {
				session = null;
			}
			post(new JaxmppEvent(Disconnected, sessionObject));
		}
	}

	private void post(final BaseEvent event) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				fireEvent(event);
			}
		});
	}

	/** A stanza of the app, written to the stream as it is. */
	private static final class RawStanza implements Nonza {
		private final String name;
		private final String xml;

		RawStanza(String name, String xml) {
			this.name = name;
			this.xml = xml;
		}

		@Override
		public String getNamespace() {
			return "jabber:client";
		}

		@Override
		public String getElementName() {
			return name;
		}

		@Override
		public CharSequence toXML(XmlEnvironment env) {
			return xml;
		}
	}

	/** Called with each complete top-level element read from or written to the stream. */
	private void onElement(Session s, String xml, boolean received) {
		if (s.closed.get()) {
			return;
		}
		org.w3c.dom.Element dom;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			dom = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			LOG.log(Level.WARNING, "unreadable element " + xml, e);
			return;
		}
		String name = dom.getTagName();
		if (!"message".equals(name) && !"presence".equals(name) && !"iq".equals(name)) {
			return;
		}
		post(new Connector.ConnectorEvent(received ? Connector.StanzaReceived : Connector.StanzaSending, sessionObject, toElement(dom)));
		if (received && "presence".equals(name)) {
			onPresence(s, dom);
		}
	}

	private void onPresence(Session s, org.w3c.dom.Element presence) {
		String from = presence.hasAttribute("from") ? presence.getAttribute("from") : null;
		String type = presence.hasAttribute("type") ? presence.getAttribute("type") : null;
		if (from == null || (type != null && !"unavailable".equals(type))) {
			return;
		}
		String show = type != null ? "offline" : "online";
		String status = null;
		for (Node n = presence.getFirstChild(); n != null; n = n.getNextSibling()) {
			if ("show".equals(n.getNodeName()) && type == null) {
				show = n.getTextContent();
			} else if ("status".equals(n.getNodeName())) {
				status = n.getTextContent();
			}
		}
		JID jid = JID.jidInstance(from);
		if (type == null && s.available.add(from)) {
			post(new PresenceModule.PresenceEvent(PresenceModule.ContactAvailable, jid, show, status));
		} else if (type != null) {
			s.available.remove(from);
		}
		post(new PresenceModule.PresenceEvent(PresenceModule.ContactChangedPresence, jid, show, status));
	}

	/** The element as the listeners get it (namespace declarations stay attributes, as written). */
	private static Element toElement(org.w3c.dom.Element dom) {
		DefaultElement e = new DefaultElement(dom.getTagName());
		org.w3c.dom.NamedNodeMap attrs = dom.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			e.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		StringBuilder text = null;
		for (Node n = dom.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				e.addChild(toElement((org.w3c.dom.Element) n));
			} else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				if (text == null) {
					text = new StringBuilder();
				}
				text.append(n.getNodeValue());
			}
		}
		if (text != null) {
			e.setValue(text.toString());
		}
		return e;
	}

	/** Makes the sockets Smack connects with, whose bytes in both directions are split into elements. */
	private final class TapSocketFactory extends SocketFactory {
		private final Session s;

		TapSocketFactory(Session s) {
			this.s = s;
		}

		@Override
		public Socket createSocket() {
			return new TapSocket(s);
		}

		@Override
		public Socket createSocket(String host, int port) throws IOException {
			return connected(new InetSocketAddress(host, port));
		}

		@Override
		public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
			return connected(new InetSocketAddress(host, port));
		}

		@Override
		public Socket createSocket(InetAddress host, int port) throws IOException {
			return connected(new InetSocketAddress(host, port));
		}

		@Override
		public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
			return connected(new InetSocketAddress(address, port));
		}

		private Socket connected(InetSocketAddress address) throws IOException {
			Socket socket = createSocket();
			socket.connect(address);
			return socket;
		}
	}

	private final class TapSocket extends Socket {
		private final Session s;
		private InputStream in;
		private OutputStream out;

		TapSocket(Session s) {
			this.s = s;
		}

		@Override
		public synchronized InputStream getInputStream() throws IOException {
			if (in == null) {
				final Utf8ByteXmppXmlSplitter splitter = new Utf8ByteXmppXmlSplitter(callback(s, true));
				in = new FilterInputStream(super.getInputStream()) {
					@Override
					public int read() throws IOException {
						int b = super.read();
						if (b >= 0) {
							splitter.write(b);
						}
						return b;
					}

					@Override
					public int read(byte[] b, int off, int len) throws IOException {
						int n = super.read(b, off, len);
						if (n > 0) {
							splitter.write(b, off, n);
						}
						return n;
					}
				};
			}
			return in;
		}

		@Override
		public synchronized OutputStream getOutputStream() throws IOException {
			if (out == null) {
				final Utf8ByteXmppXmlSplitter splitter = new Utf8ByteXmppXmlSplitter(callback(s, false));
				out = new FilterOutputStream(super.getOutputStream()) {
					@Override
					public void write(byte[] b, int off, int len) throws IOException {
						splitter.write(b, off, len);
						this.out.write(b, off, len);
					}

					@Override
					public void write(int b) throws IOException {
						splitter.write(b);
						this.out.write(b);
					}
				};
			}
			return out;
		}
	}

	private XmppElementCallback callback(final Session s, final boolean received) {
		return new XmppElementCallback() {
			@Override
			public void onCompleteElement(String completeElement) {
				onElement(s, completeElement, received);
			}

			@Override
			public void streamOpened(String prefix, Map<String, String> attributes) {
			}

			@Override
			public void streamClosed() {
			}
		};
	}
}
