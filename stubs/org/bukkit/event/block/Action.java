// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
