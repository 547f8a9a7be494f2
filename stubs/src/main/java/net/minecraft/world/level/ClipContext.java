// Stand-in for the game's block ray: a segment, and which blocks and fluids stop it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class ClipContext {
    /** Only full solid blocks exist in this stand-in, and they all collide. */
    public enum Block { COLLIDER }

    /** No fluids exist in this stand-in. */
    public enum Fluid { NONE }

    private final Vec3 from;
    private final Vec3 to;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }
}
