package com.obmenix.keybind;

import com.obmenix.config.HudConfig;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public final class ModKeyBindings {

    /** Grouped under a mod-scoped category in Controls → Key Binds. */
    public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath("obmenix", "armor_insight_hud"));

    /**
     * Registration happens in these static initializers, so init() must run while the client is
     * initializing.
     */
    public static final KeyMapping TOGGLE_HUD = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.obmenix.toggle_hud", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C, CATEGORY));

    public static final KeyMapping TOGGLE_DURABILITY_FORMAT = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.obmenix.toggle_durability_format", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, CATEGORY));

    public static final KeyMapping TOGGLE_ENCHANT_ONLY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.obmenix.toggle_enchant_only", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, CATEGORY));

    // Arrow keys nudge the panel position.
    public static final KeyMapping MOVE_UP = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.obmenix.move_up", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_UP, CATEGORY));

    public static final KeyMapping MOVE_DOWN = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.obmenix.move_down", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_DOWN, CATEGORY));

    public static final KeyMapping MOVE_LEFT = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.obmenix.move_left", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT, CATEGORY));

    public static final KeyMapping MOVE_RIGHT = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.obmenix.move_right", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_RIGHT, CATEGORY));

    /** Offset change per client tick while an arrow key is held. */
    private static final double MOVE_STEP_PER_TICK = 2.0;

    /** Upper bound for {@code offsetX}/{@code offsetY}. */
    private static final double MAX_OFFSET = 2000.0;

    /** True while an arrow key was held last tick — used to debounce disk writes to key-release. */
    private static boolean wasAdjusting = false;

    private ModKeyBindings() {}

    /**
     * Force-load this class. Static field initializers do all the work when first touched;
     * without this call, the keybinds would never register with the client.
     * Called once from {@code ObmeNixClient#onInitializeClient}.
     */
    public static void init() {
        // no-op: accessing this class is enough to trigger static-field initialization.
    }

    /**
     * Poll press-counts each tick and save the config whenever a toggle changed it,
     * then apply held arrow keys to the panel position.
     */
    public static void tick(HudConfig config, Path configFile) {
        // Collects every toggle in this tick so the file is written at most once here.
        boolean dirty = false;
        // consumeClick returns true (and clears the count) for each key-down since last call.
        // `while` rather than `if` so a rapid double-tap within one tick still toggles twice.
        while (TOGGLE_HUD.consumeClick()) {
            config.hudEnabled = !config.hudEnabled;
            dirty = true;
        }
        while (TOGGLE_DURABILITY_FORMAT.consumeClick()) {
            // next() is defined on DurabilityFormat; each press moves one step.
            config.durabilityFormat = config.durabilityFormat.next();
            dirty = true;
        }
        while (TOGGLE_ENCHANT_ONLY.consumeClick()) {
            config.enchantOnlyMode = !config.enchantOnlyMode;
            dirty = true;
        }
        if (dirty) {
            config.save(configFile);
        }

        // Runs every tick regardless of toggles; it saves separately on arrow release.
        tickPositionAdjust(config, configFile);
    }

    /**
     * Apply held-arrow-key deltas to the offset every tick so the panel moves smoothly while the
     * key is down, but defer the write to the first tick where no arrow is held —
     * i.e. on key-release.
     */
    private static void tickPositionAdjust(HudConfig config, Path configFile) {
        boolean adjusting = false;
        if (MOVE_UP.isDown()) {
            // offsetY grows downward from the top edge. Both offsets stay within 0..MAX_OFFSET.
            config.offsetY = clamp(config.offsetY - MOVE_STEP_PER_TICK);
            adjusting = true;
        }
        // Opposite keys held together cancel out but still count as adjusting, so the save waits
        // until both are released.
        if (MOVE_DOWN.isDown()) {
            config.offsetY = clamp(config.offsetY + MOVE_STEP_PER_TICK);
            adjusting = true;
        }
        // +offsetX pushes the panel leftward (away from right-anchor); -offsetX pulls it back toward the edge.
        if (MOVE_LEFT.isDown()) {
            // 2 units per tick; holding for 20 ticks moves 40 units and saves once.
            config.offsetX = clamp(config.offsetX + MOVE_STEP_PER_TICK);
            adjusting = true;
        }
        if (MOVE_RIGHT.isDown()) {
            config.offsetX = clamp(config.offsetX - MOVE_STEP_PER_TICK);
            adjusting = true;
        }

        if (adjusting) {
            wasAdjusting = true;
        } else if (wasAdjusting) {
            wasAdjusting = false;
            config.save(configFile);
        }
    }

    private static double clamp(double value) {
        // Upper bound first, then lower; inputs here are always finite sums, never NaN.
        return Math.max(0.0, Math.min(MAX_OFFSET, value));
    }
}
