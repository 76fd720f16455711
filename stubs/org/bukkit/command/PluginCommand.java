// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command {
	private CommandExecutor executor;
	private TabCompleter completer;

	public PluginCommand(String name, String usage) {
		super(name, usage);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setTabCompleter(TabCompleter completer) {
		this.completer = completer;
	}

	public TabCompleter getTabCompleter() {
		return completer;
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (executor == null) {
			return false;
		}
		// Unlike Bukkit, no enabled or permission check runs first, and executor exceptions
		// propagate instead of being wrapped in CommandException.
		boolean success = executor.onCommand(sender, this, label, args);
		if (!success && !getUsage().isEmpty()) {
			for (String line : getUsage().replace("<command>", label).split("\n")) {
				sender.sendMessage(line);
			}
		}
		return success;
	}

	@Override
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		if (completer == null && executor instanceof TabCompleter tabCompleter) {
			return tabCompleter.onTabComplete(sender, this, alias, args);
		}
		return completer == null ? null : completer.onTabComplete(sender, this, alias, args);
	}
}
