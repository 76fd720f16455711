// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Waterlogged;

public interface Leaves extends Waterlogged {
	int getDistance();

	void setDistance(int distance);

	boolean isPersistent();

	void setPersistent(boolean persistent);
}
