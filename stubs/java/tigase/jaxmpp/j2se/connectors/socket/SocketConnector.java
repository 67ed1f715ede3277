// Stands in for Tigase Jaxmpp 2.0 (tigase.jaxmpp.j2se.connectors.socket.SocketConnector), which is
// not served: the TCP connector's setting names, its stanza events (from Connector) and the DNS
// resolver it asks for the server of a domain when no server host is set.
package tigase.jaxmpp.j2se.connectors.socket;

import java.util.List;

import tigase.jaxmpp.core.client.Connector;

public final class SocketConnector implements Connector {

	public static final String SERVER_HOST = "socket#ServerHost";

	public static final String SERVER_PORT = "socket#ServerPort";

	/** Finds the servers of an XMPP domain, best first. */
	public interface DnsResolver {
		List<Entry> resolve(String domain);
	}

	public static class Entry {
		private final String hostname;
		private final Integer port;

		public Entry(String hostname, Integer port) {
			this.hostname = hostname;
			this.port = port;
		}

		public String getHostname() {
			return hostname;
		}

		public Integer getPort() {
			return port;
		}

		@Override
		public String toString() {
			return hostname + ":" + port;
		}
	}

	/**
	 * Because the constructor is private, this stub, unlike the library's SocketConnector, can
	 * never be instantiated; only its setting names and resolver types are usable.
	 */
	private SocketConnector() {
	}
}
