// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit;

public enum GameMode {
	CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
