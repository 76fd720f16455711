/*
 * Names the native wood families and derives each family's nine block materials by filling its
 * base name into fixed name patterns and resolving them with Material.valueOf. Static maps built
 * once from every constant lead from a leaves block, or from a log or wood block, back to its
 * family.
 */
package com.belmerix.minecraft.schemas;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;

/**
 * This class declares Minecraft wood types for supported Minecraft versions.
 * This code depends on Minecraft materials declarations ...
 */
public enum NativeWoodType {

    ACACIA("ACACIA"),
    BIRCH("BIRCH"),
    CHERRY("CHERRY"),
    DARK_OAK("DARK_OAK"),
    JUNGLE("JUNGLE"),
    MANGROVE("MANGROVE"),
    OAK("OAK"),
    SPRUCE("SPRUCE"),
    ;

    public static final int MAX_LEAVES_DISTANCE = 6;
    public static final Map<Material, NativeWoodType> LEAVES;
    public static final Map<Material, NativeWoodType> LEAVES_SUPPORT;

    static {
        LEAVES = new HashMap<>(NativeWoodType.values().length);
        // Sized for two keys per type, since both the log and the wood block map to the type.
        LEAVES_SUPPORT = new HashMap<>(2 * NativeWoodType.values().length);
        for(NativeWoodType woodType : NativeWoodType.values()) {
            LEAVES.put(woodType.getLeaves(), woodType);
            LEAVES_SUPPORT.put(woodType.getLog(), woodType);
            LEAVES_SUPPORT.put(woodType.getWood(), woodType);
        }
    }

    private final String base;
    private final Set<Material> materials;

    /**
     * Material.valueOf throws if a built name is missing from the server's Material enum, which
     * aborts initialization of the whole enum.
     */
    NativeWoodType(String base) {
        this.base = base;
        final Set<Material> materials = new HashSet<>();
        for(String format: Arrays.asList(
            "%s_FENCE",
            "%s_FENCE_GATE",
            "%s_LEAVES",
            "%s_LOG",
            "%s_PLANKS",
            "%s_SLAB",
            "%s_STAIRS",
            "%s_TRAPDOOR",
            "%s_WOOD"
        )) {
            final String enumConstantName = String.format(format, base);
            final Material material = Material.valueOf(enumConstantName);
            materials.add(material);
        }
        this.materials = Collections.unmodifiableSet(materials);
    }

    public Set<Material> getMaterials() {
        return materials;
    }

    /**
     * Rebuilt by name on each call rather than taken from the materials set.
     */
    public Material getLog() {
        return Material.valueOf(String.format("%s_LOG", base));
    }

    public Material getWood() {
        return Material.valueOf(String.format("%s_WOOD", base));
    }

    public Material getLeaves() {
        return Material.valueOf(String.format("%s_LEAVES", base));
    }

    public boolean contains(Material material) {
        return materials.contains(material);
    }

    /**
     * Types are tried in declaration order and the first one owning any key wins, ignoring the
     * counts; e.g. keys OAK_PLANKS and BIRCH_LOG give BIRCH. Returns null for an empty map or when
     * no key belongs to a wood type.
     */
    public static NativeWoodType classify(Map<Material, Integer> materialUsage) {
        for(NativeWoodType woodType : NativeWoodType.values()) {
            for(Material material : materialUsage.keySet()) {
                if(woodType.contains(material)) {
                    return woodType;
                }
            }
        }
        return null;
    }

    /**
     * Returns the owning type, or null when the material is not a leaves block.
     */
    public static NativeWoodType isLeaves(Material material) {
        return LEAVES.get(material);
    }

    public static NativeWoodType isLeavesSupport(Material material) {
        return LEAVES_SUPPORT.get(material);
    }
}
