// Stand-in for the game's axis-aligned box.
package net.minecraft.world.phys;

import java.util.Optional;

public final class AABB {
    private final double[] min;
    private final double[] max;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        min = new double[] {Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2)};
        max = new double[] {Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2)};
    }

    public AABB(Vec3 corner1, Vec3 corner2) {
        this(corner1.x(), corner1.y(), corner1.z(), corner2.x(), corner2.y(), corner2.z());
    }

    public AABB inflate(double amount) {
        return new AABB(min[0] - amount, min[1] - amount, min[2] - amount,
                max[0] + amount, max[1] + amount, max[2] + amount);
    }

    /**
     * Boxes that only touch on a face or edge count as intersecting here, whereas in the game the
     * test is strict and they do not.
     */
    public boolean intersects(AABB other) {
        for (int axis = 0; axis < 3; axis++) {
            if (other.max[axis] < min[axis] || other.min[axis] > max[axis]) return false;
        }
        return true;
    }

    /** Where the segment from {@code from} to {@code to} enters this box, or empty when it misses. */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        double[] start = {from.x(), from.y(), from.z()};
        double[] delta = {to.x() - from.x(), to.y() - from.y(), to.z() - from.z()};
        double enter = 0;
        double exit = 1;
        for (int axis = 0; axis < 3; axis++) {
            if (delta[axis] == 0) {
                if (start[axis] < min[axis] || start[axis] > max[axis]) return Optional.empty();
                continue;
            }
            double a = (min[axis] - start[axis]) / delta[axis];
            double b = (max[axis] - start[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(a, b));
            exit = Math.min(exit, Math.max(a, b));
        }
        if (enter > exit) return Optional.empty();
        return Optional.of(new Vec3(start[0] + delta[0] * enter, start[1] + delta[1] * enter, start[2] + delta[2] * enter));
    }
}
