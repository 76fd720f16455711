// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.event;

public abstract class Event {
	public String getEventName() {
		return getClass().getSimpleName();
	}
}
