/*
 * Grows a tree from BezierCurve3D curves built from a start, a control point and an end. The trunk
 * curve runs from the origin to a top point shifted sideways by a third of the height, through a
 * middle control point shifted at another random angle. Every curve point is filled as a sphere
 * whose radius tapers along the curve. Along the later two thirds of a curve, random side branches
 * start new curves at the current radius and recurse the same way. Leaves are then grown in
 * passes, each searching the blocks already present, first over upper logs, then outward from
 * upper leaves.
 */
package com.belmerix.minecraft.honeycombs.vegetation.trees;

import com.belmerix.math.Angle;
import com.belmerix.math.ExMath;
import com.belmerix.math.Geometry;
import com.belmerix.math.Probability;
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

public class RecursiveBezierTreeGenerator implements TreeGenerator {
    private static final Range.RangeInt BRANCH_YAW_VARIATION_DEGREES = new Range.RangeInt(-30, 30);
    private static final Probability BRANCH_PROBABILITY = new Probability(30, 100);

    private final ProceduralTreeType treeType;

    public RecursiveBezierTreeGenerator(ProceduralTreeType treeType) {

        this.treeType = treeType;
    }


    @Override
    public Schema generate(Random random) {
        SchemaCreator schemaCreator = new SchemaCreator();

        Coordinates3D origin = new Coordinates3D(0, 0, 0);
        Material logMaterial = treeType.getLogMaterial();
        int trunkHeight = treeType.getHeight().random(random);
        int trunkWidth = treeType.getTrunkWidth();
        // The trunk top is offset sideways by trunkHeight / 3 (integer division) at a random
        // angle; the middle control point gets its own angle, so the trunk can bend.
        Geometry.Point2DDouble trunkTop2D = Geometry.pointWithPolarOffset2D(0, 0, randomAngle(random), trunkHeight / 3);
        Coordinates3D trunkTop = new CoordinatesXZ(trunkTop2D).withY(trunkHeight);

        Geometry.Point2DDouble trunkMiddle2D = Geometry.pointWithPolarOffset2D(0, 0, randomAngle(random), trunkHeight / 3);
        Coordinates3D trunkMiddle = new CoordinatesXZ(trunkMiddle2D).withY(trunkHeight / 2);

        // trunkWidth serves as the starting sphere radius of the trunk.
        createBranch(schemaCreator, random, logMaterial, origin, trunkMiddle, trunkTop, trunkWidth);


        Material leafMaterial = treeType.getLeafMaterial();

        List<BlockFace> leavesDirections = Arrays.asList(BlockFace.UP, BlockFace.EAST, BlockFace.WEST, BlockFace.SOUTH, BlockFace.NORTH);
        // First pass puts a leaf above each log at y >= trunkHeight / 3 wherever no block is set.
        generateLeaves(schemaCreator, leafMaterial, logMaterial, trunkHeight / 3, BlockFace.UP);
        // Second pass grows leaves upward and sideways around every leaf at that height, including
        // those from the first pass, because each call searches the schema anew.
        generateLeaves(schemaCreator, leafMaterial, leafMaterial, trunkHeight / 3, leavesDirections);
        // Four more passes, limited to two thirds of the height and above, each widening the upper
        // canopy by one more block.
        for (int i = 0; i != 4; i++) {
            generateLeaves(schemaCreator, leafMaterial, leafMaterial, trunkHeight * 2 / 3, leavesDirections);
        }

        return schemaCreator.fixOrientableBlocks()
                .fixLeavesData()
                .center(true, false, true)
                .create();
    }

    /**
     * Whole-degree angle from 0 to 359.
     */
    private static Angle randomAngle(Random random) {
        return new Angle(random.nextInt(360), Angle.AngleUnit.DEGREES);
    }


    /**
     * Picks a random control point inside the box spanned by from and to, one random value per
     * axis range, and passes it to the curve-drawing overload.
     */
    private static void createBranch(SchemaCreator schemaCreator, Random random, Material material, Coordinates3D from, Coordinates3D to, int maxRadius) {
        int x1 = Math.min(from.getX(), to.getX());
        int x2 = Math.max(from.getX(), to.getX());
        int y1 = Math.min(from.getY(), to.getY());
        int y2 = Math.max(from.getY(), to.getY());
        int z1 = Math.min(from.getZ(), to.getZ());
        int z2 = Math.max(from.getZ(), to.getZ());
        Range.RangeInt x = new Range.RangeInt(x1, x2);
        Range.RangeInt y = new Range.RangeInt(y1, y2);
        Range.RangeInt z = new Range.RangeInt(z1, z2);
        Coordinates3D middle = new Coordinates3D(x.random(random), y.random(random), z.random(random));
        createBranch(schemaCreator, random, material, from, middle, to, maxRadius);
    }

    private static void createBranch(SchemaCreator schemaCreator, Random random, Material material, Coordinates3D from, Coordinates3D middle, Coordinates3D to, int maxRadius) {
        // A negative radius ends the recursion; radius 0 still walks the curve.
        if (maxRadius < 0)
            return;
        int dx = Math.abs(to.getX() - from.getX());
        int dy = Math.abs(to.getY() - from.getY());
        int dz = Math.abs(to.getZ() - from.getZ());
        // The largest axis distance between the endpoints, which sets the reach of side branches.
        int length = ExMath.max(dx, dy, dz);
        BezierCurve3D bezierCurve = new BezierCurve3D(from, middle, to);
        int maxIndex = bezierCurve.size();
        // Side branches may only start from the later two thirds of the curve.
        int minBranchIndex = maxIndex / 3;
        int index = 0;
        for (Coordinates3D coordinates : bezierCurve) {
            // The radius tapers linearly and rounds down: for maxRadius 2 over 9 points, index 0
            // gives 2, index 4 gives 1 and index 5 onward gives 0.
            int radius = maxRadius * (maxIndex - index) / maxIndex;
            schemaCreator.fillSphere(material, coordinates, radius);
            // A positive radius is required, so the thin tail of a curve never branches; the child
            // starts at this point with the current radius.
            if (radius > 0 && index >= minBranchIndex && BRANCH_PROBABILITY.test(random)) {
                // x and z offsets fall in -length/2 to -length/2 + length - 1 and y in 1 to
                // length, so every side branch climbs; for length 4 that is -2 to 1 sideways and 1
                // to 4 up.
                Coordinates3D branchTo = coordinates.add(-length / 2 + random.nextInt(length), 1 + random.nextInt(length), -length / 2 + random.nextInt(length));
                createBranch(schemaCreator, random, material, coordinates, branchTo, radius);
            }
            index++;
        }
    }

    /**
     * Varargs form of the list overload below.
     */
    private static void generateLeaves(SchemaCreator schemaCreator, Material leaves, Material requirement, int minimumY, BlockFace... directions) {
        generateLeaves(schemaCreator, leaves, requirement, minimumY, Arrays.asList(directions));
    }

    /**
     * For each block of the requirement material at or above minimumY, puts leaves on the given
     * neighbouring faces unless a block is already there; lower blocks are skipped.
     */
    private static void generateLeaves(SchemaCreator schemaCreator, Material leaves, Material requirement, int minimumY, List<BlockFace> directions) {
        Map<Coordinates3D, SchemaBlockData> found = schemaCreator.find(requirement);
        for (Coordinates3D requirementCoordinates : found.keySet()) {
            if (requirementCoordinates.getY() < minimumY)
                continue;

            for (BlockFace direction : directions) {
                Coordinates3D leavesCoordinates = requirementCoordinates.add(direction);
                schemaCreator.putIfAbsent(leaves, leavesCoordinates);
            }
        }

    }

}
