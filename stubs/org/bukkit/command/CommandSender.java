// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();
}
