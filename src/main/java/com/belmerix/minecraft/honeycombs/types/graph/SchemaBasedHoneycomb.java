/*
 * Fills a honeycomb's chunks from a schema that a subclass builds, creating it on first use and
 * reusing it for each chunk and height query; both paths build it under this object's lock so
 * callers share one schema.
 */
package com.belmerix.minecraft.honeycombs.types.graph;

import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.Honeycomb;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.support.ChunkSchemaSupport;

import java.util.Collection;

import org.bukkit.block.Biome;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

public abstract class SchemaBasedHoneycomb extends Honeycomb {

    private Schema schema;


    public SchemaBasedHoneycomb(WorldConfiguration configuration, HexagonCoordinates coordinates, Biome biome) {
        super(configuration, coordinates, biome, null);
    }

    @Override
    public void generateChunk(Collection<CoordinatesXZ> hexagonFloorInChunk, WorldInfo worldInfo, int chunkX, int chunkZ, ChunkGenerator.ChunkData chunkData) {
        Schema schema;
        // Only the lazy creation is locked; the schema is applied outside it, so chunks can be
        // written concurrently.
        synchronized (this) {

            if(this.schema == null)
                this.schema = generateSchema();

            schema = this.schema;
        }

        schema.apply(new ChunkSchemaSupport(chunkX, chunkZ, chunkData));
    }

    @Override
    public synchronized int getTopHeight(CoordinatesXZ coordinates) {
        if(this.schema == null)
            this.schema = generateSchema();

        // For example, a minimum Y of 64 and a schema 20 high give a top height of 84.
        return this.getYmin() + schema.getBounds().getDimensions().getY();
    }

    /**
     * Called lazily while holding this object's lock.
     */
    public abstract Schema generateSchema();
}
