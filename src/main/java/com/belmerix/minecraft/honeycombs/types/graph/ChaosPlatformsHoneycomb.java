/*
 * Builds an End-biome honeycomb whose schema is a loose cluster of end stone brick spheres joined
 * by red nether brick ramps. The constructor draws one scale between 12 and 24, which sets both
 * the spacing between platforms and the rise from one platform to the next. generateSchema places
 * the first platform at the hexagon center, two scales above the floor. It then makes a fixed
 * number of attempts to grow a new platform from a randomly picked existing one. Each accepted
 * platform gets a sphere from generatePlatform and a ramp back to its parent from
 * generateConnection.
 */
package com.belmerix.minecraft.honeycombs.types.graph;

import com.belmerix.math.ExMath;
import com.belmerix.math.Geometry;
import com.belmerix.math.Range;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftUtilities;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaBlockData;
import com.belmerix.minecraft.schemas.SchemaCreator;
import com.belmerix.minecraft.shape.Box;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.util.Vector;

public class ChaosPlatformsHoneycomb extends SchemaBasedHoneycomb {

    /**
     * Vertical part added to every platform step; generateConnection subtracts it again to recover
     * the purely horizontal facing for the stairs.
     */
    private static final BlockFace SYSTEMATIC_DIRECTION = BlockFace.UP;

    public static final BlockFace[] DIRECTIONS_2D = new BlockFace[]{
            BlockFace.EAST, BlockFace.WEST, BlockFace.NORTH, BlockFace.SOUTH
    };

    private final int scale;
    /**
     * Sphere radius range for platforms; its minimum also sets how far above the parent's center a
     * ramp starts.
     */
    private final Range.RangeInt platformSize = new Range.RangeInt(4, 8);

    public ChaosPlatformsHoneycomb(WorldConfiguration configuration, HexagonCoordinates coordinates) {
        super(configuration, coordinates, Biome.THE_END);

        Random random = allocateRandom();
        // Drawn once per honeycomb, so every step between platforms in this honeycomb has the same
        // length.
        scale = new Range.RangeInt(12, 24).random(random);
    }

    @Override
    public Schema generateSchema() {
        Random random = allocateRandom();

        // Two scales above the floor, e.g. scale 16 puts the first platform 32 blocks above
        // getYmin.
        Coordinates3D origin = getCenter().withY(getYmin() + scale * 2);
        SchemaCreator schemaCreator = new SchemaCreator();

        // Between 8 and 11 attempts; skipped duplicates mean the final platform count can be
        // lower.
        int platformCount = 8 + random.nextInt(4);

        ArrayList<Coordinates3D> platforms = new ArrayList<>();
        platforms.add(origin);
        generatePlatform(random, schemaCreator, origin);

        for(int i = 0; i != platformCount; ++i) {
            // Parents are picked uniformly among all platforms so far, so the platforms and their
            // ramps form a tree rooted at origin.
            Coordinates3D from = platforms.get(random.nextInt(platforms.size()));
            BlockFace blockFace = DIRECTIONS_2D[random.nextInt(DIRECTIONS_2D.length)];

            // Each new platform lies one step sideways and one step up from an existing one
            Vector direction = blockFace.getDirection().add(SYSTEMATIC_DIRECTION.getDirection()).multiply(scale);
            Coordinates3D to = from.add(new Coordinates3D(direction));

            // An occupied target is skipped without retrying, so the attempt is simply lost.
            if(platforms.contains(to))
                continue;

            platforms.add(to);
            generatePlatform(random, schemaCreator, to);
            generateConnection(random, schemaCreator, from, to);
        }

        return schemaCreator.create();
    }

    private void generatePlatform(Random random, SchemaCreator schemaCreator, Coordinates3D platformCoordinates) {
        int radius = platformSize.random(random);
        schemaCreator.fillSphere(Material.END_STONE_BRICKS, platformCoordinates, radius);
    }

