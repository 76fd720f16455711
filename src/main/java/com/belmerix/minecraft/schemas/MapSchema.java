/*
 * Stores a schema as a map from relative block coordinates to block data. The public constructor
 * also builds three rotated copies, and all four instances share one rotation map, so rotated on
 * any of them returns the same instance for a given rotation. A schema can be written into a world
 * at a location or into a SchemaSupport, exported as JSON with a material palette and encoded
 * block data, or iterated as coordinate and data pairs.
 */
package com.belmerix.minecraft.schemas;

import com.google.gson.JsonObject;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.SchemaRotation;
import com.belmerix.minecraft.schemas.support.SchemaSupport;
import com.belmerix.minecraft.shape.Box;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class MapSchema extends Schema {

    // the Block data of this Schema instance
    private final Map<Coordinates3D, SchemaBlockData> blockData;

    // the rotated versions of the same schema
    private final Map<SchemaRotation, MapSchema> rotatedVersions;

    // the bounds of this schema
    private final transient Box bounds;

    /**
     * Schemas iterator implementation
     */
    public static final class SchemaIterator implements Iterator<Block> {

        /**
         * Wraps the map's entry iterator, building a new Block for each next call; removal is not
         * supported.
         */
        private Iterator<Map.Entry<Coordinates3D, SchemaBlockData>> iterator;

        public SchemaIterator(Map<Coordinates3D, SchemaBlockData> blockData) {
            this.iterator = blockData.entrySet().iterator();
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public Block next() {
            final Map.Entry<Coordinates3D, SchemaBlockData> entry = iterator.next();
            return new Block(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Copies the caller's map, so later changes to it leave this schema unaffected, then computes
     * bounds and builds the rotated versions.
     */
    public MapSchema(String author, String source, LocalDate date, String minecraftVersion, Map<Coordinates3D, SchemaBlockData> blockData) {
        super(author, source, date, minecraftVersion);

        this.blockData = new HashMap<>(blockData);
        this.bounds = computeBounds(blockData);
        this.rotatedVersions = new HashMap<>(SchemaRotation.values().length);
        // Mapping NONE to this makes rotated(NONE) return this same instance.
        this.rotatedVersions.put(SchemaRotation.NONE, this);

        for(SchemaRotation rotation: Arrays.asList(SchemaRotation.CLOCKWISE, SchemaRotation.OPPOSITE, SchemaRotation.COUNTER_CLOCKWISE)) {
            Map<Coordinates3D, SchemaBlockData> rotatedBlockData = new HashMap<>(this.blockData.size());
            for(Map.Entry<Coordinates3D, SchemaBlockData> entry: this.blockData.entrySet()) {
                final Coordinates3D newKey = rotation.apply(entry.getKey());
                SchemaBlockData newValue = entry.getValue();
                // Keys are always rotated; null values stay null, and only non-null data is
                // rotated.
                if(newValue != null) {
                    newValue = rotation.apply(newValue);
                }
                rotatedBlockData.put(newKey, newValue);
            }
            // The private constructor shares this rotation map and builds no rotations of its own.
            // This prevents endless recursion and means rotations are looked up against the
            // original, not composed.
            final MapSchema rotatedSchema = new MapSchema(author, source, date, minecraftVersion, rotatedBlockData, this.rotatedVersions);
            this.rotatedVersions.put(rotation, rotatedSchema);
        }
    }

    private MapSchema(String author, String source, LocalDate date, String minecraftVersion, Map<Coordinates3D, SchemaBlockData> blockData, Map<SchemaRotation, MapSchema> rotatedVersions) {
        super(author, source, date, minecraftVersion);

        this.blockData = new HashMap<>(blockData);
        this.bounds = computeBounds(blockData);
        this.rotatedVersions = rotatedVersions;
    }

    /**
     * An empty map gives a zero box. Otherwise the minimum corner is inclusive and the maximum is
     * one past the largest coordinate: blocks at x 0 and x 3 give x from 0 to 4.
     */
    public static Box computeBounds(Map<Coordinates3D, SchemaBlockData> blockData) {

        if(blockData.isEmpty()) {
            return new Box(0, 0, 0, 0, 0, 0);
        }

        int xMin = Integer.MAX_VALUE;
        int xMax = Integer.MIN_VALUE;
        int yMin = Integer.MAX_VALUE;
        int yMax = Integer.MIN_VALUE;
        int zMin = Integer.MAX_VALUE;
        int zMax = Integer.MIN_VALUE;

        for(Coordinates3D coordinates: blockData.keySet()) {
            xMin = Math.min(xMin, coordinates.getX());
            yMin = Math.min(yMin, coordinates.getY());
            zMin = Math.min(zMin, coordinates.getZ());
            xMax = Math.max(xMax, coordinates.getX());
            yMax = Math.max(yMax, coordinates.getY());
            zMax = Math.max(zMax, coordinates.getZ());
        }

        return new Box(new Coordinates3D(xMin, yMin, zMin), new Coordinates3D(xMax + 1, yMax + 1, zMax + 1));
    }

    public Map<Coordinates3D, SchemaBlockData> getData() {
        // Returns a read-only view of the live map, not a copy.
        return Collections.unmodifiableMap(blockData);
    }

    @Override
    public MapSchema rotated(SchemaRotation rotation) {
        return rotatedVersions.get(rotation);
    }

    /**
     * @param location world location used as origin of this Schema
     * @return number of blocks set in world
     */
    public int apply(Location location) {
        final int x = location.getBlockX();
        final int y = location.getBlockY();
        final int z = location.getBlockZ();
        final World world = location.getWorld();

        for(Map.Entry<Coordinates3D, SchemaBlockData> entry : blockData.entrySet()) {
            final Coordinates3D coordinates = entry.getKey();
            final SchemaBlockData data = entry.getValue();
            // Each entry is offset from the location's block coordinates and overwrites whatever
            // block is there.
            world.getBlockAt(x + coordinates.getX(), y + coordinates.getY(), z + coordinates.getZ()).setBlockData(data.toBlockData());
        }

        // Counts every entry in the map, whether or not the world block actually changed.
        return blockData.size();
    }

    /**
     * @return Number of Blocks in this Schema
     */
    @Override
    public int getSize() {
        return blockData.size();
    }

    /**
     * @param support schema applicator
     * @return Number of blocks set in support
     */
    @Override
    public int apply(SchemaSupport support) {

        for(Map.Entry<Coordinates3D, SchemaBlockData> entry : blockData.entrySet()) {
            final Coordinates3D coordinates = entry.getKey();
            final SchemaBlockData blockData = entry.getValue();
            // Coordinates are passed unchanged; the support decides where they land.
            support.setBlockAt(coordinates, blockData.toBlockData());
        }

        // Here blockData refers to the field again, because the loop's local variable is out of
        // scope.
        return blockData.size();
    }

    @Override
    public Box getBounds() {
        return this.bounds;
    }

    /**
     * Exports this Schema as JsonObject
     *
     * @return a JSONObject
     */
    @Override
    public JsonObject export() {

        final JsonObject metadata = new JsonObject();
        metadata.addProperty("version", SchemaIO.CURRENT_VERSION);
        metadata.addProperty("author", getAuthor());
        metadata.addProperty("source", getSource());
        metadata.addProperty("date", DateTimeFormatter.ISO_LOCAL_DATE.format(getDate()));
        metadata.addProperty("minecraft_version", getMinecraftVersion());

        // Passed in empty and read afterwards, so the palette holds whatever material indices
        // blockDataMapToString records while encoding.
        final Map<Material, Short> indexByMaterial = new HashMap<>();
        final String blockDataAsBase64 = SchemaIO.blockDataMapToString(indexByMaterial, blockData);
        final JsonObject blockPalette = new JsonObject();
        for (Map.Entry<Material, Short> entry : indexByMaterial.entrySet()) {
            // Palette keys are the numeric indices as strings, and values are material names.
            blockPalette.addProperty(String.valueOf(entry.getValue()), SchemaBlockData.materialToString(entry.getKey()));
        }

        final JsonObject json = new JsonObject();
        json.add("metadata", metadata);
        json.add("block_palette", blockPalette);
        json.addProperty("block_data", blockDataAsBase64);

        return json;
    }

    @Override
    public Iterator<Block> iterator() {
        // Each call returns a fresh iterator over the live block map.
        return new SchemaIterator(this.blockData);
    }
}
