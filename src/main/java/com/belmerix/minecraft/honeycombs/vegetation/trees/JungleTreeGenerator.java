/*
 * Builds a jungle tree schema: a log column with a few shrinking leaf layers on top, vines
 * clinging to the trunk's sides, and vines hanging from the canopy's underside. Leaves and vines
 * are placed first and the log box last. The hanging-vine pass reads the leaves already placed to
 * decide where vines attach. Only leaf data is fixed at the end, and no centring is applied.
 */
package com.belmerix.minecraft.honeycombs.vegetation.trees;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.honeycombs.vegetation.ProceduralTreeType;
import com.belmerix.minecraft.honeycombs.vegetation.TreeGenerator;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaBlockData;
import com.belmerix.minecraft.schemas.SchemaCreator;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.MultipleFacing;
import org.bukkit.block.data.type.Leaves;

public class JungleTreeGenerator implements TreeGenerator {

    public static final BlockFace[] DIRECTIONS = new BlockFace[]{BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH};
    final ProceduralTreeType treeType;

    public JungleTreeGenerator(ProceduralTreeType treeType) {
        this.treeType = treeType;
    }

    @Override
    public Schema generate(Random random) {
        SchemaCreator schemaCreator = new SchemaCreator();
        Coordinates3D origin = new Coordinates3D(0, 0, 0);
        int trunkHeight = treeType.getHeight().random(random);
        int trunkWidth = treeType.getTrunkWidth();
        Coordinates3D trunkTop = new Coordinates3D(trunkWidth, trunkHeight, trunkWidth);

        // The canopy radius is a third of the trunk height, capped at 6, and shrinks by one per
        // layer up to the trunk top. A height of 12 gives radius 4 and layers of radius 4, 3, 2
        // and sometimes 1.
        int maxLeavesRadius = Math.min(6,Math.floorDiv(trunkHeight, 3));
        int minLeavesHeight = trunkHeight - 2 - random.nextInt(2);
        int leavesRadius = maxLeavesRadius;
        for (int y = minLeavesHeight; y <= trunkHeight; y++) {
            int leavesRadiusSq = leavesRadius * leavesRadius;
            int maxRadius = leavesRadius + trunkWidth;
            for (int x = -leavesRadius; x <= maxRadius; x++) {
                for (int z = -leavesRadius; z <= maxRadius; z++) {
                    int x2 = Math.min(Math.abs(x), Math.abs(x - trunkWidth + 1));
                    int z2 = Math.min(Math.abs(z), Math.abs(z - trunkWidth + 1));
                    int actualRadiusSq = (x2 * x2) + (z2 * z2);
                    int manhattanDist = x2 + z2;
                    // The Manhattan cap of 6 keeps each leaf's distance value within the range
                    // leaf blocks allow.
                    if (actualRadiusSq <= leavesRadiusSq && manhattanDist <= 6) {
                        Leaves leaves = (Leaves) treeType.getLeafMaterial().createBlockData();
                        leaves.setDistance(Math.max(1, manhattanDist));
                        SchemaBlockData leavesBlockData = new SchemaBlockData(leaves);
                        schemaCreator.put(leavesBlockData, new Coordinates3D(x, y, z));
                    }
                }
            }
            leavesRadius--;
        }

        for (int y = 0; y != trunkHeight; y++) {
            for (int x = 0; x != trunkWidth; x++) {
                for (int z = 0; z != trunkWidth; z++) {
                    // Each trunk block has a three-in-four chance of getting vines on all four
                    // horizontal neighbours, each attached on the face pointing back at the trunk.
                    if (random.nextInt(4) != 0) {
                        for (BlockFace blockFace : DIRECTIONS) {
                            MultipleFacing vine = (MultipleFacing) Material.VINE.createBlockData();
                            vine.setFace(blockFace.getOppositeFace(), true);    
                            schemaCreator.put(vine, new Coordinates3D(x+blockFace.getModX(), y+blockFace.getModY(), z+blockFace.getModZ()));
                        }
                    }
                }
            }
        }
        // Lies between 2 and 4; each leafy neighbour of an empty cell starts a hanging vine with
        // probability one over this value.
        int vineRarity = random.nextInt(2, 5);

        // The scan reaches the canopy's widest extent plus the trunk width on each side; the upper
        // bounds are exclusive because the loops stop at !=.
        int x1 = -trunkWidth-maxLeavesRadius;
        int x2 = trunkWidth+maxLeavesRadius+1;
        int z1 = -trunkWidth-maxLeavesRadius;
        int z2 = trunkWidth+maxLeavesRadius+1;
        for (int x = x1; x != x2; x++) {
            for (int z = z1; z != z2; z++) {
                // Hanging vines start only at the lowest canopy layer, from cells that are empty
                // there.
                int yMax = minLeavesHeight;
                Coordinates3D leavesLocation = new Coordinates3D(x, yMax, z);
                SchemaBlockData leavesData = schemaCreator.get(leavesLocation);
                if (leavesData == null) {
                    for (BlockFace blockFace : DIRECTIONS) {
                        Coordinates3D neighbourLocation = leavesLocation.add(blockFace);
                        SchemaBlockData neighbourData = schemaCreator.get(neighbourLocation);
                        if (neighbourData != null && neighbourData.getMaterial() == treeType.getLeafMaterial() && random.nextInt(vineRarity) == 0) {
                            // Vine length is random. nextInt throws unless minLeavesHeight is at
                            // least 3, which every trunk height of 6 or more guarantees.
                            int vineHeight = random.nextInt(1,yMax-1);
                            for (int y = yMax; y != vineHeight; y--) {
                                Coordinates3D vinesCoordinates = new Coordinates3D(x, y, z);
                                SchemaBlockData blockData = schemaCreator.get(vinesCoordinates);
                                MultipleFacing vineData;
                                if(blockData != null) {
                                    // An existing vine, such as one clinging to the trunk, is
                                    // reused so the new face adds to its faces; any other block
                                    // ends the column.
                                    if(blockData.getMaterial() != Material.VINE) break;
                                    vineData = (MultipleFacing)blockData.toBlockData();
                                } else {
                                    vineData = (MultipleFacing)Material.VINE.createBlockData();
                                }
                                vineData.setFace(blockFace, true);
                                schemaCreator.put(vineData, vinesCoordinates);

                            }
                        }
                    }
                }
            }
        }
        schemaCreator.fillBox(treeType.getLogMaterial(), origin, trunkTop);
        return schemaCreator
                .fixLeavesData()
                .create();
    }
}
