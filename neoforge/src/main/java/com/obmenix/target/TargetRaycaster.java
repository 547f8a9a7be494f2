package com.obmenix.target;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Which entity the HUD shows stats for: the living entity nearest along a ray from the player's
 * eyes in the look direction, up to the current render distance.
 *
 * <p>This is a pick ray, not point proximity, so an entity's shape counts: anywhere inside the
 * bounding box the crosshair is on works, not just within some radius of its center.
 *
 * <p>The ray stops at the nearest colliding block, so an entity behind a wall is not the target.
 */
public final class TargetRaycaster {

    /** Blocks per chunk, for turning the render distance (in chunks) into a targeting radius. */
    private static final int BLOCKS_PER_CHUNK = 16;

    private TargetRaycaster() {}

    /** The effective targeting radius in blocks, tracking the player's actual render distance. */
    public static double currentRange(Minecraft client) {
        // For example, 12 chunks gives a 192-block radius.
        return client.options.getEffectiveRenderDistance() * BLOCKS_PER_CHUNK;
    }

    /**
     * @return the living entity under the crosshair within {@link #currentRange}, or null.
     */
    public static LivingEntity findTarget(Minecraft client, float tickDelta) {
        Player self = client.player;
        ClientLevel level = client.level;
        // Both are null outside a loaded world, such as on the title screen.
        if (self == null || level == null) {
            return null;
        }
        double range = currentRange(client);
        Vec3 origin = self.getEyePosition(tickDelta);
        Vec3 direction = self.getViewVector(tickDelta);
        // The view vector is unit length, so end lies exactly range blocks along the look
        // direction.
        Vec3 end = origin.add(direction.scale(range));

        // How far the ray travels before hitting terrain; an entity can't be targeted past this.
        double maxDistance = range;
        // Fluid.NONE lets the ray pass through water and lava; only collidable block shapes stop
        // it.
        HitResult blockHit = level.clip(new ClipContext(
            origin, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, self));
        // On a miss the full range stays in effect.
        if (blockHit.getType() != HitResult.Type.MISS) {
            maxDistance = origin.distanceTo(blockHit.getLocation());
        }

        // Every visible living entity within range of the eyes; each one is then tested against the ray.
        AABB searchBox = new AABB(origin, origin).inflate(range);
        // The cube spans 2 * range per side, so its corners reach past range; the ray test below
        // is what enforces the limit.
        List<LivingEntity> candidates = level.getEntitiesOfClass(
            LivingEntity.class,
            searchBox,
            entity -> entity != self && entity.isAlive() && !entity.isSpectator() && !entity.isInvisible()
        );

        LivingEntity best = null;
        // Starting at the block distance rejects any entity whose entry point lies behind the
        // wall. Because the comparison is <=, an entry exactly at the wall still counts, and ties
        // go to the later candidate.
        double bestDistance = maxDistance;
        for (LivingEntity candidate : candidates) {
            AABB hitbox = candidate.getBoundingBox();
            // clip() returns the entry point, or empty when the ray misses the box outright.
            Optional<Vec3> hit = hitbox.clip(origin, end);
            if (hit.isEmpty()) {
                continue;
            }
            double distance = origin.distanceTo(hit.get());
            if (distance <= bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }
}
