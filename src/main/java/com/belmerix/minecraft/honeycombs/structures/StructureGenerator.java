/*
 * Produces a schema to place, possibly chosen using the given random source.
 */
package com.belmerix.minecraft.honeycombs.structures;

import com.belmerix.minecraft.schemas.Schema;

import java.util.Random;

public interface StructureGenerator {
    Schema generate(Random random);
}
