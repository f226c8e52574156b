package com.welnolor.adpr.stubs.paas;

import com.welnolor.adpr.paas.IntegrationFacadeFactory;
import com.welnolor.adpr.paas.IntegrationProperties;
import com.welnolor.adpr.paas.facade.IntegrationFacade;
import com.welnolor.adpr.util.log.AdprLoggerHandler;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a PaaS provider plug-in, packed as a jar into &lt;paas.provider.directory&gt;/stub/.
 * Its facades answer get(key) from the properties they were given, and log the message-center calls.
 */
public class StubIntegrationFacadeFactory implements IntegrationFacadeFactory {

	/** Integration properties kept in a map. */
	public static class StubIntegrationProperties implements IntegrationProperties {
		private final Map<String, Object> values = new HashMap<String, Object>();

		public void setProperty(String property, Object value) {
			values.put(property, value);
		}

		public String getProperty(String property) {
			Object value = values.get(property);
			return value == null ? null : value.toString();
		}
	}

	public IntegrationProperties createIntegrationProperties() {
		return new StubIntegrationProperties();
	}

	public IntegrationProperties createIntegrationProperties(Map<String, String> properties) {
		IntegrationProperties integrationProperties = createIntegrationProperties();
		for (Map.Entry<String, String> entry : properties.entrySet()) {
			integrationProperties.setProperty(entry.getKey(), entry.getValue());
		}
		return integrationProperties;
	}

	public <U extends IntegrationFacade> U createFacade(Class<U> type, IntegrationProperties properties) {
		if (!type.isInterface() || !IntegrationFacade.class.getPackage().equals(type.getPackage())) {
			return null;
		}
		final IntegrationProperties[] current = { properties };
		Object facade = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getName().equals("setProperties")) {
				current[0] = (IntegrationProperties) args[0];
			} else if (method.getName().equals("get")) {
				return current[0].getProperty((String) args[0]);
			} else if (method.getName().equals("toString")) {
				return "stub " + type.getSimpleName();
			} else {
				AdprLoggerHandler.getLogger(type).info(type.getSimpleName() + "." + method.getName() + Arrays.toString(args));
			}
			return null;
		});
		return type.cast(facade);
	}
}
