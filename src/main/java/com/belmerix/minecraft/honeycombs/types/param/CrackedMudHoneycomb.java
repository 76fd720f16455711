/*
 * Deprecated Badlands honeycomb with a netherrack border. It stacks a mud-bearing noise layer
 * under a blackstone-bearing one, then adds a cracked-ground modification that carves air around
 * the hexagon center across the hexagon's outer size.
 */
package com.belmerix.minecraft.honeycombs.types.param;

import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;
import com.belmerix.minecraft.honeycombs.landscape.NoiseLayer;
import com.belmerix.minecraft.honeycombs.landscape.mod.CrackedGround;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;

@Deprecated
public class CrackedMudHoneycomb extends ParameterizedHoneycomb {

    public CrackedMudHoneycomb(WorldConfiguration configuration, HexagonCoordinates coordinates) {
        super(configuration, coordinates, Biome.BADLANDS, Material.NETHERRACK);

        NoiseLayer upperdirt = new NoiseLayer(4, 16, 32.0, 0.001, new Material[] { Material.DIRT, Material.GRASS_BLOCK, Material.BLACKSTONE });
        NoiseLayer lowerdirt = new NoiseLayer(4, 16, 32.0, 0.001, new Material[] { Material.DIRT, Material.GRASS_BLOCK, Material.MUD });
        LayeredLandscape layeredLandscape = new LayeredLandscape(BlockFace.UP);
        // Order matters because layers stack upward in the order they are added, so lowerdirt ends
        // up below upperdirt.
        layeredLandscape.addLayer(lowerdirt);
        layeredLandscape.addLayer(upperdirt);
        super.addLandscape(layeredLandscape);

        Random random = allocateRandom();

        // Takes its own Random from allocateRandom and is applied only after all landscape layers
        // are generated.
        addLandscapeModification(new CrackedGround(random, Material.AIR, this.getCenter(), configuration.getHexagonOuterSize(), 0.0005, 3));
    }
}
