/*
 * Builds a pine tree schema whose shape depends only on trunk height. The shape has a small leaf
 * cap over the trunk top and leaf layers that widen going down to a third of the height. A log
 * trunk and optional snow cover are added last. generateData draws a random height, and
 * PineTreeData compares equal by that height alone.
 */
package com.belmerix.minecraft.honeycombs.vegetation.trees;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.honeycombs.vegetation.CachedSchemaGenerator;
import com.belmerix.minecraft.honeycombs.vegetation.ProceduralTreeType;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaBlockData;
import com.belmerix.minecraft.schemas.SchemaCreator;

import java.util.Objects;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.data.type.Leaves;

public class PineGenerator extends CachedSchemaGenerator<PineGenerator.PineTreeData> {
    final ProceduralTreeType treeType;

    public static class PineTreeData {
        private final int trunkHeight;

        public PineTreeData(int trunkHeight) {
            this.trunkHeight = trunkHeight;
        }

        @Override
        public int hashCode() {
            return Objects.hash(trunkHeight);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            PineTreeData other = (PineTreeData) obj;
            return trunkHeight == other.trunkHeight;
        }
    }

    public PineGenerator(ProceduralTreeType treeType) {
        this.treeType = treeType;
    }


    @Override
    public Schema generateTree(PineTreeData data) {
        SchemaCreator schemaCreator = new SchemaCreator();
        Coordinates3D origin = new Coordinates3D(0, 0, 0);

        final int trunkHeight = data.trunkHeight;
        int trunkWidth = treeType.getTrunkWidth();
        Coordinates3D trunkTop1 = new Coordinates3D(trunkWidth, trunkHeight, trunkWidth);
        Coordinates3D trunkTop2 = new Coordinates3D(0, trunkHeight + 1, 0);
        // Both values are a third of the height, with the radius capped at 6; a height of 12 gives
        // radius 4 and a lowest leaf layer of y=5.
        int maxLeavesRadius = Math.min(6, Math.floorDiv(trunkHeight, 3));
        int minLeavesHeight = Math.floorDiv(trunkHeight, 3);
        // The cap box spans the trunk footprint from y=trunkHeight to trunkHeight+1.
        schemaCreator.fillBox(treeType.getLeafMaterial(), trunkTop1, trunkTop2);
        // Counting down, the radius grows linearly from 0 at the top; for height 12, y=8 gives
        // ceil(16/8)=2 and y=5 gives ceil(28/8)=4. Heights where trunkHeight equals its own third,
        // such as 0, skip the loop.
        for (int y = trunkHeight; y != minLeavesHeight; y--) {
            int leavesRadius = Math.ceilDiv(maxLeavesRadius * (trunkHeight - y), (trunkHeight - minLeavesHeight));
            int leavesRadiusSq = leavesRadius * leavesRadius;
            int maxRadius = leavesRadius + trunkWidth;
            for (int x = -leavesRadius; x <= maxRadius; x++) {
                for (int z = -leavesRadius; z <= maxRadius; z++) {
                    // Each axis is measured to the nearer of columns 0 and trunkWidth-1, so the
                    // layer is rounded around the whole trunk footprint.
                    int x2 = Math.min(Math.abs(x), Math.abs(x - trunkWidth + 1));
                    int z2 = Math.min(Math.abs(z), Math.abs(z - trunkWidth + 1));
                    int actualRadiusSq = x2 * x2 + z2 * z2;
                    int manhattanDist = x2 + z2;
                    // The Manhattan bound keeps the distance passed to setDistance at 6 or less.
                    if (actualRadiusSq <= leavesRadiusSq && manhattanDist <= 6) {
                        Leaves leaves = (Leaves)treeType.getLeafMaterial().createBlockData();
                        // Positions on the trunk columns measure 0, so they are raised to 1.
                        leaves.setDistance(Math.max(1, manhattanDist));
                        SchemaBlockData leavesBlockData = new SchemaBlockData(leaves);

                        schemaCreator.put(leavesBlockData, new Coordinates3D(x, y, z));
                    }
                }
            }
        }
        schemaCreator.fillBox(treeType.getLogMaterial(), origin, trunkTop1);

        if (treeType.isCoveredWithSnow()) {
            schemaCreator.cover(Material.SNOW, false);
        }
        return schemaCreator.fixLeavesData().create();
    }


    @Override
    public PineTreeData generateData(Random random) {
        // The height is drawn from the tree type's height range with the supplied random source.
        return new PineTreeData(treeType.getHeight().random(random));
    }
}
