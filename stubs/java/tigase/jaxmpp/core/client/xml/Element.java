// Stands in for Tigase Jaxmpp 2.0 (tigase.jaxmpp.core.client.xml.Element), which is not served: an
// XML element of a stanza (name, attributes, text value, child elements).
package tigase.jaxmpp.core.client.xml;

public interface Element {

	String getAsString() throws XMLException;

	String getAttribute(String name) throws XMLException;

	void setAttribute(String name, String value) throws XMLException;

	Element addChild(Element child) throws XMLException;

	Element getFirstChild() throws XMLException;

	String getName() throws XMLException;

	String getValue() throws XMLException;

	void setValue(String value) throws XMLException;
}
