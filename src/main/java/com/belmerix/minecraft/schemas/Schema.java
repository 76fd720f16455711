package com.belmerix.minecraft.schemas;

import com.google.gson.JsonObject;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.SchemaRotation;
import com.belmerix.minecraft.schemas.support.SchemaSupport;
import com.belmerix.minecraft.shape.Box;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/**
 * Schema data structure & algorithms
 */
public abstract class Schema implements Iterable<Schema.Block> {

    /**
     * A Block is a Data pairing between coordinates & SchemaBlockData
     */
    public static class Block {

        private final Coordinates3D coordinates;
        private final SchemaBlockData data;

        public Block(Coordinates3D coordinates, SchemaBlockData data) {
            this.coordinates = coordinates;
            this.data = data;
        }

        public Coordinates3D getCoordinates() {
            return coordinates;
        }

        public SchemaBlockData getData() {
            return data;
        }
    }

    private final String author;
    private final String source;
    private final LocalDate date;
    private final String minecraftVersion;

    public Schema(String author, String source, LocalDate date, String minecraftVersion) {
        this.author = author;
        this.source = source;
        this.date = date;
        this.minecraftVersion = minecraftVersion;
    }

    public final String getAuthor() {
        return author;
    }

    public final String getSource() {
        return source;
    }

    public final LocalDate getDate() {
        return date;
    }

    public final String getMinecraftVersion() {
        return minecraftVersion;
    }

    /**
     * Applies this schema to a given support
     *
     * @param support a Schema location supporting block sets
     * @return Number of blocks set by schema
     */
    public abstract int apply(SchemaSupport support);

    /**
     * @return The Dimensions of the Bounds of this Schema
     */
    public final Coordinates3D getDimensions() {
        return getBounds().getDimensions();
    }

    /**
     * @return Bounds of this Schema
     */
    public abstract Box getBounds();

    /**
     * @return the fraction of occupancy of this Schema
     */
    public float getDensity() {
        final float size = getSize();
        final Box dimensions = getBounds();
        return size / dimensions.getSize();
    }

    /**
     * @return Number of Blocks in this Schema
     */
    public abstract int getSize();

    /**
     * Exports this Schema as JsonObject
     * @return a JSONObject
     */
    public abstract JsonObject export();

    /**
     * Gets a rotated version of this Schema
     * @param rotation desired SchemaRotation
     * @return a rotated Schema
     */
    public abstract Schema rotated(SchemaRotation rotation);

    /**
     * @return String representation of this Schema
     */
    @Override
    public String toString() {
        return String.format("%s (%s) by %s", this.getClass().getSimpleName(), getBounds().toString(), author);
    }


    /**
     * Compute Material usage summary from applying this Schema
     * @return Material usage summary as a Material => Integer map
     */
    public Map<Material, Integer> computeMaterialUsage() {
        final Map<Material, Integer> materialUsage = new HashMap<>();
        apply(new SchemaSupport() {
            @Override
            public void setBlockAt(int x, int y, int z, BlockData blockData) {
                // Only interested by Material in that case
                materialUsage.put(blockData.getMaterial(), 1 + materialUsage.getOrDefault(blockData.getMaterial(), 0));
            }
        });
        return materialUsage;
    }
}
