/*
 * Checks that Rectangle and Box sizes equal the cell counts of their iterators, that a zero-height
 * Box is empty, and that Area seeds tell apart index pairs whose Objects.hash collides.
 */
package com.belmerix.minecraft.shape;

import static org.junit.jupiter.api.Assertions.*;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.worldgen.Area;

import org.junit.jupiter.api.Test;

class ShapesTest {

	@Test
	void sizesCountTheCellsTheIteratorsVisit() {
		Rectangle rectangle = new Rectangle(3, 2, 0, 0);
		int cells = 0;
		for (CoordinatesXZ cell : rectangle) {
			assertTrue(rectangle.contains(cell), cell.toString());
			cells++;
		}
		assertEquals(12, rectangle.getSize());
		assertEquals(cells, rectangle.getSize());

		Box box = new Box(0, 0, 0, 4, 3, 2);
		cells = 0;
		for (Coordinates3D cell : box) {
			cells++;
		}
		// 4 x 3 x 2 = 24, with the far corner exclusive.
		assertEquals(24, box.getSize());
		assertEquals(cells, box.getSize());
		assertEquals(0, new Box(0, 0, 0, 4, 0, 2).getSize());
		assertFalse(new Box(0, 0, 0, 4, 0, 2).iterator().hasNext());
	}

	/**
	 * Objects.hash(a, b) is 961 + 31a + b, so both pairs give 999.
	 */
	@Test
	void areasOfDifferentIndicesHaveDifferentSeeds() {
		// Objects.hash(1, 7) == Objects.hash(0, 38)
		assertNotEquals(new Area(2, 2, 1, 7).getSeed(), new Area(2, 2, 0, 38).getSeed());
	}
}
