package com.obmenix.keybind;

import com.obmenix.config.HudConfig;
import com.obmenix.gui.LegendScreen;
import com.obmenix.target.HudTargetState;
import com.obmenix.target.TargetRaycaster;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

/**
 * Registers all of Armor Insight HUD's keybinds and dispatches their input.
 *
 * <p>The toggle and lock keys (and the open-legend key) are fire-and-forget actions fired inside
 * while-loops over {@code consumeClick()}: a click count is preserved, so two quick presses of one
 * of them are not coalesced into a single event. That does <em>not</em> apply to the move-position
 * keys, on which {@code consumeClick()} is never called. Those are polled as a level signal via
 * {@link KeyMapping#isDown()} in {@link #tickPositionAdjust} rather than counted.
 *
 * <p>The move keys only move the HUD&rsquo;s screen position; whether the position changed is
 * tracked by the separate {@code wasAdjusting} boolean, which is set while any move key is held
 * and cleared (with a save) on the first tick after release.
 */
public final class ModKeyBindings {

    /** The single mod keybind category; the keybind list groups every binding under it. The id is
     * namespaced to match the mod id so it cannot collide with another mod's category. */
    public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath("obmenix", "armor_insight_hud"));

    private ModKeyBindings() {}

    /** C &mdash; toggle the entire HUD on/off. */
    public static final KeyMapping TOGGLE_HUD = new KeyMapping(
            "key.obmenix.toggle_hud", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C, CATEGORY);

    /** V &mdash; cycle the durability format. */
    public static final KeyMapping TOGGLE_DURABILITY_FORMAT = new KeyMapping(
            "key.obmenix.toggle_durability_format", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, CATEGORY);

    /** B &mdash; toggle the compact enchant-only row. */
    public static final KeyMapping TOGGLE_ENCHANT_ONLY = new KeyMapping(
            "key.obmenix.toggle_enchant_only", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, CATEGORY);

    /** Arrow Up &mdash; move the HUD panel up one step (hold to move continuously). */
    public static final KeyMapping MOVE_UP = new KeyMapping(
            "key.obmenix.move_up", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_UP, CATEGORY);

    /** Arrow Down &mdash; move the HUD panel down one step (hold to move continuously). */
    public static final KeyMapping MOVE_DOWN = new KeyMapping(
            "key.obmenix.move_down", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_DOWN, CATEGORY);

    /** Arrow Left &mdash; move the HUD panel left one step (hold to move continuously). */
    public static final KeyMapping MOVE_LEFT = new KeyMapping(
            "key.obmenix.move_left", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT, CATEGORY);

    /** Arrow Right &mdash; move the HUD panel right one step (hold to move continuously). */
    public static final KeyMapping MOVE_RIGHT = new KeyMapping(
            "key.obmenix.move_right", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_RIGHT, CATEGORY);

    /** L &mdash; lock the HUD's target (snapshot the currently-aimed entity), or release the lock. */
    public static final KeyMapping TOGGLE_LOCK = new KeyMapping(
            "key.obmenix.toggle_lock", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_L, CATEGORY);

    /** H &mdash; open the in-game legend. */
    public static final KeyMapping OPEN_LEGEND = new KeyMapping(
            "key.obmenix.open_legend", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_H, CATEGORY);

    /** Logical GUI pixels to move per tick while a move-position key is held. A quick press nudges
     * the panel by exactly this much. */
    private static final double MOVE_STEP_PER_TICK = 2.0;

    /** How many GUI pixels of the panel stay on screen at the right and bottom edges. */
    private static final int MIN_VISIBLE_MARGIN = 24;

    /** Whether a hold of any move key was in progress as of the previous tick. Lets the release tick
     * (none of the move keys are down, but one was the moment before) still be treated as "something
     * changed" so the position gets saved without writing the file every tick. */
    private static boolean wasAdjusting = false;

    /** Registers the category and every key mapping. {@code event} must be a
     * {@link RegisterKeyMappingsEvent} obtained in the mod-bus listener that passes it here. */
    public static void register(RegisterKeyMappingsEvent event) {
        // Registered ahead of the mappings below, every one of which names CATEGORY.
        event.registerCategory(CATEGORY);
        event.register(TOGGLE_HUD);
        event.register(TOGGLE_DURABILITY_FORMAT);
        event.register(TOGGLE_ENCHANT_ONLY);
        event.register(MOVE_UP);
        event.register(MOVE_DOWN);
        event.register(MOVE_LEFT);
        event.register(MOVE_RIGHT);
        event.register(TOGGLE_LOCK);
        event.register(OPEN_LEGEND);
    }

    /** Consumes pending keypresses, applies the HUD state changes they cause and persists the config
     * if anything changed. Call once per client tick. */
    public static void tick(HudConfig config, Path configFile) {
        // Collects every toggle drained this tick so the config file is written at most once for
        // all of them, however many clicks were queued.
        boolean dirty = false;
        // Each queued click flips the flag once, so two presses landing in the same tick cancel
        // out, yet dirty is still set and the unchanged config is saved.
        while (TOGGLE_HUD.consumeClick()) {
            config.hudEnabled = !config.hudEnabled;
            dirty = true;
        }
        while (TOGGLE_DURABILITY_FORMAT.consumeClick()) {
            // One step through the format cycle per click; three queued clicks advance three
            // steps.
            config.durabilityFormat = config.durabilityFormat.next();
            dirty = true;
        }
        while (TOGGLE_ENCHANT_ONLY.consumeClick()) {
            config.enchantOnlyMode = !config.enchantOnlyMode;
            dirty = true;
        }
        while (TOGGLE_LOCK.consumeClick()) {
            // Lock onto whatever entity is under the crosshair right now (or release an existing lock).
            Minecraft client = Minecraft.getInstance();
            // A partial tick of 1.0f samples the eye position and look vector at the current tick
            // rather than at an interpolated render frame.
            LivingEntity raycastHit = TargetRaycaster.findTarget(client, 1.0f);
            // With a lock already held this releases it even when nothing is under the crosshair;
            // two queued clicks in one tick lock and then release.
            HudTargetState.toggleLock(raycastHit);
        }
        while (OPEN_LEGEND.consumeClick()) {
            // Only open from a plain gameplay screen: never stack the legend on top of the
            // inventory, pause menu, another mod's screen, or itself.
            Minecraft client = Minecraft.getInstance();
            // Once the first click opens the legend, the screen is no longer null, so any further
            // queued clicks in this loop are drained without effect.
            if (client.screen == null) {
                client.setScreen(new LegendScreen());
            }
        }
        // Position changes are not part of dirty; tickPositionAdjust saves those on its own
        // schedule.
        if (dirty) {
            config.save(configFile);
        }
        // Runs after the toggle save, so a tick with both a toggle and a move release writes the
        // file twice.
        tickPositionAdjust(config, configFile);
        // Watch the attack key every tick so the HUD can track an attacked player even after the
        // crosshair has left them.
        HudTargetState.tickAttackDetection(Minecraft.getInstance());
    }

    /**
     * Polls the move-position keys as held-state (not per-key click counts) and moves the HUD panel
     * accordingly, clamping it to the screen. Saves the config once on the tick after the last held
     * key is released. Called every client tick.
     */
    private static void tickPositionAdjust(HudConfig config, Path configFile) {
        boolean adjusting = false;

        // Opposite keys held together cancel out (up plus down nets zero), but they still count as
        // adjusting, so the clamp runs and a save follows on release.
        if (MOVE_UP.isDown()) {
            // GUI y grows downward, so moving up subtracts.
            config.panelY -= MOVE_STEP_PER_TICK;
            adjusting = true;
        }
        if (MOVE_DOWN.isDown()) {
            config.panelY += MOVE_STEP_PER_TICK;
            adjusting = true;
        }
        if (MOVE_LEFT.isDown()) {
            config.panelX -= MOVE_STEP_PER_TICK;
            adjusting = true;
        }
        if (MOVE_RIGHT.isDown()) {
            config.panelX += MOVE_STEP_PER_TICK;
            adjusting = true;
        }

        if (adjusting) {
            // Keep a MIN_VISIBLE_MARGIN slice of the panel in view even when an arrow key is held
            // toward an edge.
            Minecraft client = Minecraft.getInstance();
            // GUI-scaled size keeps the margin in the same units as panelX and panelY. A window
            // resize is only clamped against on the next move.
            int screenWidth = client.getWindow().getGuiScaledWidth();
            int screenHeight = client.getWindow().getGuiScaledHeight();
            // Math.max(0, ...) keeps the upper bound no lower than 0. A 427-wide screen caps
            // panelX at 403; a 20-wide one gives a bound of 0 and pins the panel there. The left
            // and top edges clamp at 0.
            config.panelX = Mth.clamp(config.panelX, 0, Math.max(0, screenWidth - MIN_VISIBLE_MARGIN));
            config.panelY = Mth.clamp(config.panelY, 0, Math.max(0, screenHeight - MIN_VISIBLE_MARGIN));
            wasAdjusting = true;
        } else if (wasAdjusting) {
            wasAdjusting = false;
            config.save(configFile);
        }
    }
}
