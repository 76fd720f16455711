/*
 * Builds a beach hexagon from a sand spiral around the center, topped by an island layer of sand,
 * stone and dirt. Water then fills the low cells up to three quarters of the sand layer's maximum
 * size above Ymin.
 */
package com.belmerix.minecraft.honeycombs.types;

import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.landscape.IslandLayer;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;
import com.belmerix.minecraft.honeycombs.landscape.SpiraledLayer;
import com.belmerix.minecraft.honeycombs.landscape.mod.Liquid;
import com.belmerix.minecraft.honeycombs.types.param.ParameterizedHoneycomb;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;

public class TropicalIslandHoneycomb extends ParameterizedHoneycomb {

    public TropicalIslandHoneycomb(WorldConfiguration configuration, HexagonCoordinates coordinates) {
        super(configuration, coordinates, Biome.BEACH, Material.SANDSTONE);

        LayeredLandscape layeredLandscape = new LayeredLandscape(BlockFace.UP);

        SpiraledLayer sandLayer = new SpiraledLayer(1, 15, 1.0, 0.01, configuration, getCenter(), 3, true, Material.SAND);
        layeredLandscape.addLayer(sandLayer);

        // The island layer's reference height is Ymin plus the sand spiral's maximum size, which
        // is the highest point that layer can reach.
        IslandLayer dirtLayer = new IslandLayer(1, 15, 16.0, 0.01, 0.25, getYmin() + sandLayer.getSize().getMax().intValue(), Material.SAND, Material.STONE, Material.DIRT);
        layeredLandscape.addLayer(dirtLayer);

        super.addLandscape(layeredLandscape);

        // The water level uses integer division: a maximum size of 15 gives 15 × 3 / 4 = 11, so
        // the level is Ymin + 11.
        super.addLandscapeModification(new Liquid(getYmin() + sandLayer.getSize().getMax().intValue() * 3 / 4, Material.WATER, Material.AIR));

        allocateRandom();
    }
}
