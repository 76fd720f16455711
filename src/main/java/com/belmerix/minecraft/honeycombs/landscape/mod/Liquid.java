/*
 * Floods a chunk's hexagon floor with a liquid up to a fixed height, replacing only blocks of the
 * listed materials. apply walks each column downward from the lower of that height and the world
 * top, stopping just above the honeycomb bottom.
 */
package com.belmerix.minecraft.honeycombs.landscape.mod;

import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.honeycombs.Honeycomb;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

public class Liquid extends LandscapeModification {
    private final int y;
    private final Material liquid;
    private final Set<Material> materialsToReplace;

    public Liquid(int y, Material liquid, Material... materialsToReplace) {
        this.y = y;
        this.liquid = liquid;
        // Collects the varargs into a set, so duplicates collapse and membership tests are
        // constant time. With no materials given, apply changes nothing.
        this.materialsToReplace = new HashSet<>(Arrays.asList(materialsToReplace));
    }

    public int getY() {
        return y;
    }

    public Material getLiquid() {
        return liquid;
    }

    /**
     * Returns the set held by this object, so changes made through it affect later apply calls.
     */
    public Set<Material> getMaterialToReplace() {
        return materialsToReplace;
    }

    @Override
    public void apply(Honeycomb honeycomb, Collection<CoordinatesXZ> hexagonFloorInChunk, WorldInfo worldInfo, int chunkX, int chunkZ, ChunkGenerator.ChunkData chunkData) {
        for (CoordinatesXZ coordinatesXZ : hexagonFloorInChunk) {

            // The loop stops before getYmin(), so the bottom layer is never replaced. Coordinates
            // from hexagonFloorInChunk are used as chunk-local positions directly.
            for (int y = Math.min(MinecraftConstants.WORLD_MAX_Y, this.y); y > honeycomb.getYmin(); y--) {
                if (materialsToReplace.contains(chunkData.getType(coordinatesXZ.getX(), y, coordinatesXZ.getZ()))) {
                    chunkData.setBlock(coordinatesXZ.getX(), y, coordinatesXZ.getZ(), this.liquid);
                }
            }
        }
    }
}
