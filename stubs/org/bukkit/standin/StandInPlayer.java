// Stand-in for the Minecraft server, written for this project: an online player: location, look direction, game mode, item in main hand, and the messages sent to it.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class StandInPlayer extends StandInEntity implements Player {
	public static final double EYE_HEIGHT = 1.62;
	private final String name;
	private final List<String> messages = new ArrayList<>();
	private GameMode gameMode = GameMode.SURVIVAL;
	private ItemStack itemInMainHand = new ItemStack(Material.AIR);
	private final PlayerInventory inventory = new PlayerInventory() {
		@Override
		public ItemStack getItemInMainHand() {
			return itemInMainHand;
		}

		@Override
		public void setItemInMainHand(ItemStack item) {
			itemInMainHand = item == null ? new ItemStack(Material.AIR) : item;
		}
	};

	public StandInPlayer(String name, Location location) {
		super(null, location);
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public synchronized void sendMessage(String message) {
		messages.add(message);
	}

	public synchronized List<String> getMessages() {
		return new ArrayList<>(messages);
	}

	@Override
	public EntityType getType() {
		// Bukkit's Player reports EntityType.PLAYER; here getType throws, and the constructor
		// passes a null type to the entity.
		throw new UnsupportedOperationException("The stand-in has no PLAYER entity type");
	}

	@Override
	public Location getEyeLocation() {
		return getLocation().add(0, EYE_HEIGHT, 0);
	}

	/** Walks from the eye along the look direction to the first block whose type is not in transparent (null: air). */
	@Override
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		Location eye = getEyeLocation();
		Vector step = eye.getDirection().multiply(0.05);
		Set<Material> see = transparent == null ? Set.of(Material.AIR) : transparent;
		Block block = eye.getBlock();
		// Samples the look line every 0.05 block, maxDistance * 20 + 1 points, so 5 reaches about
		// 5 blocks; Bukkit instead walks each block the line crosses.
		for (int i = 0; i <= maxDistance * 20 && see.contains(block.getType()); i++) {
			Location next = eye.add(step);
			if (next.getBlockX() != block.getX() || next.getBlockY() != block.getY() || next.getBlockZ() != block.getZ()) {
				block = next.getBlock();
			}
		}
		return block;
	}

	@Override
	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Player p && p.getName().equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return "StandInPlayer{name=" + name + "}";
	}
}
