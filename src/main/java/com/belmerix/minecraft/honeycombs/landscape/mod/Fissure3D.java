/*
 * Carves a lens-shaped slab of one material along a segment between two points. Its length, height
 * and thickness all taper from the segment midpoint toward the ends. For each column, apply
 * projects the column onto the segment seen from above and measures how far the projection lies
 * from the midpoint. It then draws the column's share of the slab, with a noise term that makes
 * the thickness irregular along the segment. computeShape gives the axis-aligned box that such a
 * fissure can touch.
 */
package com.belmerix.minecraft.honeycombs.landscape.mod;

import com.belmerix.math.Geometry;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.honeycombs.Honeycomb;
import com.belmerix.minecraft.shape.Box;
import com.belmerix.minecraft.shape.Shape;

import java.util.Collection;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;
import org.bukkit.util.noise.NoiseGenerator;
import org.bukkit.util.noise.SimplexNoiseGenerator;

public class Fissure3D extends LandscapeModification {
    private final Coordinates3D from;
    private final Coordinates3D to;
    private final int width;
    private final Material material;
    private final NoiseGenerator noiseGenerator;

    private final transient Coordinates3D center;
    private final transient int yCenter;
    private final transient int heightHalf;
    /**
     * Half of the from-to length, rounded to whole blocks. It is measured in 3D but compared
     * against horizontal distances in apply.
     */
    private final transient int distance; // approximate radius
    private final transient int distanceSquared; // approximate radius squared

    public Fissure3D(Coordinates3D from, Coordinates3D to, int width, Material material) {
        this.from = from;
        this.to = to;
        this.width = width;
        this.material = material;

        this.center = new Coordinates3D((from.getX() + to.getX()) / 2, (from.getY() + to.getY()) / 2, (from.getZ() + to.getZ()) / 2);
        this.distance = (int) Math.round(Math.sqrt(Geometry.distanceSquared3D(this.center, from)));
        this.distanceSquared = this.distance * this.distance;

        this.yCenter = (from.getY() + to.getY()) / 2;
        this.heightHalf = Math.abs(from.getY() - to.getY()) / 2;

        // The noise generator is seeded from the center, so the irregularity depends on where the
        // fissure sits.
        this.noiseGenerator = new SimplexNoiseGenerator(center.hashCode());
    }

    /**
     * Pads the bounding box by width in X and Z only, matching apply, which widens the slab
     * horizontally and keeps it within the endpoints' Y range around yCenter.
     */
    public static Shape computeShape(Coordinates3D from, Coordinates3D to, int width) {
        int xMin = Math.min(from.getX(), to.getX()),
                xMax = Math.max(from.getX(), to.getX()),
                yMin = Math.min(from.getY(), to.getY()),
                yMax = Math.max(from.getY(), to.getY()),
                zMin = Math.min(from.getZ(), to.getZ()),
                zMax = Math.max(from.getZ(), to.getZ());

        return new Box(xMin - width, yMin, zMin - width, xMax + width, yMax, zMax + width);
    }

    @Override
    public void apply(Honeycomb honeycomb, Collection<CoordinatesXZ> hexagonFloorInChunk, WorldInfo worldInfo, int chunkX, int chunkZ, ChunkGenerator.ChunkData chunkData) {

        for (CoordinatesXZ chunk2d : hexagonFloorInChunk) {
            CoordinatesXZ world2d = new CoordinatesXZ(chunkX * MinecraftConstants.CHUNK_SIZE_X + chunk2d.getX(), chunkZ * MinecraftConstants.CHUNK_SIZE_Z + chunk2d.getZ());
            // Projection onto the line through from and to seen from above. The distance from the
            // column to this point gives its thickness offset, and the distance from the midpoint
            // gives its position along the fissure.
            Geometry.Point2DInt projection = Geometry.projectPointOnLine2D(world2d, this.from.getXZ(), this.to.getXZ());

            int distanceToCenterSquared = Geometry.distanceSquared2D(projection, this.center.getXZ());

            // Cuts the fissure off at half its length from the center in both directions along the
            // line.
            if (distanceToCenterSquared <= this.distanceSquared) {
                double distanceToCenter = Math.sqrt(distanceToCenterSquared);
                // The noise is sampled along the segment only, so all Y levels of a column share
                // the same offset. The offset reaches about half the width when the noise value is
                // ±1.
                double noise = 0.5 * this.noiseGenerator.noise(0.01 * distanceToCenter) * this.width;
                // Equals 1 at the center and 0 at the ends. The column height,
                // 2·heightHalf·factorxz, shrinks with it, so the slab is tallest in the middle.
                double factorxz = 1.f - distanceToCenter / this.distance;
                int currentHeight = (int) Math.floor(2 * this.heightHalf * factorxz);
                int yMin = this.yCenter - currentHeight / 2;
                int yMax = yMin + currentHeight;

                for (int y = yMin; y <= yMax; y++) {
                    double distanceToTop = Math.abs(y - this.yCenter);
                    // Thickness is largest at yCenter and shrinks linearly toward the top and
                    // bottom. With a width of 4 and heightHalf 10, a block 5 above the center of
                    // the segment gets 0.5·4 = 2 before noise.
                    double factor = factorxz * (1.f - distanceToTop / this.heightHalf);
                    int currentWidth = (int) Math.round(factor * this.width + noise);

                    if (Geometry.distanceSquared2D(world2d, projection) <= currentWidth * currentWidth) {
                        chunkData.setBlock(chunk2d.getX(), y, chunk2d.getZ(), this.material);
                    }
                }
            }
        }
    }
}
