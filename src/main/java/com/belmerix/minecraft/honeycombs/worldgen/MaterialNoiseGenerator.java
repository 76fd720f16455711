/*
 * Picks one of a fixed list of materials by sampling 3D noise at a position, so nearby positions
 * tend to get the same material.
 */
package com.belmerix.minecraft.honeycombs.worldgen;

import org.bukkit.Material;
import org.bukkit.util.noise.NoiseGenerator;

public class MaterialNoiseGenerator {

    private final Material[] materials;
    private final NoiseGenerator noiseGenerator;
    private final double inconsistencyFactor;

    public MaterialNoiseGenerator(NoiseGenerator noiseGenerator, double consistency, Material... materials) {
        this.materials = materials;
        this.noiseGenerator = noiseGenerator;
        // Inputs are scaled by the reciprocal, so a larger consistency makes materials change more
        // slowly across space.
        this.inconsistencyFactor = 1 / consistency;
    }

    public Material noise(double x, double y, double z) {

        // A sample in -1..1 becomes 0..1, e.g. 0.2 becomes 0.6, and with three materials
        // floor(1.8) gives index 1.
        double noise = (1 + noiseGenerator.noise(
            x * inconsistencyFactor,
            y * inconsistencyFactor,
            z * inconsistencyFactor
        )) / 2;

        int index = (int) Math.floor(noise * materials.length);

        return materials[index];
    }
}
