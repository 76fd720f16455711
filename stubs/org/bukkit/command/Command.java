// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.command;

import java.util.List;

public abstract class Command {
	private final String name;
	private final String usage;

	protected Command(String name, String usage) {
		this.name = name;
		// Null gives empty; Bukkit gives "/" + name.
		this.usage = usage == null ? "" : usage;
	}

	public abstract boolean execute(CommandSender sender, String label, String[] args);

	public abstract List<String> tabComplete(CommandSender sender, String alias, String[] args);

	public String getName() {
		return name;
	}

	public String getUsage() {
		return usage;
	}

	@Override
	public String toString() {
		return getClass().getName() + "(" + name + ")";
	}
}
