/*
 * Holds one world's honeycomb generation settings and serves honeycombs by hexagon coordinates.
 * The map constructor unpacks raw configuration values and passes them to the typed constructor.
 * That constructor checks the values against ranges, derives the inner hexagon size and the world
 * border size, and builds a weighted list of honeycomb types. Honeycombs other than spawn are
 * created on demand through an expiring cache, whose loader picks a type from the weighted list
 * using a random generator seeded by the coordinates. The spawn honeycomb is built once and
 * returned directly, and printStats reports statistics for the honeycomb cache and for cached tree
 * generators.
 */
package com.belmerix.minecraft.honeycombs;

import com.belmerix.cache.Cache;
import com.belmerix.cache.ExpirationCache;
import com.belmerix.math.Range;
import com.belmerix.math.WeightedItemList;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.types.SpawnHoneycomb;
import com.belmerix.minecraft.honeycombs.vegetation.CachedSchemaGenerator;
import com.belmerix.minecraft.honeycombs.vegetation.ProceduralTreeType;
import com.belmerix.minecraft.honeycombs.vegetation.TreeGenerator;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class WorldConfiguration
{
    private static final Range.RangeInt HEXAGON_AUTHORIZED_SIZE = new Range.RangeInt(8,4096);
    /**
     * Expiration duration handed to the honeycomb cache, so loaded honeycombs are dropped and
     * later rebuilt by the loader.
     */
    private static final Duration HONEYCOMB_EXPIRATION = Duration.of(1, ChronoUnit.MINUTES);
    private static final HexagonCoordinates SPAWN_LOCATION = new HexagonCoordinates(0,0);

    public static double FADING_DISTANCE = 3.0;

    private final int hexagonOuterSize;
    private final double hexagonInnerSize;
    private final int borderSize;
    private final int borderElevation;
    private final int adjacentPlatformsElevation;
    private final int distanceFromSpawnHeightFactor;
    /**
     * Derived in the constructor from other settings rather than read from the configuration map.
     */
    private final transient int worldBorderSize;

    private final WeightedItemList<HoneycombType> honeyCombTypes = new WeightedItemList<>();
    private final Cache<HexagonCoordinates, Honeycomb> loadedHoneyCombs;
    private final SpawnHoneycomb spawnHoneycomb;

    public WorldConfiguration(Map<?,?> worldConfig)
    {
        // Each key must be present and hold an Integer: a missing key gives null, which fails on
        // unboxing, and another type fails the cast; "honeycombs" must hold a map.
        this(
            ((Integer) worldConfig.get("hexagonOuterSize")).intValue(),
            ((Integer) worldConfig.get("borderSize")).intValue(),
            ((Integer) worldConfig.get("borderElevation")).intValue(),
            ((Integer)worldConfig.get("adjacentPlatformsElevation")).intValue(),
            ((Integer)worldConfig.get("distanceFromSpawnHeightFactor")).intValue(),
            (Map<?,?>)worldConfig.get("honeycombs")  );
    }

    public WorldConfiguration(int hexagonOuterSize, int borderSize, int borderElevation, int adjacentPlatformsElevation, int distanceFromSpawnHeightFactor, Map<?,?> honeycombs)
    {
        this.hexagonOuterSize = hexagonOuterSize;
        ensureValid(hexagonOuterSize, HEXAGON_AUTHORIZED_SIZE, "Hexagon Outer Size");

        // Distance from centre to edge midpoint of a regular hexagon whose corner distance is the
        // outer size, e.g. outer 16 gives 16 * 1.732 / 2, about 13.86.
        this.hexagonInnerSize = this.hexagonOuterSize * Math.sqrt(3) / 2;
        this.borderSize = borderSize;
        ensureValid(this.borderSize, new Range.RangeInt(0,1), "Border Size");
        this.borderElevation = borderElevation;

        this.adjacentPlatformsElevation = adjacentPlatformsElevation;
        ensureValid(this.adjacentPlatformsElevation, new Range.RangeInt(0,128), "Platforms inclination");

        this.distanceFromSpawnHeightFactor = distanceFromSpawnHeightFactor;
        ensureValid(this.distanceFromSpawnHeightFactor, new Range.RangeInt(0,64), "Height factor due to distance from spawn");
        // With no height increase per honeycomb, the border does not need to limit altitude, so
        // the largest border is used.
        if(this.distanceFromSpawnHeightFactor == 0)
        {
            this.worldBorderSize = MinecraftConstants.MAX_BORDER_SIZE;
        }
        else // compute a world border size according to platform inclination height
        {
            // Takes the altitude left above the platform elevation, minus a 96-block margin, and
            // divides it by the per-honeycomb rise (truncating) to get how many honeycombs fit.
            // The border is one fewer than that count times the hexagon width of twice the outer
            // size. For example, a budget of 160 with factor 16 and outer size 32 gives 10
            // honeycombs and a border of 9 * 64 = 576.
            int maxPlatformBaseAltitude = MinecraftConstants.WORLD_MAX_Y - adjacentPlatformsElevation;
            maxPlatformBaseAltitude -= 96;
            int honeycombCount = (maxPlatformBaseAltitude / this.distanceFromSpawnHeightFactor);
            this.worldBorderSize = (honeycombCount - 1) * (2 * this.hexagonOuterSize);
        }

        // Register honeycomb types with their weights
        for(Map.Entry<?,?> entry: honeycombs.entrySet())
        {
            String key = (String)entry.getKey();
            // Names must match an enum constant exactly, case included; unknown names abort
            // construction.
            HoneycombType type = Arrays.stream(HoneycombType.values()).filter(t -> t.name().equals(key)).findFirst().orElse(null);
            if(type == null)
            {
                throw new MinecraftPluginRuntimeException("Invalid honeycomb type name : %s", key);
            }

            int weight;
            Object value = entry.getValue();
            // Weights may be written as integers or as numeric strings; any other value type is
            // rejected.
            if(value instanceof Integer)
            {
                weight = ((Integer)value).intValue();
            }
            else if(value instanceof String)
            {
                String strWeight = (String) value;
                try
                {
                    weight = Integer.parseInt(strWeight);
                }
                catch (NumberFormatException e)
                {
                    throw new MinecraftPluginRuntimeException("Invalid number format for honeycomb %s weight: %s", key, value);
                }
            }
            else
            {
                throw new MinecraftPluginRuntimeException("Unsupported type for honeycomb %s weight: %s", key, value.getClass().getName());
            }

            this.honeyCombTypes.addChoice(type, weight);
        }

        // The cache calls this loader on a miss, so allocateHoneycomb runs only for coordinates
        // not currently cached.
        this.loadedHoneyCombs = new ExpirationCache<>(HONEYCOMB_EXPIRATION, (coordinates) -> { return allocateHoneycomb(coordinates); } );
        // Created last, so every field is assigned before this object is handed to the spawn
        // honeycomb.
        this.spawnHoneycomb = new SpawnHoneycomb(this, SPAWN_LOCATION);
    }

    private static final void ensureValid(int value, Range.RangeInt range, String parameter)
    {
        if(!range.contains(value))
        {
            throw new RuntimeException(String.format("Value of %s (%d) must be in range %s", parameter, value, range.toString()));
        }
    }

    public int getHexagonOuterSize() { return this.hexagonOuterSize; }
    public double getHexagonInnerSize()
    {
        return this.hexagonInnerSize;
    }

    public int getBorderSize()
    {
        return this.borderSize;
    }

    public int getBorderElevation()
    {
        return this.borderElevation;
    }

    public int getAdjacentPlatformsElevation()
    {
        return this.adjacentPlatformsElevation;
    }

    public int getDistanceFromSpawnHeightFactor()
    {
        return this.distanceFromSpawnHeightFactor;
    }

    public SpawnHoneycomb getSpawnHoneycomb()
    {
        return this.spawnHoneycomb;
    }

    public int computePlatformAltitudeIncrement(HexagonCoordinates coordinates)
    {
        if(this.distanceFromSpawnHeightFactor == 0)
        {
            return 0;
        }
        // Sums the absolute q and r offsets from spawn and multiplies by the factor, e.g. (3,-2)
        // with factor 8 gives (3 + 2) * 8 = 40.
        int distance = Math.abs(SPAWN_LOCATION.getQ() - coordinates.getQ()) + Math.abs(SPAWN_LOCATION.getR() - coordinates.getR());
        return distance * this.distanceFromSpawnHeightFactor;
    }

    public int getWorldBorderSize()
    {
        return this.worldBorderSize;
    }

    public Honeycomb loadHoneycomb(HexagonCoordinates coordinates)
    {
        // Spawn bypasses the cache, so the same instance is returned every time and never expires.
        if(coordinates.equals(SPAWN_LOCATION))
        {
            return this.spawnHoneycomb;
        }
        return this.loadedHoneyCombs.get(coordinates);
    }

    private Honeycomb allocateHoneycomb(HexagonCoordinates coordinates)
    {
        try
        {
            HoneycombType type = findHoneycombType(coordinates);
            return type.allocate(this, coordinates);
        }
        catch (Throwable t)
        {
            // Logs with the coordinates before rethrowing, so the failure still reaches whoever
            // asked the cache.
            Bukkit.getLogger().log(Level.SEVERE, "Failure loading honeycomb " + coordinates.toString() + " : " + t.getMessage(), t);
            throw t;
        }
    }

    private HoneycombType findHoneycombType(HexagonCoordinates coordinates)
    {
        if(coordinates.equals(SPAWN_LOCATION))
        {
            return HoneycombType.SPAWN;
        }

        // Seeding from the coordinates' hash makes the type choice repeatable: the same
        // coordinates pick the same type each time the honeycomb is rebuilt after expiring.
        Random random = new Random(coordinates.hashCode());
        return this.honeyCombTypes.getRandomChoice(random);
    }

    public void printStats(CommandSender sender)
    {
        sender.sendMessage("Honeycomb stats : " + this.loadedHoneyCombs.getStats() );
        for(ProceduralTreeType treeType : ProceduralTreeType.values())
        {
            TreeGenerator generator = treeType.getGenerator();
            // Only generators that cache schemas have statistics to report; the others are
            // skipped.
            if(generator instanceof CachedSchemaGenerator)
            {
                CachedSchemaGenerator<?> cachedTreeGenerator = (CachedSchemaGenerator<?>) generator;
                sender.sendMessage(String.format("Tree generation stats - %s : %s", generator.getClass().getSimpleName(), cachedTreeGenerator.getStats()));
            }
        }
    }
}
