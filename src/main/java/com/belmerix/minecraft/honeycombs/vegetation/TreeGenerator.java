/*
 * Marks StructureGenerator implementations that build trees, redeclaring generate(Random) with an
 * unchanged signature.
 */
package com.belmerix.minecraft.honeycombs.vegetation;

import com.belmerix.minecraft.honeycombs.structures.StructureGenerator;
import com.belmerix.minecraft.schemas.Schema;

import java.util.Random;

public interface TreeGenerator extends StructureGenerator {

	@Override
	public Schema generate(Random random);
	
}
