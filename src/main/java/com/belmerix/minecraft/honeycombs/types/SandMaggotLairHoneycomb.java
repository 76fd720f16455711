/*
 * Generates a desert hexagon as a sandstone plateau starting 16 blocks above the hexagon's minimum
 * Y. A ring around the center holds a spiral air tunnel, and a chamber schema sits at a random
 * angle and distance from the center. The constructor draws the plateau height, chamber angle,
 * chamber distance and chamber height from one Random, in that order. generateChunk walks each
 * floor column and picks solid, tunnel-wall or air blocks up to the noisy top height. It then adds
 * rare cacti, fills below the plateau base, and finally stamps the chamber schema.
 */
package com.belmerix.minecraft.honeycombs.types;

import com.belmerix.math.Angle;
import com.belmerix.math.Geometry;
import com.belmerix.math.Range;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.Honeycomb;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.structures.StandardSchemas;
import com.belmerix.minecraft.honeycombs.worldgen.MaterialNoiseGenerator;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.support.ChunkSchemaSupport;
import com.belmerix.minecraft.shape.Box;

import java.util.Collection;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

public class SandMaggotLairHoneycomb extends Honeycomb {

    /**
     * Palette for plateau blocks outside the tunnel, picked by materialGenerator at noise scale
     * 8.0.
     */
    private static final Material[] MATERIALS_PLATFORM = new Material[]{
            Material.SANDSTONE,
            Material.SAND,
            Material.WHITE_TERRACOTTA
    };
    /**
     * Palette for the tunnel walls, picked by tunnelsMaterialGenerator at the coarser scale 16.0.
     */
    private static final Material[] MATERIALS_TUNNELS = new Material[]{
            Material.SANDSTONE, Material.CHISELED_SANDSTONE, Material.CUT_SANDSTONE, Material.SMOOTH_SANDSTONE
    };
    private static final Schema CHAMBER = StandardSchemas.SANDMAGGOTLAIR_CHAMBER;

    private final MaterialNoiseGenerator materialGenerator;
    private final MaterialNoiseGenerator tunnelsMaterialGenerator;

    // Base parameters.
    private final int baseHeight;
    private final int maximumAltitude;

    // Internal, computed from parameters.
    private final transient int height;

    // Chamber.
    private final Coordinates3D chamberLocation;
    private final transient Box chamberBox;
    private final transient Angle angleToChamber;
    private final transient int distanceToChamber;
    private final transient int minDistanceToChamberSquared;
    private final transient int maxDistanceToChamberSquared;

    private final int tunnelRadius;
    private final int tunnelElevationForFullTurn;

    public SandMaggotLairHoneycomb(WorldConfiguration world, HexagonCoordinates coordinates) {
        super(world, coordinates, Biome.DESERT, Material.CUT_SANDSTONE);
        this.materialGenerator = new MaterialNoiseGenerator(getNoiseGenerator(), 8.0, MATERIALS_PLATFORM);
        this.tunnelsMaterialGenerator = new MaterialNoiseGenerator(getNoiseGenerator(), 16.0, MATERIALS_TUNNELS);

        int size = world.getHexagonOuterSize();
        double hexagonInnerSize = world.getHexagonInnerSize();
        Random random = allocateRandom();

        // Compute terrain data.
        this.baseHeight = getYmin() + 16;
        // The plateau thickness lies between a third and a half of the outer hexagon size; an
        // outer size of 60 gives bounds 20 and 30.
        this.height = new Range.RangeInt(size / 3, size / 2).random(random);
        this.maximumAltitude = this.baseHeight + this.height;

        // Compute chamber data.
        CoordinatesXZ center = getCenter();
        this.angleToChamber = new Angle(random.nextInt(360), Angle.AngleUnit.DEGREES);
        // The chamber distance lies between 40% and 90% of the inner size; an inner size of 50
        // gives bounds 20 and 45.
        this.distanceToChamber = new Range.RangeInt((int) Math.round(hexagonInnerSize * 0.4), (int) Math.round(hexagonInnerSize * 0.9)).random(random);
        CoordinatesXZ chamberLocation2D = new CoordinatesXZ(Geometry.pointWithPolarOffset2D(center.getX(), center.getZ(), this.angleToChamber, this.distanceToChamber));
        // No WorldInfo exists during construction, so null is passed here, whereas generateChunk
        // passes the real one.
        int bottomHeight = getBottomHeight(chamberLocation2D, null);
        // The chamber floor is raised between two and three schema heights above the terrain
        // bottom at its XZ position.
        this.chamberLocation = chamberLocation2D.withY(bottomHeight + new Range.RangeInt(CHAMBER.getDimensions().getY() * 2, CHAMBER.getDimensions().getY() * 3).random(random));
        // This is the schema's bounds moved to the chamber location; generateChunk skips these
        // cells so the terrain leaves the chamber volume to the schema.
        this.chamberBox = CHAMBER.getBounds().add(chamberLocation);

        this.tunnelRadius = 2;
        this.tunnelElevationForFullTurn = this.tunnelRadius * 2;
        // These are the squared ring bounds that avoid square roots. A distance of 30 gives 784
        // and 1024, so columns 28 to 32 blocks from the center are tunnel candidates.
        this.minDistanceToChamberSquared = (distanceToChamber - tunnelRadius) * (distanceToChamber - tunnelRadius);
        this.maxDistanceToChamberSquared = (distanceToChamber + tunnelRadius) * (distanceToChamber + tunnelRadius);
    }

