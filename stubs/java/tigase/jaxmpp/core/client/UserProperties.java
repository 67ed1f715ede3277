// Stands in for Tigase Jaxmpp 2.0 (tigase.jaxmpp.core.client.UserProperties), which is not served:
// the settings of a connection ("userBareJid", "password", "socket#ServerHost", "socket#ServerPort").
package tigase.jaxmpp.core.client;

public interface UserProperties {

	Object getUserProperty(String key);

	void setUserProperty(String key, Object value);
}
