// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit;

public interface WorldBorder {
	double getSize();

	void setSize(double size);

	Location getCenter();

	void setCenter(Location location);
}
