// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.block.data;

import org.bukkit.Axis;

public interface Orientable extends BlockData {
	Axis getAxis();

	void setAxis(Axis axis);
}
