package com.belmerix.minecraft.honeycombs.structures;

import static org.junit.jupiter.api.Assertions.*;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaCreator;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

public class CollisionDetectorTest {

	@Test
	public void structuresCollideOnlyWhereTheirPlacedBlocksMeet() {
		// two opposite corners: the bounding boxes of two copies overlap, the blocks do not
		final Schema corners = new SchemaCreator().put(Material.STONE, 0, 0, 0).put(Material.STONE, 3, 0, 3).create();
		final CollisionDetector detector = new CollisionDetector();
		assertTrue(detector.add(new Coordinates3D(0, 0, 0), corners));
		assertTrue(detector.add(new Coordinates3D(1, 0, 1), corners));

		// a single block placed on the block at (4,0,4), though its own coordinates differ
		final Schema block = new SchemaCreator().put(Material.DIRT, 2, 0, 2).create();
		// Offset (2,0,2) from (2,0,2) lands on (4,0,4), already taken, so it is refused.
		assertFalse(detector.add(new Coordinates3D(2, 0, 2), block));
		// This one lands on (5,0,5), which is free.
		assertTrue(detector.add(new Coordinates3D(3, 0, 3), block));
		// The refused structure is not kept.
		assertEquals(3, detector.getStructures().size());
	}
}
