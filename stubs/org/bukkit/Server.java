// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	String getName();

	String getVersion();

	String getBukkitVersion();

	String getMotd();

	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(String name);

	World getWorld(String name);

	List<World> getWorlds();

	World createWorld(WorldCreator creator);

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	boolean dispatchCommand(CommandSender sender, String commandLine);

	int broadcast(String message, String permission);

	int broadcastMessage(String message);

	void shutdown();
}
