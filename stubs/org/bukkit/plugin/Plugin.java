// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
	String getName();

	Server getServer();

	Logger getLogger();

	File getDataFolder();

	void onEnable();

	void onDisable();
}
