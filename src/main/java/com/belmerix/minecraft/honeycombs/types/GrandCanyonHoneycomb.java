/*
 * Builds one badlands canyon cell in its constructor: a terracotta noise base sits under a canyon
 * layer striped from a shared terracotta palette. Caves then run through the whole landscape
 * height, a quarter of cells get a water fill, and zero to two arches are added with their ends on
 * the canyon surface. Cacti, dry vegetation and constructions are registered against the canyon
 * layer and placed last.
 */
package com.belmerix.minecraft.honeycombs.types;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.landscape.CanyonLayer;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;
import com.belmerix.minecraft.honeycombs.landscape.NoiseLayer;
import com.belmerix.minecraft.honeycombs.landscape.mod.Arch;
import com.belmerix.minecraft.honeycombs.landscape.mod.Caves;
import com.belmerix.minecraft.honeycombs.landscape.mod.Liquid;
import com.belmerix.minecraft.honeycombs.structures.StandardSchemas;
import com.belmerix.minecraft.honeycombs.structures.StructureFamily;
import com.belmerix.minecraft.honeycombs.structures.StructureManager;
import com.belmerix.minecraft.honeycombs.structures.StructureSupport;
import com.belmerix.minecraft.honeycombs.types.param.ParameterizedHoneycomb;
import com.belmerix.minecraft.honeycombs.vegetation.Decoration;
import com.belmerix.minecraft.honeycombs.vegetation.ProceduralTreeType;
import com.belmerix.minecraft.honeycombs.worldgen.MaterialNoiseGenerator;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;

public class GrandCanyonHoneycomb extends ParameterizedHoneycomb {

	/**
	 * Shared palette: the canyon layer and each arch's material noise draw from these same six
	 * colours, so arches use the colours of the surrounding rock.
	 */
	private static final Material[] MATERIALS = new Material[] {
		Material.BLACK_TERRACOTTA,
		Material.GRAY_TERRACOTTA,
		Material.BROWN_TERRACOTTA,
		Material.ORANGE_TERRACOTTA,
		Material.YELLOW_TERRACOTTA,
		Material.WHITE_TERRACOTTA
	};

	/**
	 * Absolute Y of the water surface when a Liquid modification was added, or WORLD_MAX_Y when
	 * none was; the field is final, so both branches below must assign it.
	 */
	private final int waterLevel;
	
	public GrandCanyonHoneycomb(WorldConfiguration configuration, HexagonCoordinates coordinates) {
		super(configuration, coordinates, Biome.BADLANDS, Material.BLACK_TERRACOTTA);
		
		LayeredLandscape layeredLandscape = new LayeredLandscape(BlockFace.UP);
		layeredLandscape.addLayer(new NoiseLayer(4, 8, 0.01d, Material.BLACK_TERRACOTTA));
		CanyonLayer canyonLayer = new CanyonLayer(4, 60, 64.0d, 0.02d, -0.25d, MATERIALS);
		layeredLandscape.addLayer(canyonLayer);
		
		super.addLandscape(layeredLandscape);
		
		// Caves
		Random random = allocateRandom();
		
		// Caves span from the cell's minimum Y to the landscape top, which is the minimum Y plus
		// the height of both layers.
		super.addLandscapeModification(new Caves(getYmin(), getYmin() + layeredLandscape.getHeight()));
		
		// Water level
		if (random.nextInt(4) == 0) { // 25%
			// The water surface lies 0 to borderHeight minus 1 blocks above the minimum Y, so a
			// border height of 20 gives ymin to ymin plus 19; a border height of 0 would make
			// nextInt throw.
			waterLevel = getYmin() + random.nextInt(layeredLandscape.getBorderHeight());
			super.addLandscapeModification(new Liquid(waterLevel, Material.WATER, Material.AIR, Material.CAVE_AIR));
		}
		else {
			waterLevel = MinecraftConstants.WORLD_MAX_Y;
		}
		
		// Generate zero to two natural arcs
		
		CoordinatesXZ from2D = pickRandomLocation(random);
		// The first pair of end points is drawn here even when archCount turns out to be zero, so
		// these two draws are always consumed.
		CoordinatesXZ to2D = pickRandomLocation(random);
		
		int archCount = random.nextInt(3);
		for (int i=0; i!=archCount; i++) {
			// Each end's Y is the canyon surface height at that XZ plus the cell minimum Y, so the
			// arch starts and ends at the canyon surface.
			Coordinates3D from3D = from2D.withY(getYmin() + canyonLayer.getHeight(from2D, computeAltitudeMultiplier(from2D)));
			Coordinates3D to3D = to2D.withY(getYmin() + canyonLayer.getHeight(to2D, computeAltitudeMultiplier(to2D)));
			// Arch width is 2 to 4.
			int archWidth = 2 + random.nextInt(3);
			MaterialNoiseGenerator materialNoiseGenerator = new MaterialNoiseGenerator(getNoiseGenerator(), 16.0d, MATERIALS);
			super.addLandscapeModification(new Arch(materialNoiseGenerator, from3D, to3D, archWidth));
			
			// The next arch gets its own end points
			from2D = pickRandomLocation(random);
			to2D = pickRandomLocation(random);
		}
		
		// Structures
		StructureManager structureManager = super.getStructureManager();
		structureManager.addStructureFamily(StructureFamily.VEGETATION, 256);
		structureManager.addStructureFamily(StructureFamily.TREE, 64);
		structureManager.addStructureFamily(StructureFamily.CONSTRUCTION, 1);
		
		// Vegetation and constructions stand on the canyon layer, the top of the stack.
		StructureSupport groundLayerSupport = layeredLandscape.atLayer(canyonLayer);
		
		// Cactus is the only tree type, and it is registered without the trailing integer argument
		// that the vegetation calls pass.
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.CACTUS, groundLayerSupport);
		
		structureManager.addStructure(StructureFamily.VEGETATION, Decoration.DEAD_BUSH, groundLayerSupport, 6);
		
		structureManager.addStructure(StructureFamily.VEGETATION, Decoration.SHORT_GRASS, groundLayerSupport, 1);
		structureManager.addStructure(StructureFamily.VEGETATION, Decoration.TALL_GRASS, groundLayerSupport, 1);
		
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.WELL, groundLayerSupport);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE, groundLayerSupport);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_MODULAR_ENTRANCE, groundLayerSupport);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_OUECKILA, groundLayerSupport);
		
		structureManager.computeStructuresPlacement(configuration, this, 0.01f);
	}
	
}
