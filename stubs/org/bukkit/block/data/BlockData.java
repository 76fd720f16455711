// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.block.data;

import org.bukkit.Material;
import org.bukkit.block.structure.StructureRotation;

public interface BlockData extends Cloneable {
	Material getMaterial();

	String getAsString();

	BlockData clone();

	void rotate(StructureRotation rotation);
}
