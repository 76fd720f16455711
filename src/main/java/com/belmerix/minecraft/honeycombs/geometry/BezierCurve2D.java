/*
 * Samples a quadratic Bézier curve in the XZ plane into an ordered set of integer grid points. The
 * constructor derives the number of samples from the endpoint distance and the scale. It evaluates
 * bezier2D at evenly spaced t from 0 to 1 and keeps each rounded point once, in the order it is
 * first reached. Iteration, contains and size then read that set.
 */
package com.belmerix.minecraft.honeycombs.geometry;

import com.belmerix.math.ExMath;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class BezierCurve2D implements Iterable<CoordinatesXZ> {
    private final LinkedHashSet<CoordinatesXZ> points;

    public BezierCurve2D(CoordinatesXZ from, CoordinatesXZ middle, CoordinatesXZ to) {
        this(from, middle, to, 3);
    }

    public BezierCurve2D(CoordinatesXZ from, CoordinatesXZ middle, CoordinatesXZ to, int scale) {
        // Equal endpoints would make count zero, so t below would be 0/0, which is NaN.
        if (to.equals(from)) {
            throw new MinecraftPluginRuntimeException("Creating path from %s to %s", from.toString(), to.toString());
        }
        int dx = Math.abs(from.getX() - to.getX());
        int dy = Math.abs(from.getY() - to.getY());
        int dz = Math.abs(from.getZ() - to.getZ());
        int length = ExMath.max(dx, dy, dz);
        // With length 4 and scale 3, count is 12, so 13 samples t = 0, 1/12, ..., 1 are taken.
        // Rounding can merge neighbouring samples, so size() may be below count + 1.
        int count = length * scale;
        points = new LinkedHashSet<CoordinatesXZ>(count);
        for (int i = 0 ; i <= count; i++) {
            double t = ((double)i)/count;
            CoordinatesXZ coordinates = bezier2D(from, middle, to, t);
            points.add(coordinates);
        }
    }

    private static CoordinatesXZ bezier2D(CoordinatesXZ start, CoordinatesXZ control, CoordinatesXZ end, double t) {
        // These are the quadratic Bernstein weights: at t = 0.5 each axis is 0.25 start + 0.5
        // control + 0.25 end.
        double x = Math.pow(1 - t, 2) * start.getX() + 2 * (1 - t) * t * control.getX() + Math.pow(t, 2) * end.getX();
        double z = Math.pow(1 - t, 2) * start.getZ() + 2 * (1 - t) * t * control.getZ() + Math.pow(t, 2) * end.getZ();
        return new CoordinatesXZ((int) Math.round(x),(int) Math.round(z));
    }


    @Override
    public Iterator<CoordinatesXZ> iterator() {
        return points.iterator();
    }

    public boolean contains(CoordinatesXZ coordinates) {
        return points.contains(coordinates);
    }

    public int size() {
        return points.size();
    }
}
