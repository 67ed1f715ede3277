// Stands in for Tigase Jaxmpp 2.0 (tigase.jaxmpp.core.client.xml.XMLException), which is not served.
package tigase.jaxmpp.core.client.xml;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;

public class XMLException extends JaxmppException {
	private static final long serialVersionUID = 1L;

	public XMLException(String message) {
		super(message);
	}
}
