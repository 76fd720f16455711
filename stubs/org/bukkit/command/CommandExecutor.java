// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
