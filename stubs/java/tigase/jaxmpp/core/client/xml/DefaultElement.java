// Stands in for Tigase Jaxmpp 2.0 (tigase.jaxmpp.core.client.xml.DefaultElement), which is not
// served: an element kept in memory and written out as XML by getAsString(). Attribute values and
// text are kept XML-escaped, as they stand in the stream: the setters escape what they are given
// and the getters hand back the escaped form (the app unescapes received texts itself).
package tigase.jaxmpp.core.client.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultElement implements Element {
	private final String name;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final List<Element> children = new ArrayList<Element>();
	private String value;

	public DefaultElement(String name) {
		this.name = name;
	}

	@Override
	public String getAsString() throws XMLException {
		StringBuilder sb = new StringBuilder();
		sb.append('<').append(name);
		for (Map.Entry<String, String> a : attributes.entrySet()) {
			sb.append(' ').append(a.getKey()).append("=\"").append(a.getValue()).append('"');
		}
		if (value == null && children.isEmpty()) {
			return sb.append("/>").toString();
		}
		sb.append('>');
		if (value != null) {
			sb.append(value);
		}
		for (Element child : children) {
			sb.append(child.getAsString());
		}
		return sb.append("</").append(name).append('>').toString();
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public String getAttribute(String name) {
		return attributes.get(name);
	}

	@Override
	public void setAttribute(String name, String value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, escape(value));
		}
	}

	@Override
	public Element addChild(Element child) {
		children.add(child);
		return child;
	}

	@Override
	public Element getFirstChild() {
		return children.isEmpty() ? null : children.get(0);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value == null ? null : escape(value);
	}
}
