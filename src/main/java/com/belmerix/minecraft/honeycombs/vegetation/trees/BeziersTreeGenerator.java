/*
 * Generates a tree from one-block-thick Bezier curves: a trunk from the origin to a leaning top,
 * up to four branches fanning out from that top, and then leaves grown outward from existing
 * blocks. Leaf growth reads the blocks already placed, so it depends on all curves being drawn
 * first and on each earlier growth pass. The schema then has orientable blocks and leaf data fixed
 * and is centred on X and Z.
 */
package com.belmerix.minecraft.honeycombs.vegetation.trees;

import com.belmerix.math.Angle;
import com.belmerix.math.Geometry;
import com.belmerix.math.Range;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.geometry.BezierCurve3D;
import com.belmerix.minecraft.honeycombs.vegetation.ProceduralTreeType;
import com.belmerix.minecraft.honeycombs.vegetation.TreeGenerator;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaBlockData;
import com.belmerix.minecraft.schemas.SchemaCreator;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class BeziersTreeGenerator implements TreeGenerator {

    private static final Range.RangeInt ROOT_YAW_VARIATION_DEGREES = new Range.RangeInt(-15, 15);
    private static final Range.RangeInt BRANCH_YAW_VARIATION_DEGREES = new Range.RangeInt(-15, 15);

    private final ProceduralTreeType treeType;

    public BeziersTreeGenerator(ProceduralTreeType treeType) {
        this.treeType = treeType;
    }

    @Override
    public Schema generate(Random random) {
        SchemaCreator schemaCreator = new SchemaCreator();
        Coordinates3D origin = new Coordinates3D(0, 0, 0);
        Material logMaterial = treeType.getLogMaterial();

        // trunk
        int trunkHeight = treeType.getHeight().random(random);

        Geometry.Point2DDouble trunkTop2D = Geometry.pointWithPolarOffset2D(0, 0, randomAngle(random), trunkHeight / 3);
        Coordinates3D trunkTop = new CoordinatesXZ(trunkTop2D).withY(trunkHeight);

        Geometry.Point2DDouble trunkMiddle2D = Geometry.pointWithPolarOffset2D(0, 0, randomAngle(random), trunkHeight / 6);
        Coordinates3D trunkMiddle = new CoordinatesXZ(trunkMiddle2D).withY(trunkHeight / 2);
        createBranch(schemaCreator, logMaterial, origin, trunkMiddle, trunkTop);

        // Zero to four branches; with zero, the loop body and its division by branchesCount never
        // run.
        int branchesCount = random.nextInt(5);

        for (int i = 0; i != branchesCount; i++) {
            Angle randomAngleVariation = new Angle(BRANCH_YAW_VARIATION_DEGREES.random(random), Angle.AngleUnit.DEGREES);
            // Spreads branch yaws evenly by dividing the radian unit's modulo value by the count,
            // then jitters each one by up to 15 degrees either way.
            Angle branchYaw = new Angle(i * Angle.AngleUnit.RADIANS.getModuloValue() / branchesCount, Angle.AngleUnit.RADIANS).add(randomAngleVariation);

            // The branch ends trunkHeight/3 plus a random part below trunkHeight*3/5 from the
            // trunk top, one block under the trunk height. A trunk height under 2 makes that bound
            // zero, and nextInt throws.
            int branchDistance = (trunkHeight / 3) + random.nextInt(trunkHeight * 3 / 5);
            Geometry.Point2DDouble branchPoint2D = Geometry.pointWithPolarOffset2D(trunkTop.getXZ(), branchYaw, branchDistance);
            int branchHeight = random.nextInt(1 + trunkHeight / 3);
            Coordinates3D branchPoint3D = new CoordinatesXZ(branchPoint2D).withY(trunkHeight - 1);

            // The control point is measured from the origin's column, not the trunk top, between
            // half and all of branchDistance. It is raised by half of branchHeight. This nextInt
            // needs branchDistance to be at least 1.
            int middlePointDistance = random.nextInt(branchDistance / 2, branchDistance);
            Angle randomAngle = randomAngle(random);
            Geometry.Point2DDouble middlePoint2D = Geometry.pointWithPolarOffset2D(origin.getXZ(), randomAngle, middlePointDistance);
            Coordinates3D middlePoint3D = new CoordinatesXZ(middlePoint2D).withY(trunkHeight + branchHeight / 2);

            createBranch(schemaCreator, logMaterial, trunkTop, middlePoint3D, branchPoint3D);
        }

        Material leafMaterial = treeType.getLeafMaterial();

        // leaves
        List<BlockFace> leavesDirections = Arrays.asList(BlockFace.UP, BlockFace.EAST, BlockFace.WEST, BlockFace.SOUTH, BlockFace.NORTH);

        // The first pass puts leaves only directly above logs that sit at or above a third of the
        // trunk height.
        generateLeaves(schemaCreator, leafMaterial, logMaterial, trunkHeight / 3, BlockFace.UP);
        // The later passes grow from leaves at or above two thirds of the height, upward and in
        // the four horizontal directions. Because find rereads the current blocks, each of these
        // three passes extends the canopy one block further.
        generateLeaves(schemaCreator, leafMaterial, leafMaterial, trunkHeight * 2 / 3, leavesDirections);

        for (int i = 0; i != 2; i++) {
            generateLeaves(schemaCreator, leafMaterial, leafMaterial, trunkHeight * 2 / 3, leavesDirections);
        }

        return schemaCreator
                .fixOrientableBlocks()
                .fixLeavesData()
                .center(true, false, true)
                .create();
    }

    private static Angle randomAngle(Random random) {
        return new Angle(random.nextInt(360), Angle.AngleUnit.DEGREES);
    }

    private static void createBranch(SchemaCreator schemaCreator, Material material, Coordinates3D from, Coordinates3D middle, Coordinates3D to) {
        BezierCurve3D bezierCurve = new BezierCurve3D(from, middle, to, 10);

        // Each curve point receives one block, so branches are exactly one block thick.
        for (Coordinates3D coordinates : bezierCurve) {
            schemaCreator.put(material, coordinates);
        }
    }

    private static void generateLeaves(SchemaCreator schemaCreator, Material leaves, Material requirement, int minimumY, BlockFace... directions) {
        generateLeaves(schemaCreator, leaves, requirement, minimumY, Arrays.asList(directions));
    }

    private static void generateLeaves(SchemaCreator schemaCreator, Material leaves, Material requirement, int minimumY, List<BlockFace> directions) {
        // Only positions holding the requirement material at or above minimumY seed growth.
        // putIfAbsent keeps any block already present, so logs are never replaced.
        Map<Coordinates3D, SchemaBlockData> found = schemaCreator.find(requirement);

        for (Coordinates3D requirementCoordinates : found.keySet()) {
            if (requirementCoordinates.getY() >= minimumY) {
                for (BlockFace direction : directions) {
                    Coordinates3D leavesCoordinates = requirementCoordinates.add(direction);
                    schemaCreator.putIfAbsent(leaves, leavesCoordinates);
                }
            }
        }
    }
}
