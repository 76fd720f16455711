/*
 * Handles a test command for players: it parses an optional numeric seed, then builds and starts a
 * low-priority thread named after the player and command. It returns true once the thread is
 * launched. The static message helper hands a chat message to the server's main thread.
 */
package com.belmerix.minecraft.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class TestCommandExecutor implements CommandExecutor {

    final Plugin plugin;

    public TestCommandExecutor(Plugin plugin) {
        this.plugin = plugin;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        long seed;
        try {
            // No argument gives a seed of 42; a non-numeric argument returns false so Bukkit shows
            // the usage text.
            seed = args.length == 0 ? 42 : Long.parseLong(args[0]);
        } catch (NumberFormatException e) {
            return false;
        }

        // Only allowed to be used by a player
        if ( ! (sender instanceof Player)) {
            return false;
        }
        Player player = (Player)sender;

        player.getLocation().add(player.getEyeLocation().getDirection().multiply(32));

        Thread t = new Thread( String.format("Command sent by player %s : '%s'", player.getName(), command.toString())) {

            @Override
            public void run() {
            }
        };
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();

        return true;

    }

    /**
     * Formatting happens inside the scheduled task, on the main thread, not on the calling thread.
     */
    static void message(Plugin plugin, Player player, String format, Object ... params) {

        plugin.getServer().getScheduler().runTask(plugin, new Runnable() {
            @Override
            public void run() {
                String message = String.format(format, params);
                player.sendMessage(message);
            }
        });
    }
}
