// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerMoveEvent {
	public PlayerTeleportEvent(Player player, Location from) {
		super(player, from);
	}

	/**
	 * Only PLUGIN here; Bukkit's TeleportCause has many more values.
	 */
	public enum TeleportCause {
		PLUGIN
	}
}
