/*
 * Finds the hosts and ports of an XMPP domain's chat servers for the socket connector. It reads
 * the domain's SRV records through JNDI's DNS provider, splits each record into its fields, orders
 * them by priority and turns them into connector entries. Any failure, or a domain with no
 * records, gives a single entry for the domain itself on port 5222.
 */
package com.prinovik.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.InitialDirContext;

import tigase.jaxmpp.j2se.connectors.socket.SocketConnector;

/**
 * 查找聊天服务器: the DNS SRV records _xmpp-client._tcp of the domain, lowest priority first; the
 * domain itself on port 5222 when it has none.
 */
public class SrvResolver implements SocketConnector.DnsResolver {

	@Override
	public List<SocketConnector.Entry> resolve(String domain) {
		final List<String[]> records = new ArrayList<String[]>();
		try {
			Hashtable<String, String> env = new Hashtable<String, String>();
			// Selects the JDK's JNDI DNS provider, which queries the system's DNS servers.
			env.put("java.naming.factory.initial", "com.sun.jndi.dns.DnsContextFactory");
			Attribute srv = new InitialDirContext(env).getAttributes("_xmpp-client._tcp." + domain, new String[] { "SRV" }).get("SRV");
			if (srv != null) {
				NamingEnumeration<?> values = srv.getAll();
				while (values.hasMore()) {
					// priority weight port target
					records.add(values.next().toString().trim().split("\\s+"));
				}
			}
		} catch (Exception e) {
			// Partial results are dropped on any failure, so the port 5222 fallback applies
			// instead of a half-read list.
			records.clear();
		}
		Collections.sort(records, new Comparator<String[]>() {
			@Override
			public int compare(String[] a, String[] b) {
				// Numeric priority, lowest first. The sort is stable, so records with equal
				// priority keep their DNS order, and weight is not used.
				return Integer.valueOf(a[0]).compareTo(Integer.valueOf(b[0]));
			}
		});
		List<SocketConnector.Entry> entries = new ArrayList<SocketConnector.Entry>();
		for (String[] r : records) {
			// The trailing dot of a fully qualified target is removed: "host." becomes "host".
			String host = r[3].endsWith(".") ? r[3].substring(0, r[3].length() - 1) : r[3];
			entries.add(new SocketConnector.Entry(host, Integer.valueOf(r[2])));
		}
		if (entries.isEmpty()) {
			// Used when the lookup failed or returned no SRV records.
			entries.add(new SocketConnector.Entry(domain, 5222));
		}
		return entries;
	}
}