    @Override
    public void generateChunk(Collection<CoordinatesXZ> hexagonFloorInChunk,
                              WorldInfo worldInfo,
                              int chunkX,
                              int chunkZ,
                              ChunkGenerator.ChunkData chunkData) {

        // Shifting by 4 converts chunk indices to world block coordinates (×16), which are added
        // to the in-chunk offsets below.
        int chunkWorldX = chunkX << 4;
        int chunkWorldZ = chunkZ << 4;
        Random random = allocateRandom();
        for (CoordinatesXZ chunkXZ : hexagonFloorInChunk) {
            CoordinatesXZ worldXZ = new CoordinatesXZ(chunkWorldX + chunkXZ.getX(), chunkWorldZ + chunkXZ.getZ());
            int maxAltitudeAtThisPoint = getTopHeight(worldXZ);

            // Fills from baseHeight up to, but not including, this column's noisy top height.
            for (int y = baseHeight; y != maxAltitudeAtThisPoint; y++) {
                Coordinates3D world = worldXZ.withY(y);
                if (chamberBox.contains(world)) {
                    continue; // Do not generate blocks inside the chamber.
                }

                // Everything at or below the terrain bottom of this column is plain sandstone,
                // with no tunnel or ring checks.
                if (y <= getBottomHeight(worldXZ, worldInfo)) {
                    // This is really easy, don't bother checking.
                    chunkData.setBlock(chunkXZ.getX(), y, chunkXZ.getZ(), Material.SANDSTONE);
                    continue;
                }

                CoordinatesXZ center2D = getCenter();
                // The squared horizontal distance from the hexagon center is compared with the
                // squared ring bounds.
                int distanceSquared2D = Geometry.distanceSquared2D(center2D, worldXZ);
                if (distanceSquared2D < minDistanceToChamberSquared || distanceSquared2D > maxDistanceToChamberSquared) {
                    // Not in the tunnel range.
                    Material material = materialGenerator.noise(world.getX(), y, world.getZ());
                    chunkData.setBlock(chunkXZ.getX(), y, chunkXZ.getZ(), material);
                    continue;
                }

                // The column's angle around the center is measured relative to the chamber
                // direction, so the tunnel's expected elevation is 0 where it meets the chamber.
                final Angle angleForThisLocation = Geometry.angleFrom(center2D, worldXZ).subtract(this.angleToChamber).normalized();
                // A column 1.5 radians around from the chamber expects the tunnel center round(1.5
                // × 4) = 6 blocks above the chamber's Y.
                final int expectedElevationForThisLocation = (int) Math.round(angleForThisLocation.getValue(Angle.AngleUnit.RADIANS) * tunnelElevationForFullTurn);
                final int elevationFromChamber = y - this.chamberLocation.getY();

                // distY is the vertical gap to the tunnel center. With radius 2, gaps 0 and 1
                // become air, giving a 3-block opening; gap 2 is the tunnel wall and larger gaps
                // are plateau.
                int distY = Math.abs(elevationFromChamber - expectedElevationForThisLocation);
                if (distY == tunnelRadius) {
                    // Tunnel edge.
                    Material material = tunnelsMaterialGenerator.noise(world.getX(), y, world.getZ());
                    chunkData.setBlock(chunkXZ.getX(), y, chunkXZ.getZ(), material);
                } else if (distY < tunnelRadius) {
                    // Tunnel.
                    chunkData.setBlock(chunkXZ.getX(), y, chunkXZ.getZ(), Material.AIR);
                } else {
                    // Misc.
                    Material material = materialGenerator.noise(world.getX(), y, world.getZ());
                    chunkData.setBlock(chunkXZ.getX(), y, chunkXZ.getZ(), material);
                }
            }

            // Cactus roll 1 / 384.
            if (random.nextInt(384) == 0) {
                for (int y = maxAltitudeAtThisPoint; y != maxAltitudeAtThisPoint + 4; y++) {
                    chunkData.setBlock(chunkXZ.getX(), y, chunkXZ.getZ(), Material.CACTUS);
                }
            }

            // This column is also filled from the terrain bottom up to baseHeight with plateau
            // materials.
            int minY = getBottomHeight(worldXZ, worldInfo);
            for (int y = minY; y != baseHeight; y++) {
                chunkData.setBlock(chunkXZ.getX(), y, chunkXZ.getZ(), materialGenerator.noise(worldXZ.getX(), y, worldXZ.getZ()));
            }
        }
        // The chunk-bound support, translated to the chamber location, lets each chunk write its
        // share of the schema after the terrain.
        CHAMBER.apply(new ChunkSchemaSupport(chunkX, chunkZ, chunkData).translate(chamberLocation));
    }

    @Override
    public int getTopHeight(CoordinatesXZ coordinates) {
        // The coordinates are scaled by 0.05 for broad, gentle undulation. A noise value of 0
        // gives a factor of 0.1, so with height 25 the top is round(2.5) = 3 blocks below
        // maximumAltitude.
        double noise = 0.1 * (1.0 + getNoiseGenerator().noise(coordinates.getX() * 0.05, coordinates.getZ() * 0.05));
        return this.maximumAltitude - (int) Math.round(this.height * noise);
    }

    @Override
    public int getBorderY() {
        // The border uses the flat maximum, not the noise-lowered top height.
        return maximumAltitude;
    }
}
