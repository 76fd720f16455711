/*
 * Sets up a Volumes subclass with fixed settings: cave air as its only material, frequency 0.2,
 * downward face and no replacement materials, leaving callers only the yMin–yMax range.
 */
package com.belmerix.minecraft.honeycombs.landscape.mod;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Caves extends Volumes {
    private static final Material[] MATERIALS = {
            Material.CAVE_AIR
    };

    private static final float FREQUENCY = 0.2F;
    /**
     * Stays empty, since Arrays.asList() with no arguments yields no elements.
     */
    private static final Set<Material> MATERIAL_REPLACEMENT = new HashSet<>(Arrays.asList());

    public Caves(int yMin, int yMax) {
        super(FREQUENCY, 100, 100, 100, yMin, yMax, BlockFace.DOWN, MATERIAL_REPLACEMENT, MATERIALS);
    }
}
