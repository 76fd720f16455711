// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity {
	String getName();

	PlayerInventory getInventory();

	GameMode getGameMode();
}
