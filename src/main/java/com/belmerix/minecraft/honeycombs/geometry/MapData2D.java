/*
 * Builds a distance field over a rectangle, where each cell holds the number of four-neighbour
 * steps to the nearest seed point, up to a cap. createSpreadMap takes its seeds either as given
 * points or as the merged points of several Bézier curves. It zeroes the seeds that lie inside the
 * rectangle, then runs a breadth-first search that writes distances through set and get. There,
 * contains gates each access, so points outside the rectangle are dropped.
 */
package com.belmerix.minecraft.honeycombs.geometry;

import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.shape.Rectangle;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import org.bukkit.block.BlockFace;

public class MapData2D {
    private final Rectangle rectangle;
    /**
     * Indexed as [x - min X][z - min Z]; Integer.MAX_VALUE marks cells that no seed reached within
     * the cap.
     */
    private final int[][] data;

    public MapData2D(Rectangle rectangle) {
        this.rectangle = rectangle;
        this.data = new int[rectangle.getDimensions().getX()][];
        for (int i = 0; i != data.length; i++) {
            data[i] = new int[rectangle.getDimensions().getZ()];
            Arrays.fill(data[i], Integer.MAX_VALUE);
        }
    }

    private static Collection<CoordinatesXZ> curvesToPoints(BezierCurve2D... bezierCurves) {
        // A set, so a point shared by several curves becomes a single seed.
        Set<CoordinatesXZ> points = new HashSet<>();
        for(BezierCurve2D b : bezierCurves) {
            for (CoordinatesXZ p : b) {
                points.add(p);
            }
        }
        return points;
    }

    public void set(CoordinatesXZ coordinates, int value) {
        set(coordinates.getX(), coordinates.getZ(), value);
    }

    public void set(int x, int z, int value) {
        if(x >= rectangle.getMin().getX() && x <= rectangle.getMax().getX()
          && z >= rectangle.getMin().getZ() && z <= rectangle.getMax().getZ()) {
            data[x - rectangle.getMin().getX()][z - rectangle.getMin().getZ()] = value;
        } else {
            throw new MinecraftPluginRuntimeException(String.format("x = %d | z = %d", x, z));
        }
    }

    public int get(CoordinatesXZ coordinates) {
        return get(coordinates.getX(), coordinates.getZ());
    }

    public int get(int x, int z) {
        // Unlike set, this has no range check, so callers test contains first, as createSpreadMap
        // does.
        return data[x - rectangle.getMin().getX()][z - rectangle.getMin().getZ()];
    }

    public static MapData2D createSpreadMap(Rectangle rectangle, int max, BezierCurve2D... bezierCurves) {
        return createSpreadMap(rectangle, max, curvesToPoints(bezierCurves));
    }

    public static MapData2D createSpreadMap(Rectangle rectangle, int max, Collection<CoordinatesXZ> points) {
        MapData2D map = new MapData2D(rectangle);
        Queue<CoordinatesXZ> queue = new LinkedList<>();
        for(CoordinatesXZ xz : points) {
            // Seeds outside the rectangle are skipped, so they neither get a value nor spread.
            if(map.contains(xz)) {
                map.set(xz, 0);
                queue.add(xz);
            }
        }
        while(!queue.isEmpty()) {
            CoordinatesXZ current = queue.poll();
            int currentValue = map.get(current);
            // Cells at the cap do not spread. Since only values below max reach the next step,
            // currentValue + 1 cannot overflow.
            if(currentValue >= max) {
                continue;
            }
            for(BlockFace direction : Arrays.asList(BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH)) {
                CoordinatesXZ newCoordinates = current.add(direction);
                // The FIFO queue yields values in nondecreasing order, so the first write to a
                // cell is already its shortest distance, and this check stops it being queued
                // again. With max 2 and one seed, its neighbours get 1, theirs get 2, and cells
                // three steps away stay Integer.MAX_VALUE.
                if(map.contains(newCoordinates) && map.get(newCoordinates) > currentValue + 1) {
                    map.set(newCoordinates, currentValue + 1);
                    queue.add(newCoordinates);
                }
            }
        }
        return map;
    }

    public boolean contains(CoordinatesXZ xz) {
        return rectangle.contains(xz);
    }
}
