// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.generator;

public interface WorldInfo {
	String getName();

	int getMinHeight();

	int getMaxHeight();
}
