// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
