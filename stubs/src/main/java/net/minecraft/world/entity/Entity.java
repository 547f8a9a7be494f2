// Stand-in for the game's entity: a box of its size standing at its position.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final float width;
    private final float height;
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean alive = true;
    private boolean removed;

    public Entity(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Host: moves the entity; its feet stand at this point. */
    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 position() {
        return position;
    }

    public AABB getBoundingBox() {
        double half = width / 2.0;
        return new AABB(position.x() - half, position.y(), position.z() - half,
                position.x() + half, position.y() + height, position.z() + half);
    }

    public float distanceTo(Entity other) {
        return (float) position.distanceTo(other.position);
    }

    public boolean isAlive() {
        return alive && !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Nothing in this stand-in makes an entity a spectator or invisible. */
    public boolean isSpectator() {
        return false;
    }

    public boolean isInvisible() {
        return false;
    }

    /** Host: the entity dies; it stays in the world until removed. */
    public void kill() {
        alive = false;
    }

    /** Host: the entity leaves the world, as on unloading or despawning. */
    public void remove() {
        removed = true;
    }
}
