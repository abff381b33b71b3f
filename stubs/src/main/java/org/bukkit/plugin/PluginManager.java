// Stand-in for the game server's plug-in manager (org.bukkit.plugin.PluginManager): the loaded plug-ins, and the
// events, whose @EventHandler methods (static or not) run by event type, from LOWEST to MONITOR priority.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Registered> handlers = new ArrayList<>();

	private static final class Registered {
		final Plugin plugin;
		final Listener listener;
		final Method method;
		final EventHandler annotation;

		Registered(Plugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.annotation = method.getAnnotation(EventHandler.class);
		}
	}

	public void addPlugin(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Plugin[] getPlugins() {
		return plugins.values().toArray(new Plugin[0]);
	}

	public boolean isPluginEnabled(String name) {
		Plugin p = plugins.get(name);
		return p != null && p.isEnabled();
	}

	public void enablePlugin(Plugin plugin) {
		if (plugin instanceof JavaPlugin) {
			((JavaPlugin) plugin).setEnabled(true);
		}
	}

	public void disablePlugin(Plugin plugin) {
		if (plugin instanceof JavaPlugin && plugin.isEnabled()) {
			((JavaPlugin) plugin).setEnabled(false);
			handlers.removeIf(r -> r.plugin == plugin);
			plugin.getServer().getScheduler().cancelTasks(plugin);
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
						&& Event.class.isAssignableFrom(m.getParameterTypes()[0]) && !m.isBridge()) {
					m.setAccessible(true);
					handlers.add(new Registered(plugin, listener, m));
				}
			}
		}
		handlers.sort(Comparator.comparing(r -> r.annotation.priority()));
	}

	public void callEvent(Event event) {
		for (Registered r : new ArrayList<>(handlers)) {
			if (!r.method.getParameterTypes()[0].isInstance(event) || !r.plugin.isEnabled()) {
				continue;
			}
			if (r.annotation.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
				continue;
			}
			try {
				r.method.invoke(Modifier.isStatic(r.method.getModifiers()) ? null : r.listener, event);
			} catch (InvocationTargetException e) {
				r.plugin.getLogger().severe("Could not pass event " + event.getEventName() + " to " + r.plugin.getName() + ": " + e.getCause());
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
