// Stand-in for the game's player: looks along its yaw and pitch from eye height.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class Player extends LivingEntity {
    private static final double EYE_HEIGHT = 1.62;

    private float yRot;
    private float xRot;

    public Player() {
        super(0.6F, 1.8F);
    }

    /** Host: turns the player; yaw 0 looks along +z, yaw 90 along -x, pitch 90 straight down. */
    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 getEyePosition(float partialTick) {
        return position().add(new Vec3(0, EYE_HEIGHT, 0));
    }

    public Vec3 getViewVector(float partialTick) {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
}
