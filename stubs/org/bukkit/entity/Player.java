// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
	String getDisplayName();
}
