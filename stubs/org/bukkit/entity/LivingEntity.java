// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public interface LivingEntity extends Entity {
	Location getEyeLocation();

	Block getTargetBlock(Set<Material> transparent, int maxDistance);
}
