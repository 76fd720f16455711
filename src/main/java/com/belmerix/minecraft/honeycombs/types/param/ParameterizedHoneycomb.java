/*
 * Base for honeycombs assembled from parts rather than hard-coded terrain: stacked landscape
 * layers, landscape modifications, schemas placed through a StructureManager, a fixed ore set and
 * an optional custom spawn table. generateChunk applies them in a fixed order. First each
 * landscape is stacked on the previous one, then the modifications run, then structures are
 * pasted, and ores are placed last. addLandscape rebuilds the ore list each time from the total
 * landscape height so far. Adding any entity turns this honeycomb's natural creature spawns into
 * weighted random picks from its own list.
 */
package com.belmerix.minecraft.honeycombs.types.param;

import com.belmerix.math.Range;
import com.belmerix.math.WeightedItemList;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.Honeycomb;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.creatures.CreatureType;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.landscape.Landscape;
import com.belmerix.minecraft.honeycombs.landscape.mod.LandscapeModification;
import com.belmerix.minecraft.honeycombs.landscape.mod.Ore;
import com.belmerix.minecraft.honeycombs.structures.StructureManager;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.support.ChunkSchemaSupport;
import com.belmerix.minecraft.schemas.support.SchemaSupport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

public abstract class ParameterizedHoneycomb extends Honeycomb {

    private final List<Landscape> landscapes = new ArrayList<>();
    private final List<LandscapeModification> landscapeModifications = new ArrayList<>();
    /**
     * Rebuilt from scratch by each addLandscape call, so it always reflects the full set of
     * layers.
     */
    private final List<LandscapeModification> ores = new ArrayList<>();
    private final StructureManager structureManager = new StructureManager();

    /**
     * Stays true until addEntity is first called; while true, onCreatureSpawn leaves spawns alone.
     */
    private boolean standardEntitySpawn = true;
    private final WeightedItemList<EntityType> entities = new WeightedItemList<>();

    public ParameterizedHoneycomb(
            WorldConfiguration configuration,
            HexagonCoordinates coordinates,
            Biome biome,
            Material borderMaterial) {

        super(configuration, coordinates, biome, borderMaterial);
    }

    public void addLandscape(Landscape landscape) {
        this.landscapes.add(landscape);

        int yMin = getYmin();
        // Sums the heights of all layers, e.g. floor 0 with layers 10 and 5 gives 15, the value
        // each Ore receives.
        for(Landscape l : this.landscapes)
            yMin += l.getHeight();

        // Cleared so that adding several landscapes does not stack duplicate ore sets.
        ores.clear();
        ores.add(new Ore(Material.COAL_ORE, new Range.RangeInt(6, 12), yMin, 0.012));
        ores.add(new Ore(Material.COPPER_ORE, new Range.RangeInt(4, 8), yMin, 0.015));
        ores.add(new Ore(Material.IRON_ORE, new Range.RangeInt(3, 8), yMin, 0.01));
        ores.add(new Ore(Material.GOLD_ORE, new Range.RangeInt(2, 6), yMin, 0.008));
        ores.add(new Ore(Material.DIAMOND_ORE, new Range.RangeInt(1, 5), yMin, 0.005));
        ores.add(new Ore(Material.EMERALD_ORE, new Range.RangeInt(1, 2), yMin, 0.004));
    }

    public void addLandscapeModification(LandscapeModification landscapeModification) {
        this.landscapeModifications.add(landscapeModification);
    }

    public void addEntity(EntityType entityType, int weight) {
        // One call is enough to replace standard spawning for the whole honeycomb.
        standardEntitySpawn = false;
        entities.addChoice(entityType, weight);
    }

    public StructureManager getStructureManager() {
        return structureManager;
    }

    @Override
    public void generateChunk(Collection<CoordinatesXZ> hexagonFloorInChunk, WorldInfo worldInfo, int chunkX, int chunkZ, ChunkGenerator.ChunkData chunkData) {

        int yMin = getYmin();
        for(Landscape landscape : landscapes) {
            landscape.generateChunk(getConfiguration(), this, hexagonFloorInChunk, yMin, worldInfo, chunkX, chunkZ, chunkData);
            // Each layer starts where the previous one ended, matching the sum used for the ores.
            yMin += landscape.getHeight();
        }

        // Runs after all layers so modifications such as cracks can cut through finished terrain.
        for(LandscapeModification landscapeModification : landscapeModifications)
            landscapeModification.apply(this, hexagonFloorInChunk, worldInfo, chunkX, chunkZ, chunkData);

        for(Map.Entry<Coordinates3D, Schema> entry : structureManager.getStructures().entrySet()) {
            Coordinates3D coordinates = entry.getKey();
            Schema schema = entry.getValue();

            // The chunk support is shifted by the structure's coordinates, so each schema is
            // placed relative to its own anchor.
            SchemaSupport support = new ChunkSchemaSupport(chunkX, chunkZ, chunkData).translate(coordinates);
            schema.apply(support);
        }

        // Ores go last, after landscapes, modifications and structures.
        for(LandscapeModification ore : ores)
            ore.apply(this, hexagonFloorInChunk, worldInfo, chunkX, chunkZ, chunkData);
    }

    @Override
    public int getBorderY() {
        int borderY = getYmin();
        // Uses each layer's border height rather than its full height.
        for(Landscape landscape : landscapes)
            borderY += landscape.getBorderHeight();

        return borderY;
    }

    @Override
    @Deprecated
    public int getTopHeight(CoordinatesXZ coordinates)
    {
        int height = 0;

        // The height stays zero, so the result is always the honeycomb floor.
        return getYmin() + height;
    }

    @Override
    protected void onCreatureSpawn(CreatureSpawnEvent event) {
        if(standardEntitySpawn)
            return;

        // In Bukkit, entities created with spawnEntity carry reason CUSTOM, so this check stops
        // the replacement spawn below from being replaced again.
        if(event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.CUSTOM)
            return;

        CreatureType creatureType = CreatureType.get(event.getEntityType());
        // Entity types that CreatureType does not map are left to spawn normally.
        if (creatureType == null)
            return;

        event.setCancelled(true);

        Location location = event.getLocation();
        // The weighted pick uses ThreadLocalRandom, not the honeycomb's own allocated Random.
        EntityType entityType = entities.getRandomChoice(ThreadLocalRandom.current());
        location.getWorld().spawnEntity(location, entityType);
    }
}
