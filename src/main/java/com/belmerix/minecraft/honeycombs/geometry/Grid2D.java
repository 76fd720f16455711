/*
 * Maps block coordinates to cells of a fixed-size rectangular grid and back, and finds the cells
 * that belong to a hexagon. A cell's world position is its minimum corner, so worldToGrid of any
 * block returns its cell, while gridToWorld returns only that corner.
 */
package com.belmerix.minecraft.honeycombs.geometry;

import com.belmerix.math.Geometry;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;

import java.util.HashSet;
import java.util.Set;

public class Grid2D {
    public static class Cell extends Geometry.Point2DInt {
        public Cell(int x, int y) {
            super(x, y);
        }
    }

    private final int sizeX;
    private final int sizeY;

    public Grid2D(int sizeX, int sizeZ) {
        this.sizeX = sizeX;
        this.sizeY = sizeZ;
    }

    public int getSizeX() {
        return sizeX;
    }

    public int getSizeY() {
        return sizeY;
    }

    public CoordinatesXZ gridToWorld(Cell grid) {
        return new CoordinatesXZ(grid.getX() * sizeX, grid.getY() * sizeY);
    }

    public Cell worldToGrid(CoordinatesXZ world) {
        // floorDiv rounds toward negative infinity, so negative coordinates land in the right
        // cell. x = -1 with sizeX 16 gives cell -1, where plain division would give 0.
        return new Cell(Math.floorDiv(world.getX(), sizeX), Math.floorDiv(world.getY(), sizeY));
    }

    /**
     * Splits Hexagon into it's parts that are on grid
     */
    public Set<Cell> splitHexagon(WorldConfiguration configuration, HexagonCoordinates hex) {
        int size = configuration.getHexagonOuterSize();

        CoordinatesXZ centerXZ = HexagonGeometry.hexToBlock(size, hex);

        Cell from = worldToGrid(new CoordinatesXZ(centerXZ.getX() - size, centerXZ.getZ() - size));
        Cell to = worldToGrid(new CoordinatesXZ(centerXZ.getX() + size, centerXZ.getZ() + size));

        int x1 = from.getX();
        // The +1 makes the loop bounds exclusive while still covering the cell of the box's far
        // corner. With size 10, sizeX 16 and center x 0, cells -1 and 0 are scanned.
        int x2 = to.getX() + 1;
        int z1 = from.getY();
        int z2 = to.getY() + 1;

        Set<Cell> cells = new HashSet<Cell>();
        for (int x = x1; x != x2; x++) {
            for (int z = z1; z != z2; z++) {
                CoordinatesXZ world = gridToWorld(new Cell(x, z));
                // A cell is kept only when its minimum corner block maps to this hexagon.
                if (hex.equals(HexagonGeometry.blockToHex(size, world))) {
                    cells.add(new Cell(x, z));
                }
            }
        }
        return cells;
    }
}
