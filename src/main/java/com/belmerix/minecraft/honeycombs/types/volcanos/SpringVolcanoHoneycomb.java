/*
 * Defines a river-biome volcano honeycomb whose shape the ParameterizedVolcano superclass builds
 * from granite, water and the two material lists below. The constructor then adds only a top
 * modification that covers the surface with grass blocks over dirt.
 */
package com.belmerix.minecraft.honeycombs.types.volcanos;

import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.landscape.mod.TopModification;

import org.bukkit.Material;
import org.bukkit.block.Biome;

public class SpringVolcanoHoneycomb extends ParameterizedVolcano {

    /**
     * Static and shared by all instances; it is passed unchanged to the superclass constructor.
     */
    private static final Material[] MATERIALS_CRATER = {Material.GRANITE, Material.DIRT, Material.COBBLESTONE, Material.MOSSY_COBBLESTONE, Material.COAL_ORE};
    private static final Material[] MATERIALS_VOLCANO = {Material.GRANITE, Material.GRAVEL, Material.ANDESITE, Material.DIRT, Material.STONE, Material.COBBLESTONE};

    public SpringVolcanoHoneycomb( WorldConfiguration configuration, HexagonCoordinates coordinates ) {
        super( configuration, coordinates, Biome.RIVER, Material.GRANITE, Material.WATER, MATERIALS_CRATER, MATERIALS_VOLCANO );
        super.addLandscapeModification( new TopModification( true, MinecraftConstants.WORLD_MAX_Y, Material.GRASS_BLOCK, Material.DIRT ) );
    }
}
