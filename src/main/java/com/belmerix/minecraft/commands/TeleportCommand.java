/*
 * Teleports a player to the same X and Z in the world named by the first argument, landing on top
 * of that column's highest block. The player is the one named by the second argument, or the
 * sender when none is given. Errors are reported to the sender with true so Bukkit prints no usage
 * text; only a missing world argument returns false.
 */
package com.belmerix.minecraft.commands;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.Plugin;

public class TeleportCommand implements CommandExecutor {

    final Plugin plugin;

    public TeleportCommand(Plugin plugin) {
        this.plugin = plugin;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] params) {

        // Sanity check
        if (params.length == 0) {
            return false;
        }

        // Get the world from world name
        World world = plugin.getServer().getWorld(params[0]);
        if (world == null) {
            sender.sendMessage(String.format("World does not exist : '%s'", params[0]));
            return true;
        }

        // Get the player
        String playerName = params.length < 2 ? null : params[1];
        Player player;
        if (playerName != null) {
            player = plugin.getServer().getPlayer(playerName);
        }
        else {
            if ( ! (sender instanceof Player)) {
                sender.sendMessage(String.format("Player name must be specified when commaned launched from the server console !"));
                return true;
            }
            else {
                player = (Player) sender;
            }
        }
        // Reached when a given name matches no online player; the sender case was settled above.
        if (player == null) {
            sender.sendMessage(String.format("Player does not exist : '%s'", playerName));
            return true;
        }

        this.plugin.getLogger().info(String.format("Teleporting player %s to world %s", player.getName(), world.getName()));

        // Get player actual location
        Location teleportTargetLocation = player.getLocation();

        // Get highest block at the same coordinates in the target world
        teleportTargetLocation = world.getHighestBlockAt(
                teleportTargetLocation.getBlockX(),
                teleportTargetLocation.getBlockZ()).getLocation();

        // Get maybe new terrain, make sure the teleport target is not void
        if (teleportTargetLocation.getBlockY() < 4) {
            // When the highest block sits below Y 4 it is made dirt, so the player has a solid
            // block to land on.
            teleportTargetLocation.getBlock().setType(Material.DIRT);
        }


        // Raising by one puts the player in the block above the highest one rather than inside it;
        // the PLUGIN cause tags the teleport for event listeners.
        player.teleport(teleportTargetLocation.add(0, 1, 0), PlayerTeleportEvent.TeleportCause.PLUGIN);
        return true;
    }
}
