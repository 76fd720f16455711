/*
 * Samples a quadratic Bezier curve from one end point past a control point to the other, all in
 * the constructor. The points go into a LinkedHashSet, so samples with equal coordinates are kept
 * once and iteration follows t from 0 to 1.
 */
package com.belmerix.minecraft.honeycombs.geometry;

import com.belmerix.math.ExMath;
import com.belmerix.minecraft.Coordinates3D;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class BezierCurve3D implements Iterable<Coordinates3D> {
    private final LinkedHashSet<Coordinates3D> points;

    public BezierCurve3D(Coordinates3D from, Coordinates3D middle, Coordinates3D to) {
        this(from, middle, to, 3);
    }

    public BezierCurve3D(Coordinates3D from, Coordinates3D middle, Coordinates3D to, int scale) {
        int dx = Math.abs(from.getX() - to.getX());
        int dy = Math.abs(from.getY() - to.getY());
        int dz = Math.abs(from.getZ() - to.getZ());
        int length = ExMath.max(dx, dy, dz);
        // Sample count comes from the largest axis gap between the ends and ignores the control
        // point. From (0,0,0) to (4,1,2) with scale 3 gives count 12, so 13 samples. The floor of
        // 1 avoids dividing by zero when the ends coincide.
        int count = Math.max(1, length * scale);
        points = new LinkedHashSet<Coordinates3D>(count);
        for (int i = 0 ; i <= count; i++) {
            double t = ((double)i)/count;
            Coordinates3D coordinates = bezier3D(from, middle, to, t);
            points.add(coordinates);
        }
    }

    private static Coordinates3D bezier3D(Coordinates3D start, Coordinates3D control, Coordinates3D end, double t) {
        // Bernstein form (1-t)²·start + 2(1-t)t·control + t²·end, so t = 0 gives start and t = 1
        // gives end.
        double x = Math.pow(1 - t, 2) * start.getX() + 2 * (1 - t) * t * control.getX() + Math.pow(t, 2) * end.getX();
        double y = Math.pow(1 - t, 2) * start.getY() + 2 * (1 - t) * t * control.getY() + Math.pow(t, 2) * end.getY();
        double z = Math.pow(1 - t, 2) * start.getZ() + 2 * (1 - t) * t * control.getZ() + Math.pow(t, 2) * end.getZ();
        return new Coordinates3D(x, y, z);
    }


    @Override
    public Iterator<Coordinates3D> iterator() {
        return points.iterator();
    }

    public int size() {
        return points.size();
    }
}
