/*
 * Builds a cactus as one solid box of the tree type's log material anchored at the origin, with a
 * height drawn anew on each call and a fixed width on both horizontal axes.
 */
package com.belmerix.minecraft.honeycombs.vegetation.trees;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.honeycombs.vegetation.ProceduralTreeType;
import com.belmerix.minecraft.honeycombs.vegetation.TreeGenerator;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaCreator;

import java.util.Random;

public class CactusGenerator implements TreeGenerator {

	final ProceduralTreeType treeType;

	public CactusGenerator(ProceduralTreeType treeType) {
		this.treeType = treeType;

	}

	@Override
	public Schema generate(Random random) {
		SchemaCreator schemaCreator = new SchemaCreator();
		Coordinates3D origin = new Coordinates3D(0, 0, 0);
		// Height comes from the type's range using the caller's Random.
		int trunkHeight = treeType.getHeight().random(random);
		int trunkWidth = treeType.getTrunkWidth();
		// Width is used for both x and z, so the footprint is square.
		Coordinates3D trunkTop = new Coordinates3D(trunkWidth, trunkHeight, trunkWidth);
		schemaCreator.fillBox(treeType.getLogMaterial(), origin, trunkTop);
		return schemaCreator.create();
	}
}
