/*
 * Builds a labelled grid under the player: each column of the player's current chunk gets a stone
 * block at the height of the block the player is looking at, with a sign on top. The two arguments
 * give an area size in chunks. Area.get turns that size into the offset and area-relative
 * coordinates written on each sign, next to the world and in-chunk coordinates. The static message
 * helper queues a chat message onto the server's main thread.
 */
package com.belmerix.minecraft.commands;

import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.worldgen.Area;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class CoordsCommandExecutor implements CommandExecutor {

    final Plugin plugin;

    public CoordsCommandExecutor(Plugin plugin) {
        this.plugin = plugin;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Only allowed to be used by a player
        if ( ! (sender instanceof Player player)) {
            return false;
        }

        // Get the world
        World world = player.getWorld();

        // Get the target block
        int y = player.getTargetBlock(null, 128).getY();

        // Get the area dimensions in chunks
        if (args.length < 2) {
            return false;
        }
        final int areaChunksX;
        final int areaChunksZ;
        try {
            areaChunksX = Integer.parseInt(args[0]);
            areaChunksZ = Integer.parseInt(args[1]);
            // A size of 16 chunks or more on either axis is refused with a warning and false,
            // which makes Bukkit show the usage text.
            if (areaChunksX >= 16 || areaChunksZ >= 16) {
                plugin.getLogger().warning(String.format("Unexpected (but valid) dimensions : %sx%s chunks", args[0], args[1]));
                return false;
            }
        }
        catch (NumberFormatException e) {
            plugin.getLogger().warning(String.format("Invalid dimensions : %sx%s chunks", args[0], args[1]));
            return false;
        }

        // Get the chunk
        Chunk chunk = player.getLocation().getChunk();

        // Draw the map !
        for (int x = 0; x != MinecraftConstants.CHUNK_SIZE_X; x++) {
            for (int z = 0; z != MinecraftConstants.CHUNK_SIZE_Z; z++) {

                // Calculate the world coordinates
                int worldX = chunk.getX()*MinecraftConstants.CHUNK_SIZE_X + x;
                int worldZ = chunk.getZ()*MinecraftConstants.CHUNK_SIZE_Z + z;

                // Set the block as stone
                world.getBlockAt(worldX, y, worldZ).setType(Material.STONE);

                // Get the block above
                Block block = world.getBlockAt(worldX, y+1, worldZ);

                // Set the block as sign
                block.setType(Material.ACACIA_SIGN);

                // Cast the block into a sign
                Sign sign = (Sign)block.getState();

                sign.setLine(0, String.format("World : (%d,%d)", worldX, worldZ));
                sign.setLine(1, String.format("Chunk : (%d,%d)", x, z));

                Area area = Area.get(areaChunksX, areaChunksZ, chunk.getX(), chunk.getZ());
                sign.setLine(2, String.format("Off : (%d,%d)",
                        area.getAreaRelativeCoordinateX(0), area.getAreaRelativeCoordinateZ(0)));

                sign.setLine(3, String.format("Rel : (%d,%d)",
                        area.getAreaRelativeCoordinateX(worldX), area.getAreaRelativeCoordinateZ(worldZ)));

                // Update the sign
                sign.update(true);
            }
        }

        return true;
    }

    /**
     * Runs the format and send through the scheduler, so the message is delivered on the main
     * server thread on a later tick and the helper can be called from other threads.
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
