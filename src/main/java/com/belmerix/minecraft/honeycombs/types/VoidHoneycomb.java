/*
 * Creates an empty hexagon: a uniform honeycomb in the void biome, filled with air and passing
 * null for the other material argument.
 */
package com.belmerix.minecraft.honeycombs.types;

import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;

import org.bukkit.Material;
import org.bukkit.block.Biome;

public class VoidHoneycomb extends UniformHoneycomb {

    public VoidHoneycomb(WorldConfiguration world, HexagonCoordinates coordinates) {
        super(world, coordinates, Biome.THE_VOID, null, Material.AIR);
    }
}
