package com.belmerix.minecraft.honeycombs.geometry;

import static org.junit.jupiter.api.Assertions.*;

import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;

import java.security.InvalidParameterException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

public class HexagonGeometryTest {

	@Test
	public void blocksAndHexagonsMapBothWays() {
		final int size = 20;
		// The origin, and hexagons with positive and negative coordinates.
		for (HexagonCoordinates hex : new HexagonCoordinates[] { new HexagonCoordinates(0, 0), new HexagonCoordinates(2, -1), new HexagonCoordinates(-3, 5) }) {
			final CoordinatesXZ center = HexagonGeometry.hexToBlock(size, hex);
			assertEquals(hex, HexagonGeometry.blockToHex(size, center));
			// a hexagon covers about its area, and each of its blocks maps back to it
			final Set<CoordinatesXZ> blocks = HexagonGeometry.getHexagonBlocks(size, hex);
			// The area is a real number while blocks are whole: the count may differ by up to the
			// perimeter, 6 × size.
			assertEquals(HexagonGeometry.getHexagonArea(size), blocks.size(), size * 6);
			// the distance to the border is the apothem at the center, and shrinks to 0 at the edge
			assertEquals(Math.sqrt(3) / 2 * size, HexagonGeometry.computeDistanceFromPointToBorder(size, hex, center), 1e-3);
			for (CoordinatesXZ block : blocks) {
				assertEquals(hex, HexagonGeometry.blockToHex(size, block));
				// One block of slack, since block coordinates are whole numbers.
				assertTrue(HexagonGeometry.computeDistanceFromPointToBorder(size, hex, block) < Math.sqrt(3) / 2 * size + 1);
			}
		}
		// the neighbour one step along r lies 1.5 sizes further along z
		assertEquals(new CoordinatesXZ(17, 30), HexagonGeometry.hexToBlock(size, new HexagonCoordinates(0, 1)));
	}

	@Test
	public void chunkColumnsArePartitionedBetweenHexagons() {
		// Chunk (3, -2) spans x 48 to 63 and z -32 to -17.
		final Map<HexagonCoordinates, Collection<CoordinatesXZ>> columns = HexagonGeometry.mapChunkBlocksToHexagons(8, 3, -2);
		assertTrue(columns.size() > 1);
		int count = 0;
		for (Map.Entry<HexagonCoordinates, Collection<CoordinatesXZ>> entry : columns.entrySet()) {
			for (CoordinatesXZ column : entry.getValue()) {
				// Columns are chunk-local, 0 to 15, added to the chunk's first block.
				assertEquals(entry.getKey(), HexagonGeometry.blockToHex(8, 3 * 16 + column.getX(), -2 * 16 + column.getZ()));
				count++;
			}
		}
		// 16 × 16 columns, each in exactly one hexagon.
		assertEquals(256, count);
		// A size of 0 is rejected.
		assertThrows(InvalidParameterException.class, () -> HexagonGeometry.blockToHex(0, 1, 1));
		// (40, 40) lies outside hexagon (0, 0) of size 8.
		assertThrows(RuntimeException.class, () -> HexagonGeometry.computeDistanceFromPointToBorder(8, new HexagonCoordinates(0, 0), new CoordinatesXZ(40, 40)));
	}

	@Test
	public void gridCellsHoldTheirBlocksAndSplitHexagons() {
		// Cells are 5 blocks along x and 4 along z, numbered by floor division: x -1 is in cell
		// -1, not 0.
		final Grid2D grid = new Grid2D(5, 4);
		// a cell holds the blocks from its corner on, on both sides of 0
		assertEquals(new Grid2D.Cell(-1, -2), grid.worldToGrid(new CoordinatesXZ(-1, -5)));
		assertEquals(new Grid2D.Cell(-2, 1), grid.worldToGrid(new CoordinatesXZ(-10, 7)));
		// a hexagon is split into the cells whose corner it holds
		final WorldConfiguration configuration = new WorldConfiguration(20, 0, 0, 0, 0, Map.of("MEADOW", 1));
		for (HexagonCoordinates hex : new HexagonCoordinates[] { new HexagonCoordinates(0, 0), new HexagonCoordinates(2, -1) }) {
			final Set<Grid2D.Cell> cells = new HashSet<>();
			// Wide enough to hold every cell corner of both hexagons.
			for (int x = -30; x <= 30; x++) {
				for (int z = -30; z <= 30; z++) {
					if (hex.equals(HexagonGeometry.blockToHex(20, grid.gridToWorld(new Grid2D.Cell(x, z))))) {
						cells.add(new Grid2D.Cell(x, z));
					}
				}
			}
			assertEquals(cells, grid.splitHexagon(configuration, hex));
		}
	}
}
