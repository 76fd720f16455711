/*
 * Defines a frozen-river volcano honeycomb that the ParameterizedVolcano superclass builds from
 * granite, ice and the two material lists below. The constructor then adds a snow-over-snow-block
 * top modification and registers polar bears and zombies as entities.
 */
package com.belmerix.minecraft.honeycombs.types.volcanos;

import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.landscape.mod.TopModification;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.entity.EntityType;

public class WinterVolcanoHoneycomb extends ParameterizedVolcano {

    private static final Material[] MATERIALS_CRATER = {Material.DIRT, Material.ICE, Material.SNOW_BLOCK, Material.STONE, Material.COAL_ORE};
    /**
     * Three of its five entries are SNOW_BLOCK; the repeats are kept and reach the superclass
     * exactly as given.
     */
    private static final Material[] MATERIALS_VOLCANO = {Material.GRANITE, Material.SNOW_BLOCK, Material.SNOW_BLOCK, Material.SNOW_BLOCK, Material.STONE};

    public WinterVolcanoHoneycomb( WorldConfiguration configuration, HexagonCoordinates coordinates ) {
        super( configuration, coordinates, Biome.FROZEN_RIVER, Material.GRANITE, Material.ICE, MATERIALS_CRATER, MATERIALS_VOLCANO );
        super.addLandscapeModification( new TopModification( true, MinecraftConstants.WORLD_MAX_Y, Material.SNOW, Material.SNOW_BLOCK ) );
        super.addEntity( EntityType.POLAR_BEAR, 1 );
        super.addEntity( EntityType.ZOMBIE, 48 );
    }
}
