// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.util.Vector;

public interface Entity {
	EntityType getType();

	Location getLocation();

	World getWorld();

	boolean teleport(Location location);

	boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause);

	void setVelocity(Vector velocity);

	void remove();
}
