// Stand-in for the Minecraft server, written for this project: an entity of a stand-in world: type, location, velocity, removal.
package org.bukkit.standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.util.Vector;

public class StandInEntity implements Entity {
	private final EntityType type;
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private boolean dead;

	public StandInEntity(EntityType type, Location location) {
		this.type = type;
		this.location = location.clone();
	}

	@Override
	public EntityType getType() {
		return type;
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	@Override
	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	/**
	 * The cause is ignored and the move always returns true; in Bukkit the cause is what a
	 * player's teleport event reports.
	 */
	@Override
	public boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause) {
		return teleport(location);
	}

	@Override
	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public Vector getVelocity() {
		return velocity;
	}

	@Override
	public void remove() {
		dead = true;
	}

	public boolean isDead() {
		return dead;
	}

	@Override
	public String toString() {
		return "StandInEntity{type=" + type + ",location=" + location + (dead ? ",dead" : "") + "}";
	}
}
