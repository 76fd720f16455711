/*
 * Builds a jagged-peaks cell: the parent constructor receives the JAGGED_PEAKS biome and STONE,
 * then one upward layered landscape is stacked from three noise layers and handed to the parent.
 * The constructor registers no structures, so these terrain layers are all it adds.
 */
package com.belmerix.minecraft.honeycombs.types.std;

import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;
import com.belmerix.minecraft.honeycombs.landscape.NoiseLayer;
import com.belmerix.minecraft.honeycombs.types.param.ParameterizedHoneycomb;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;

public class JaggedPeaksHoneycomb extends ParameterizedHoneycomb {

	public JaggedPeaksHoneycomb(WorldConfiguration configuration, HexagonCoordinates coordinates) {
		super(configuration, coordinates, Biome.JAGGED_PEAKS, Material.STONE);
		
		LayeredLandscape layeredLandscape = new LayeredLandscape(BlockFace.UP);
		layeredLandscape.addLayer(new NoiseLayer(4, 32, 0.04, Material.STONE));
		layeredLandscape.addLayer(new NoiseLayer(32, 64, 32.0, 0.04, 
				Material.SNOW_BLOCK,
				Material.ICE));
		layeredLandscape.addLayer(new NoiseLayer(1, 1, 1.0, 0.04, Material.SNOW));
		// The landscape is registered only after all three layers are added to it.
		super.addLandscape(layeredLandscape);
	}
	
}
