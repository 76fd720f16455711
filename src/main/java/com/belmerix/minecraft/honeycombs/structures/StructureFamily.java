package com.belmerix.minecraft.honeycombs.structures;

public enum StructureFamily {

    CONSTRUCTION,

    // Buildings
    HOUSE,

    // Natural formations
    NATURAL_FORMATION,

    // Trees
    TREE,

    // Plants and bushes
    VEGETATION,

}
