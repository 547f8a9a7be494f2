// Stand-in for the game's block hit: where a ray met a block, or that it met none.
package net.minecraft.world.phys;

public final class BlockHitResult extends HitResult {
    private final Type type;

    public BlockHitResult(Vec3 location, Type type) {
        super(location);
        this.type = type;
    }

    public static BlockHitResult miss(Vec3 location) {
        return new BlockHitResult(location, Type.MISS);
    }

    @Override
    public Type getType() {
        return type;
    }
}
