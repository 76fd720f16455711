/*
 * Supplies biomes for a world by hexagonal cell: each block column is converted to hex coordinates
 * using the configured outer hexagon size, the honeycomb for that cell is loaded from the
 * configuration, and its biome is returned. The vertical coordinate plays no part, so a whole
 * column shares one biome.
 */
package com.belmerix.minecraft.honeycombs.worldgen;

import com.belmerix.minecraft.honeycombs.Honeycomb;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.geometry.HexagonGeometry;

import java.util.Arrays;
import java.util.List;

import org.bukkit.block.Biome;
import org.bukkit.generator.BiomeProvider;
import org.bukkit.generator.WorldInfo;

public class HoneycombsBiomeGenerator extends BiomeProvider {

    /**
     * Source of both the hexagon size and the per-cell honeycomb data used on every lookup.
     */
    final WorldConfiguration configuration;

    public HoneycombsBiomeGenerator(WorldConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public Biome getBiome(final WorldInfo worldInfo, final int x, final int y, final int z) {

        final HexagonCoordinates coordinates = HexagonGeometry.blockToHex(configuration.getHexagonOuterSize(), x, z);
        final Honeycomb honeycomb = configuration.loadHoneycomb(coordinates);

        return honeycomb.getBiome();
    }

    @Override
    public List<Biome> getBiomes(WorldInfo worldInfo) {
        return Arrays.asList(
            Biome.BADLANDS,
            Biome.BAMBOO_JUNGLE,
            Biome.BASALT_DELTAS,
            Biome.BEACH,
            Biome.BIRCH_FOREST,
            Biome.CHERRY_GROVE
        );
    }
}
