/*
 * Sets up an active volcano cell by passing a nether-waste biome, a granite border, lava and two
 * fixed material palettes to the shared volcano builder, then registering blaze and magma cube
 * entities with the values 1 and 48.
 */
package com.belmerix.minecraft.honeycombs.types.volcanos;

import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.entity.EntityType;

public class ActiveVolcanoHoneycomb extends ParameterizedVolcano {

    /**
     * The crater interior is sampled from this palette, while the second palette covers both the
     * cone slopes and the platform bottom.
     */
    private static final Material[] MATERIALS_CRATER = {Material.GRANITE, Material.GRAVEL, Material.COBBLESTONE, Material.ANDESITE, Material.MAGMA_BLOCK, Material.COAL_ORE};
    private static final Material[] MATERIALS_VOLCANO = {Material.GRANITE, Material.DIRT, Material.STONE, Material.COBBLESTONE, Material.GRAVEL, Material.ANDESITE};

    public ActiveVolcanoHoneycomb( WorldConfiguration configuration, HexagonCoordinates coordinates ) {
        super( configuration, coordinates, Biome.NETHER_WASTES, Material.GRANITE, Material.LAVA, MATERIALS_CRATER, MATERIALS_VOLCANO );
        super.addEntity( EntityType.BLAZE, 1 );
        super.addEntity( EntityType.MAGMA_CUBE, 48 );
    }
}
