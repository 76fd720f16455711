/*
 * Keeps a block's material plus the bracketed state text from its string form, so block data can
 * be stored compactly and rebuilt through Bukkit later; getData extracts that text and toBlockData
 * puts the brackets back.
 */
package com.belmerix.minecraft.schemas;

import com.belmerix.minecraft.MinecraftPluginRuntimeException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/**
 *  Wraps BlockData to store small amount of data
 */
public class SchemaBlockData {

    /**
     * Matches strings like minecraft:oak_stairs[facing=east,half=bottom]; the data group is the
     * text inside the brackets, or absent when there are none.
     */
    static final Pattern PATTERN_BLOCKDATA = Pattern.compile(
        "^\\Qminecraft:\\E(?<material>\\w+)(\\Q[\\E(?<data>.+)\\Q]\\E)?$");

    private final Material material;
    private final String data; // can be null

    public SchemaBlockData(BlockData blockData) {
        this.material = blockData.getMaterial();
        this.data = getData(blockData);
    }

    public SchemaBlockData(Material material) {
        this.material = material;
        this.data = null;
    }

    public SchemaBlockData(Material material, String data) {
        this.material = material;
        this.data = data;
    }

    public Material getMaterial() {
        return material;
    }

    public String getData() {
        return data;
    }

    public static String materialToString(Material material) {
        return material.name();
    }

    public static Material stringToMaterial(String str) {
        return Material.valueOf(str);
    }

    public static String getData(BlockData blockData) {
        return getData(blockData.getAsString());
    }

    protected static String getData(String blockData) {
        Matcher matcher = PATTERN_BLOCKDATA.matcher(blockData);
        // Any string that lacks the minecraft: prefix or does not fit this shape fails here.
        if (!matcher.matches()) {
            throw new MinecraftPluginRuntimeException("Failure converting BlockData : %s", blockData);
        }
        // Null when the string has no bracketed part, e.g. minecraft:stone.
        return matcher.group("data");
    }

    public BlockData toBlockData() {
        // Null and empty data both rebuild the default state of the material.
        if (data == null || data.isEmpty()) {
            return Bukkit.createBlockData(material);
        }
        return Bukkit.createBlockData(material, "[" + data + "]");
    }
}
