// Stand-in for the Minecraft server, written for this project: registers listeners and calls their @EventHandler methods by priority.
package org.bukkit.standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class StandInPluginManager implements PluginManager {
	private record Handler(Listener listener, Method method, EventPriority priority, Plugin plugin) {
	}

	private final List<Handler> handlers = new ArrayList<>();

	@Override
	public synchronized void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				method.setAccessible(true);
				handlers.add(new Handler(listener, method, annotation.priority(), plugin));
			}
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	@Override
	public void callEvent(Event event) {
		List<Handler> snapshot;
		synchronized (this) {
			snapshot = new ArrayList<>(handlers);
		}
		for (Handler handler : snapshot) {
			// Each handler whose parameter type accepts the event runs, even on a cancelled event
			// with ignoreCancelled set, which Bukkit skips.
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (InvocationTargetException e) {
					handler.plugin.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + handler.plugin.getName(), e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public synchronized int getHandlerCount(Class<? extends Event> type) {
		return (int) handlers.stream().filter(h -> h.method.getParameterTypes()[0].isAssignableFrom(type)).count();
	}
}
