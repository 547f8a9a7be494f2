package com.obmenix.hud;

import com.obmenix.ObmeNixClient;
import com.obmenix.config.DurabilityFormat;
import com.obmenix.config.HudConfig;
import com.obmenix.target.TargetRaycaster;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Draws the PvP armor panel: four equipment rows (helmet/chest/legs/boots) for the entity the
 * player is aiming at, anchored top-right. Whenever the target changes, the panel fades in over
 * 150ms of wall-clock time.
 */
public final class ArmorHudRenderer {

    // --- Icon atlas: 8 enchantments packed into a single horizontal strip. ---
    private static final Identifier ICON_ATLAS = Identifier.fromNamespaceAndPath(
            "obmenix", "textures/gui/armor_insight_icons.png");
    /**
     * Must equal the number of 8px cells in the atlas image; each PvpEnchant.atlasIndex must fall
     * in 0..ICON_COUNT-1.
     */
    private static final int ICON_COUNT = 8;
    private static final int ICON_PX = 8;                      // each icon is one 8x8 cell
    /**
     * 8 * 8 = 64, so the atlas is 64x8 and UVs are in texture pixels.
     */
    private static final int ATLAS_WIDTH = ICON_COUNT * ICON_PX;
    private static final int ATLAS_HEIGHT = ICON_PX;

    /** The four equipment slots, in head→feet display order. */
    private static final EquipmentSlot[] SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

    // --- Layout constants (vanilla GUI pixels). GROUP_GAP is the whitespace between the
    //     durability value and icons, and between each icon+level group. ---
    private static final int LINE_HEIGHT = 10;  // per-row height
    private static final int GROUP_GAP = 3;            // durability↔first icon, icon-level group→next icon
    private static final int GLYPH_HEIGHT = 8;   // height of the last row's content
    private static final int PADDING = 3;              // inner padding around panel contents

    /** Max background alpha when fully faded in. */
    private static final int BG_ALPHA_MAX = 140;

    /** Fade-in duration; linear ramp. */
    private static final long FADE_DURATION_MS = 150L;

    /** Target seen on the previous frame; a change restarts the fade-in. */
    private static LivingEntity lastTarget;
    /** Wall-clock millis when {@link #lastTarget} last changed. */
    private static long fadeStartMs;

    private ArmorHudRenderer() {}

