// Stand-in for WorldEdit, written for this project: only the members Honeycombs World calls.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.world.block.BlockState;

import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class BukkitAdapter {
	public static BlockData adapt(BlockState state) {
		String s = state.getAsString();
		int bracket = s.indexOf('[');
		String id = bracket < 0 ? s : s.substring(0, bracket);
		Material material = Material.valueOf(id.substring(id.indexOf(':') + 1).toUpperCase(Locale.ROOT));
		return bracket < 0 ? Bukkit.createBlockData(material) : Bukkit.createBlockData(material, s.substring(bracket));
	}
}
