/*
 * Pairs a structure generator with a behaviour and a support, forming one weighted choice that
 * StructureManager keeps per family.
 */
package com.belmerix.minecraft.honeycombs.structures;

import com.belmerix.minecraft.schemas.Schema;

import java.util.Random;

public class StructurePlacementData {

	private final StructureGenerator generator;
	private final StructureBehaviour behaviour;
	private final StructureSupport support;

	public StructurePlacementData(StructureGenerator generator, StructureBehaviour behaviour, StructureSupport support) {
		this.generator = generator;
		this.behaviour = behaviour;
		this.support = support;
	}

	/**
	 * Delegates to the generator; StructureManager rotates the result afterwards.
	 */
	public Schema generateSchema(Random random) {
		return generator.generate(random);
	}

	public StructureBehaviour getBehaviour() {
		return behaviour;
	}

	public StructureSupport getSupport() {
		return support;
	}
}
