/*
 * Defines an abstract modification that subclasses apply to a Bukkit ChunkGenerator's ChunkData,
 * one chunk at a time, for a given honeycomb.
 */
package com.belmerix.minecraft.honeycombs.landscape.mod;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.honeycombs.Honeycomb;

import java.util.Collection;

import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

public abstract class LandscapeModification {
    public boolean contains(Coordinates3D coordinates) {
        throw new MinecraftPluginRuntimeException("Not yet implemented !");
    }


    /**
     * Implementations receive the honeycomb, its hexagon floor columns in this chunk, and the
     * chunk's chunkX, chunkZ position with its ChunkData.
     */
    public abstract void apply(Honeycomb honeycomb, Collection<CoordinatesXZ> hexagonFloorInChunk, WorldInfo worldInfo, int chunkX, int chunkZ, ChunkGenerator.ChunkData chunkData);
}
