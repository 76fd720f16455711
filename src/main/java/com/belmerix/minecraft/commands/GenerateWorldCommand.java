/*
 * Handles a player-only command taking exactly one world name; it looks the world up on the server
 * and only replies when no loaded world has that name.
 */
package com.belmerix.minecraft.commands;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class GenerateWorldCommand implements CommandExecutor {

    final Plugin plugin;

    public GenerateWorldCommand(Plugin plugin) {
        this.plugin = plugin;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if ( ! (sender instanceof Player)) {
            sender.sendMessage("This command must be used in game by a player !");
            // Returning false makes Bukkit show the command's usage text to the sender.
            return false;
        }

        if (args.length != 1) {
            // Zero or several arguments also return false, so the usage text is shown.
            return false;
        }

        String worldName = args[0];

        World world = plugin.getServer().getWorld(worldName);

        if (world == null) {
            sender.sendMessage(String.format("NOT YET IMPLEMENTED : Generating RoOoLanD : '%s'...", worldName));

        }
        // Returning true suppresses the usage text; when the world already exists, the sender gets
        // no message at all.
        return true;
    }
}
