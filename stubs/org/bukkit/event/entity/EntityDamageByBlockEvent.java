// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class EntityDamageByBlockEvent extends EntityDamageEvent {
	private final Block damager;

	public EntityDamageByBlockEvent(Block damager, Entity damagee) {
		super(damagee);
		this.damager = damager;
	}

	public Block getDamager() {
		return damager;
	}
}