    public static void register() {
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("obmenix", "armor_panel"),
                ArmorHudRenderer::render);
    }

    private static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft client = Minecraft.getInstance();
        HudConfig config = ObmeNixClient.CONFIG;
        if (config == null || !config.hudEnabled || client.player == null || client.level == null) {
            // Also reset fade state: if the mod is later re-enabled or a world reloads,
            // the next target fades in from scratch.
            lastTarget = null;
            return;
        }

        // Resolve this frame's target, then reconcile with the fade state.
        float tickDelta = deltaTracker.getGameTimeDeltaPartialTick(true);
        LivingEntity target = TargetRaycaster.findTarget(client, tickDelta);
        long now = System.currentTimeMillis();

        // Reference comparison, so the fade restarts only when a different entity object is
        // targeted.
        if (target != lastTarget) {
            // Transition (null↔non-null, or target swapped for another entity): restart the fade-in.
            fadeStartMs = now;
            lastTarget = target;
        }

        // Fade state was already updated above. An unarmored target still restarts the timer, so
        // if it puts armor on later, the panel may appear without fading.
        if (target == null || !hasAnyArmor(target)) {
            return;
        }

        // Example: 75ms after a target change gives 75/150 = 0.5. The clamp also covers a wall
        // clock that moves backwards.
        float fadeAlpha = Mth.clamp((now - fadeStartMs) / (float) FADE_DURATION_MS, 0.0F, 1.0F);
        // On the first frame of a new target now == fadeStartMs, so alpha is 0 and nothing is
        // drawn.
        if (fadeAlpha <= 0.0F) {
            return;
        }
        renderPanel(graphics, client, target, config, fadeAlpha);
    }

    /**
     * Only the four armor slots count; held items never make the panel show.
     */
    private static boolean hasAnyArmor(LivingEntity entity) {
        for (EquipmentSlot slot : SLOTS) {
            if (!entity.getItemBySlot(slot).isEmpty()) return true;
        }
        return false;
    }

    private static void renderPanel(
            GuiGraphicsExtractor graphics, Minecraft client, LivingEntity target,
            HudConfig config, float fadeAlpha) {
        // Looked up every frame from the current level, so the lookup follows the world's
        // registry.
        Registry<Enchantment> enchantRegistry =
                client.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Font font = client.font;

        // Precompute each row's line-data so measurement and drawing share enchant extraction.
        List<LineData> lines = new ArrayList<>(SLOTS.length);
        int maxWidth = 0;
        for (EquipmentSlot slot : SLOTS) {
            LineData line = buildLine(target.getItemBySlot(slot), enchantRegistry, config, font);
            lines.add(line);
            maxWidth = Math.max(maxWidth, line.width());
        }

        int panelWidth = maxWidth + PADDING * 2;
        // The last row needs only glyph height, not a full line: 3 * 10 + 8 + 3 * 2 = 44px.
        int panelHeight = (SLOTS.length - 1) * LINE_HEIGHT + GLYPH_HEIGHT + PADDING * 2;
        int screenWidth = graphics.guiWidth();
        // offsetX is measured from the right edge. A 320-wide screen, 60-wide panel and offsetX 10
        // give originX 250.
        int originX = screenWidth - panelWidth - (int) Math.round(config.offsetX);
        int originY = (int) Math.round(config.offsetY);

        // The background fades in together with the line content.
        int panelBgAlpha = (int) (BG_ALPHA_MAX * fadeAlpha);
        // Example: 140 * 0.5 = 70.
        if (panelBgAlpha > 0) {
            graphics.fill(originX, originY, originX + panelWidth, originY + panelHeight,
                    withAlpha(0x000000, panelBgAlpha));
        }

        int lineX = originX + PADDING;
        int lineY = originY + PADDING;
        for (LineData line : lines) {
            renderLine(graphics, font, line, lineX, lineY, fadeAlpha);
            lineY += LINE_HEIGHT;
        }
    }

    /**
     * Precomputed data for one equipment slot, so layout and rendering stay in lockstep.
     * {@code levels} runs parallel to {@code enchants}.
     */
    private record LineData(
            boolean empty,
            String durabilityText,
            int tier,
            List<PvpEnchant> enchants,
            List<Integer> levels,
            int width) {}

    /**
     * The width computed here must match exactly how far renderLine advances the cursor, or rows
     * overflow the background.
     */
    private static LineData buildLine(
            ItemStack stack, Registry<Enchantment> enchantRegistry, HudConfig config, Font font) {
        if (stack.isEmpty()) {
            // An empty slot still takes up a row and counts toward the panel width with the dash.
            return new LineData(true, null, -1, List.of(), List.of(), font.width("-"));
        }

        int tier = durabilityTier(stack);
        String durabilityText =
                config.enchantOnlyMode ? null : formatDurability(stack, config.durabilityFormat);

        List<PvpEnchant> enchants = new ArrayList<>();
        List<Integer> levels = new ArrayList<>();
        ItemEnchantments enchantments = stack.getEnchantments();
        // Skip the registry lookups entirely for unenchanted items.
        if (!enchantments.isEmpty()) {
            // Iterate PvpEnchant.values() (declaration order) rather than the item's own ordering
            // so the HUD order is deterministic; at most three enchants are shown per row.
            for (PvpEnchant enchant : PvpEnchant.values()) {
                // Once three are found, later PvpEnchant constants are dropped even if the item
                // has them.
                if (enchants.size() >= 3) break;
                int level = levelOf(enchantments, enchant, enchantRegistry);
                if (level > 0) {
                    enchants.add(enchant);
                    levels.add(level);
                }
            }
        }

        int width = 0;
        if (durabilityText != null) {
            width += font.width(durabilityText) + GROUP_GAP;
        }
        for (int level : levels) {
            // Each group is an 8px icon, a 1px gap, the level text and a trailing 3px gap, so the
            // measured width includes one trailing gap.
            width += ICON_PX + 1 + font.width(String.valueOf(level)) + GROUP_GAP;
        }
        // Width reaches 0 only in enchant-only mode on an item with none of the listed
        // enchantments.
        if (width == 0) width = 1;  // avoid zero-width panels when an otherwise valid line is filtered out

        return new LineData(false, durabilityText, tier, enchants, levels, width);
    }

    private static void renderLine(
            GuiGraphicsExtractor graphics, Font font, LineData line, int x, int y, float fadeAlpha) {
        // Empty slots render a dash at 30% opacity.
        float rowAlpha = fadeAlpha * (line.empty() ? 0.3F : 1.0F);
        // An empty row at full fade gets 0.3 * 255 = 76.
        int alphaInt = (int) (rowAlpha * 255.0F);
        if (alphaInt <= 0) return;

        if (line.empty()) {
            int dashColor = withAlpha(0xAAAAAA, alphaInt);
            graphics.text(font, "-", x, y, dashColor, false);
            return;
        }

        int cursorX = x;
        if (line.durabilityText() != null) {
            int color = withAlpha(tierColor(line.tier()), alphaInt);
            graphics.text(font, line.durabilityText(), cursorX, y, color, false);
            // Advances must mirror the width sum in buildLine.
            cursorX += font.width(line.durabilityText()) + GROUP_GAP;
        }

        List<PvpEnchant> enchants = line.enchants();
        List<Integer> levels = line.levels();
        for (int i = 0; i < enchants.size(); i++) {
            PvpEnchant enchant = enchants.get(i);
            int level = levels.get(i);

            // Samples an 8x8 slice at u-offset = idx*8 from the 64x8 atlas.
            float u = enchant.atlasIndex * ICON_PX;
            graphics.blit(RenderPipelines.GUI_TEXTURED, ICON_ATLAS,
                    cursorX, y,          // screen origin
                    u, 0f,               // texture origin (u, v)
                    ICON_PX, ICON_PX,    // source width, height
                    ATLAS_WIDTH, ATLAS_HEIGHT);
            cursorX += ICON_PX + 1;      // 1px gap between icon and level
            String levelText = String.valueOf(level);
            int levelColor = withAlpha(enchant.color, alphaInt);
            graphics.text(font, levelText, cursorX, y, levelColor, false);
            cursorX += font.width(levelText) + GROUP_GAP;
        }
    }

    /** 0 = red, 1 = amber, 2 = green; selects the durability text color. */
    private static int durabilityTier(ItemStack stack) {
        if (!stack.isDamageableItem()) return 2;
        // Non-damageable items return early, so getMaxDamage() is never divided for them. Example:
        // max 400, damage 200 gives 0.5, which is amber.
        float remaining = 1 - (float) stack.getDamageValue() / stack.getMaxDamage();
        if (remaining >= 0.6F) return 2;
        if (remaining >= 0.3F) return 1;
        return 0;
    }

    private static int tierColor(int tier) {
        return switch (tier) {
            case 2 -> 0x4CAF50;  // green
            case 1 -> 0xFFC107;  // amber
            default -> 0xF44336; // red (tier 0 and anything unexpected)
        };
    }

    private static String formatDurability(ItemStack stack, DurabilityFormat format) {
        if (!stack.isDamageableItem()) {
            // Items without durability show a full placeholder in either mode.
            return format == DurabilityFormat.PERCENT ? "100%" : "-/-";
        }
        int max = stack.getMaxDamage();
        int current = max - stack.getDamageValue();
        if (format == DurabilityFormat.PERCENT) {
            // Example: 280 of 400 left gives 70%.
            return Math.round(current * 100F / max) + "%";
        }
        return current + "/" + max;
    }

    /**
     * Reads the level for {@code enchant} off the item's {@link ItemEnchantments};
     * returns 0 when the enchantment is not in the registry.
     */
    private static int levelOf(
            ItemEnchantments enchantments,
            PvpEnchant enchant,
            Registry<Enchantment> registry) {
        var value = registry.getValue(enchant.key);
        // An enchantment key absent from this world's registry reads as level 0, so that
        // enchantment is not shown.
        if (value == null) return 0;
        Holder<Enchantment> holder = registry.wrapAsHolder(value);
        return enchantments.getLevel(holder);
    }

    /** Combines a {@code 0xRRGGBB} color with the given alpha as the top byte. */
    private static int withAlpha(int rgb, int alpha) {
        // alpha must be 0..255; higher bits are shifted out of the int. Example: black at 140
        // gives 0x8C000000.
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }
}
