// Stands in for Tigase Jaxmpp 2.0 (tigase.jaxmpp.core.client.xmpp.stanzas.Stanza), which is not
// served: a message, presence or iq element made ready to be sent.
package tigase.jaxmpp.core.client.xmpp.stanzas;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

public class Stanza implements Element {
	private final Element element;

	private Stanza(Element element) {
		this.element = element;
	}

	/**
	 * Always wraps the element in a plain Stanza, whereas the library's create returns a Message,
	 * Presence or IQ for those names.
	 */
	public static Stanza create(Element element) throws JaxmppException {
		String name = element.getName();
		if (!"message".equals(name) && !"presence".equals(name) && !"iq".equals(name)) {
			throw new JaxmppException("Not a stanza: " + name);
		}
		return new Stanza(element);
	}

	@Override
	public String getAsString() throws XMLException {
		return element.getAsString();
	}

	@Override
	public String getAttribute(String name) throws XMLException {
		return element.getAttribute(name);
	}

	@Override
	public void setAttribute(String name, String value) throws XMLException {
		element.setAttribute(name, value);
	}

	@Override
	public Element addChild(Element child) throws XMLException {
		return element.addChild(child);
	}

	@Override
	public Element getFirstChild() throws XMLException {
		return element.getFirstChild();
	}

	@Override
	public String getName() throws XMLException {
		return element.getName();
	}

	@Override
	public String getValue() throws XMLException {
		return element.getValue();
	}

	@Override
	public void setValue(String value) throws XMLException {
		element.setValue(value);
	}
}
