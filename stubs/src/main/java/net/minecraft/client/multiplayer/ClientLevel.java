// Stand-in for the game's client world: holds the entities and solid blocks the host puts in it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ClientLevel {
    private final RegistryAccess registryAccess;
    private final List<Entity> entities = new ArrayList<>();
    private final List<AABB> blocks = new ArrayList<>();

    public ClientLevel(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    /** Host: an entity joins the world. */
    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    /** Host: a solid full block at these block coordinates. */
    public void setBlock(int x, int y, int z) {
        blocks.add(new AABB(x, y, z, x + 1, y + 1, z + 1));
    }

    /** The nearest solid block the segment enters, or a miss at its end. */
    public HitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        HitResult nearest = BlockHitResult.miss(context.getTo());
        double nearestDistance = Double.MAX_VALUE;
        for (AABB block : blocks) {
            Optional<Vec3> hit = block.clip(from, context.getTo());
            double distance = hit.map(from::distanceTo).orElse(Double.MAX_VALUE);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = new BlockHitResult(hit.get(), HitResult.Type.BLOCK);
            }
        }
        return nearest;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }
}
