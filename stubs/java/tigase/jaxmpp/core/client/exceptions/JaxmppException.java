// Stands in for Tigase Jaxmpp 2.0 (tigase.jaxmpp.core.client.exceptions.JaxmppException), which is
// not served: the error type of the XMPP client stand-in.
package tigase.jaxmpp.core.client.exceptions;

public class JaxmppException extends Exception {
	private static final long serialVersionUID = 1L;

	public JaxmppException(String message) {
		super(message);
	}

	public JaxmppException(Throwable cause) {
		super(cause);
	}
}
