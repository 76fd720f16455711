/*
 * Generator that ignores the random source and hands back the same schema it was built with.
 */
package com.belmerix.minecraft.honeycombs.structures;

import com.belmerix.minecraft.schemas.Schema;

import java.util.Random;

public class FixedStructureGenerator implements StructureGenerator {

    private final Schema schema;

    public FixedStructureGenerator(Schema schema) {
        this.schema = schema;
    }

    @Override
    public Schema generate(Random random) {
        return schema;
    }
}
