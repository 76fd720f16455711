// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.block;

public interface Sign extends TileState {
	String getLine(int index);

	void setLine(int index, String line);
}
