/*
 * Gives each of the sixteen dye colours an RGB value decoded from its hex code, and finds a Bukkit
 * Material's colour from the start of its name. It can also swap the colour inside a material name
 * or list one coloured variant per colour. Each colour's "inverse" is the other colour farthest
 * from it in RGB space, worked out on first request and then cached.
 */
package com.belmerix.minecraft;

import java.awt.Color;
import java.util.Optional;

import org.bukkit.Material;

public enum Colour {
	BLACK("#1D1D21"), 
	BLUE("#3C44AA"),
	BROWN("#835432"),
	CYAN("#169C9C"),
	GRAY("#474F52"),
	GREEN("#5E7C16"),
	LIGHT_BLUE("#3AB3DA"),
	LIGHT_GRAY("#9D9D97"),
	LIME("#80C71F"),
	MAGENTA("#C74EBD"),
	ORANGE("#F9801D"),
	PINK("#F38BAA"),
	PURPLE("#8932B8"),
	RED("#B02E26"),
	WHITE("#F9FFFE"),
	YELLOW("#FED83D");

	private final Color color;
	/**
	 * Null until the first getInverse call fills it.
	 */
	private Colour inverse;

	private Colour(String hex) {
		this.color = Color.decode(hex);
	}

	/**
	 * Keeps the largest squared RGB distance seen. The strict comparison means that on a tie the
	 * colour declared first wins.
	 */
	private final Colour inverse() {
		int distanceSq = 0;
		Colour inverse = null;
		for (Colour colour : values()) {
			if (colour == this) {
				continue;
			}
			int dr = colour.color.getRed() - color.getRed();
			int dg = colour.color.getGreen() - color.getGreen();
			int db = colour.color.getBlue() - color.getBlue();
			int distSq = dr*dr + dg*dg + db*db;
			if (distSq > distanceSq) {
				distanceSq = distSq;
				inverse = colour;
			}
		}
		return inverse;
	}
	
	private Material getGenericMaterial(String format) {
		return Material.valueOf(String.format(format, name()));
	}
	/**
	 * Swaps the colour prefix in the name, so RED with BLUE_WOOL gives "RED_WOOL". It throws if
	 * the material has no colour or the new name is not a Material constant.
	 */
	public Material getGenericMaterial(Material material) {
		Colour colour = Colour.get(material);
		String newName = material.name().replace(colour.name(), name());
		return Material.valueOf(newName);
	}
	/**
	 * Slot i holds the variant for the colour with ordinal i, for example "%s_WOOL" gives
	 * BLACK_WOOL first.
	 */
	private static Material[] getGenericMaterials(String format) {
		Material[] materials = new Material[Colour.values().length];
		int index = 0;
		for (Colour colour : Colour.values()) {
			materials[index++] = colour.getGenericMaterial(format);
		}
		return materials;
	}
	
	public synchronized Colour getInverse() {
		if (inverse == null) {
			inverse = inverse();
		}
		return inverse;
	}
	public static Colour get(Material material) {
		Optional<Colour> optional = getOptional(material);
		if (optional.isEmpty()) {
			throw new MinecraftPluginRuntimeException("Material %s does not correspond to any colour !", material);
		}
		return optional.get();
	}
	/**
	 * Returns the first colour, in declaration order, whose name starts the material name.
	 */
	public static Optional<Colour> getOptional(Material material) {
		for (Colour colour : Colour.values()) {
			if (material.name().startsWith(colour.name())) {
				return Optional.of(colour);
			}
		}
		return Optional.empty();
	}
	
	public static Material[] getMaterialsTerracota() {
		return getGenericMaterials("%s_TERRACOTTA");
	}
	public static Material[] getMaterialsGlazedTerracota() {
		return getGenericMaterials("%s_GLAZED_TERRACOTTA");
	}
	public static Material[] getMaterialsWool() {
		return getGenericMaterials("%s_WOOL");
	}
	public static Material[] getMaterialsStainedGlass() {
		return getGenericMaterials("%s_STAINED_GLASS");
	}
	public static Material[] getMaterialsStainedGlassPanes() {
		return getGenericMaterials("%s_STAINED_GLASS_PANE");
	}
}
