// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class CreatureSpawnEvent extends EntitySpawnEvent {
	private final SpawnReason spawnReason;

	public CreatureSpawnEvent(Entity spawnee, SpawnReason spawnReason) {
		super(spawnee);
		this.spawnReason = spawnReason;
	}

	public SpawnReason getSpawnReason() {
		return spawnReason;
	}

	public enum SpawnReason {
		NATURAL, CUSTOM
	}
}
