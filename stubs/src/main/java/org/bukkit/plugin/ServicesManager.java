// Stand-in for the game server's API (org.bukkit.plugin.ServicesManager): services (such as Vault's economy) that
// plug-ins register for other plug-ins to find; the last one registered for a service is handed out.
package org.bukkit.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServicesManager {
	private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new LinkedHashMap<>();

	public <T> void register(Class<T> service, T provider, Plugin plugin) {
		providers.put(service, new RegisteredServiceProvider<>(service, provider, plugin));
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		RegisteredServiceProvider<?> registration = providers.get(service);
		return registration == null || !registration.getPlugin().isEnabled() ? null : (RegisteredServiceProvider<T>) registration;
	}
}
