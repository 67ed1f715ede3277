// Stands in for Tigase Jaxmpp 2.0 (tigase.jaxmpp.core.client.factory.UniversalFactory), which is
// not served: the app registers its own implementation of an interface (the DNS resolver) here.
package tigase.jaxmpp.core.client.factory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UniversalFactory {

	public interface FactorySpi<T> {
		T create();
	}

	private static final Map<String, FactorySpi<?>> SPIS = new ConcurrentHashMap<String, FactorySpi<?>>();

	private UniversalFactory() {
	}

	public static void setSpi(String key, FactorySpi<?> spi) {
		SPIS.put(key, spi);
	}

	/** A new instance from the implementation registered for key, or null when none is. */
	@SuppressWarnings("unchecked")
	public static <T> T createInstance(String key) {
		FactorySpi<?> spi = SPIS.get(key);
		return spi == null ? null : (T) spi.create();
	}
}