    private void generateConnection(Random random, SchemaCreator schemaCreator, Coordinates3D fromPlatform, Coordinates3D toPlatform) {
        Coordinates3D totalVector = toPlatform.subtract(fromPlatform);
        // The Y component always equals scale, and X or Z is at most that size, so length is the
        // scale. For example, EAST+UP at scale 16 gives (16,16,0) and length 16.
        int length = ExMath.max(totalVector.getX(), totalVector.getY(), totalVector.getZ());

        // Dividing by length gives unit steps. For example, (16,16,0)/16 is (1,1,0); minus UP it
        // is (1,0,0), which becomes the stairs' facing.
        Coordinates3D baseVector = new Coordinates3D(totalVector.getX() / length, totalVector.getY() / length, totalVector.getZ() / length).subtract(new Coordinates3D(SYSTEMATIC_DIRECTION.getDirection()));
        BlockFace orientation = MinecraftUtilities.vectorToBlockFace(baseVector);

        // Picks the horizontal axis the step actually moves along, since the other one is zero.
        boolean progressThroughtX = org.joml.Math.abs(totalVector.getX()) > org.joml.Math.abs(totalVector.getZ());

        // Ramps start four blocks above the parent's center, the smallest possible sphere radius.
        Coordinates3D pathFrom = fromPlatform.add(new Coordinates3D(SYSTEMATIC_DIRECTION.getDirection()).multiply(platformSize.getMin().intValue()));
        Coordinates3D pathTo = pathFrom.add(totalVector);

        CoordinatesXZ sphereCenter = new CoordinatesXZ((pathFrom.getX() + pathTo.getX()) / 2, (pathFrom.getZ() + pathTo.getZ()) / 2);
        // With scale 16 the ring runs from radius 8 to 11 around the XZ midpoint of the ramp's
        // ends.
        int sphereRadius = length / 2;
        int pathWidth = 3;

        // The path follows a ring of the given width around the midpoint between the platforms
        int minRadiusSquared = sphereRadius * sphereRadius;
        int maxRadiusSquared = (sphereRadius + pathWidth) * (sphereRadius + pathWidth);

        // Spans the ramp's full height and pads XZ by the ring's outer radius so the whole ring
        // fits inside.
        Box box = new Box(
                org.joml.Math.min(pathFrom.getX(), pathTo.getX()) - sphereRadius - pathWidth,
                org.joml.Math.min(pathFrom.getY(), pathTo.getY()),
                org.joml.Math.min(pathFrom.getZ(), pathTo.getZ()) - sphereRadius - pathWidth,
                org.joml.Math.max(pathFrom.getX(), pathTo.getX()) + sphereRadius + pathWidth,
                org.joml.Math.max(pathFrom.getY(), pathTo.getY()),
                org.joml.Math.max(pathFrom.getZ(), pathTo.getZ()) + sphereRadius + pathWidth);

        box.forEach(coordinates -> {
            double distanceSquared = Geometry.distanceSquared2D(sphereCenter, coordinates.getXZ());
            // Only blocks inside the ring, including its edges, can become part of the ramp.
            if (distanceSquared < minRadiusSquared || distanceSquared > maxRadiusSquared)
                return;

            float progress;
            if (progressThroughtX)
                progress = (float)org.joml.Math.abs(coordinates.getX() - pathFrom.getX()) / org.joml.Math.abs(totalVector.getX());
            else
                progress = (float)org.joml.Math.abs(coordinates.getZ() - pathFrom.getZ()) / org.joml.Math.abs(totalVector.getZ());

            // Height rises linearly with progress, e.g. 0.25 of a 16-block rise puts the block 4
            // above pathFrom.
            float expectedHeight = pathFrom.getY() + progress * totalVector.getY();
            int roundedExpectedHeight = org.joml.Math.round(expectedHeight);

            // Both sides are ints, so this accepts only the block whose Y equals the rounded
            // height.
            if (org.joml.Math.abs(coordinates.getY() - roundedExpectedHeight) < 1) {
                // Stairs where the height was rounded down, full blocks elsewhere
                if(roundedExpectedHeight == org.joml.Math.floor(expectedHeight)) {
                    // The stairs face the horizontal travel direction found before the loop.
                    Stairs blockData = (Stairs)Material.RED_NETHER_BRICK_STAIRS.createBlockData();
                    blockData.setFacing(orientation);

                    schemaCreator.put(new SchemaBlockData(blockData), coordinates);
                }
                else
                    schemaCreator.put(Material.RED_NETHER_BRICKS, coordinates);
            }
        });
    }
}
