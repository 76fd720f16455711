/*
 * Keeps a PlayerData entry for each online player, through a single listener instance. initialize
 * must run before getInstance. It seeds entries for players already online and registers the
 * listener. Joins then add a fresh entry and quits remove it. Clicking a block with a wooden axe
 * in creative mode stores the block's location as point 1 (left click) or point 2 (right click) in
 * the player's data, tells the player, and cancels the event.
 */
package com.belmerix.minecraft.plugin;

import com.belmerix.minecraft.Coordinates3D;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerDataManager implements Listener {

    /**
     * Set only by initialize and read by getInstance, both synchronized on the class.
     */
    private static PlayerDataManager INSTANCE = null;

    private final Map<Player, PlayerData> playerData;
    private final JavaPlugin plugin;

    private PlayerDataManager(JavaPlugin plugin) {
        // A concurrent map keyed by Player, filled and emptied by the event handlers.
        this.playerData = new ConcurrentHashMap<>();
        this.plugin = plugin;
    }

    public static synchronized void initialize(JavaPlugin plugin) {
        // Later calls do nothing, so the listener is registered once and the first plugin passed
        // is the one kept.
        if(INSTANCE == null) {
            INSTANCE = new PlayerDataManager(plugin);
            // Players who are online when initialize runs get no join event, so they are given
            // entries here.
            for(Player player : plugin.getServer().getOnlinePlayers()) {
                INSTANCE.playerData.put(player, new PlayerData());
            }
            plugin.getServer().getPluginManager().registerEvents(INSTANCE, plugin);
        }
    }

    public static synchronized PlayerDataManager getInstance() {
        if(INSTANCE == null) {
            // Calling before initialize fails with this exception instead of returning null.
            throw new NullPointerException("PlayerDataManager not initialized !");
        }
        return INSTANCE;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        final Player player = event.getPlayer();
        // A join always replaces any earlier entry with fresh data.
        playerData.put(player, new PlayerData());
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerDisconnects(PlayerQuitEvent event) {
        plugin.getLogger().info(String.format("Player %s disconnected : cleaning up 'cookie' data.", event.getPlayer().getName()));
        playerData.remove(event.getPlayer());
    }

    /**
     * Returns null for a player who has no entry.
     */
    public PlayerData getPlayerData(Player player) {
        return playerData.get(player);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {

        final Player player = event.getPlayer();
        final Block clickedBlock = event.getClickedBlock();

        // All three conditions must hold; clickedBlock is null when the click hits no block.
        if(clickedBlock != null
            && player.getInventory().getItemInMainHand().getType() == Material.WOODEN_AXE
            && player.getGameMode() == GameMode.CREATIVE) {

            final Location blockLocation = clickedBlock.getLocation();

            if(event.getAction() == Action.LEFT_CLICK_BLOCK) {
                player.sendMessage(String.format("Point 1 defined at " + new Coordinates3D(blockLocation).toString()));
                getPlayerData(player).setLeftClickedLocation(blockLocation);
                // Cancelling stops the click from also acting on the block.
                event.setCancelled(true);
            }

            else if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                player.sendMessage(String.format("Point 2 defined at " + new Coordinates3D(blockLocation).toString()));
                getPlayerData(player).setRightClickedLocation(blockLocation);
                event.setCancelled(true);
            }
        }
    }
}
