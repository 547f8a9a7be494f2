/*
 * Draws a small corner panel showing the armour of the living entity that TargetRaycaster and
 * HudTargetState pick, with one row per armour slot. Each row holds a colour-coded durability
 * reading and up to three tracked enchantments as icon-plus-level pairs. On every post-GUI render,
 * onRenderGui checks the config and client, resolves the target, and restarts a fade timer when
 * the target changes. renderPanel then builds a LineData for every slot first so it can size the
 * panel from the widest row, clamps the panel onto the screen, and draws the background, an
 * optional lock border and each row. lastTarget and fadeStartMs are static state carried between
 * frames, and an unset panel position is written into the shared config.
 */
package com.obmenix.hud;

import com.obmenix.ObmeNixClient;
import com.obmenix.config.DurabilityFormat;
import com.obmenix.config.HudConfig;
import com.obmenix.target.HudTargetState;
import com.obmenix.target.TargetRaycaster;

import java.util.ArrayList;
import java.util.List;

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
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Compact one-line-per-piece HUD. Each row is drawn as
 *   [icon 8x8][digit] x N   preceded by a coloured durability number.
 * Every icon is a fixed 8x8 pixel square of the icon atlas.
 */
public final class ArmorHudRenderer {

    /**
     * The atlas is laid out as in LegendScreen: eight 8px icons in a 64x8 strip.
     */
    private static final Identifier ICON_ATLAS = Identifier.fromNamespaceAndPath(
            "obmenix",
            "textures/gui/armor_insight_icons.png");
    private static final int ICON_COUNT = 8;
    private static final int ICON_PX = 8;
    private static final int ATLAS_WIDTH = ICON_COUNT * ICON_PX;
    private static final int ATLAS_HEIGHT = ICON_PX;

    /**
     * This order sets the rows from top to bottom: helmet first, boots last.
     */
    private static final EquipmentSlot[] SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST,
            EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    // Panel fade-in (ms).
    private static final long FADE_DURATION_MS = 150;

    // Layout tokens.
    private static final int LINE_HEIGHT = 10;   // text rows, 9 + 1
    private static final int GROUP_GAP  = 3;     // between durability and icons
    private static final int GLYPH_HEIGHT = 8;   // enchantment icons
    private static final int PADDING    = 3;

    /**
     * The background alpha, out of 255, is reached at full fade, so the panel always stays partly
     * see-through.
     */
    private static final int BG_ALPHA_MAX = 140;

    // State for panel fade-in.
    private static LivingEntity lastTarget = null;
    /**
     * This is the wall-clock time in ms when the current target (or absence of one) began; the
     * fade is measured from it.
     */
    private static long fadeStartMs = 0;

    private ArmorHudRenderer() {}

    /**
     * Runs after vanilla GUI rendering on every frame.
     */
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft client = Minecraft.getInstance();
        HudConfig config = ObmeNixClient.CONFIG;
        // Clearing lastTarget on this early exit means the next shown target counts as new and
        // fades in again.
        if (config == null || !config.hudEnabled || client.player == null || client.level == null) {
            lastTarget = null;
            return;
        }

        // Passing the partial tick lets the raycast use the camera's interpolated position for
        // this frame.
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(true);
        LivingEntity rawTarget = TargetRaycaster.findTarget(client, partialTick);
        // The raw hit, the player and the current reach go to HudTargetState, and its result,
        // which may be null, is what gets displayed.
        LivingEntity target = HudTargetState.resolve(
                rawTarget,
                client.player,
                TargetRaycaster.currentRange(client));

        long now = System.currentTimeMillis();
        // This is a reference comparison, and changes to or from null count too, so looking away
        // and back restarts the fade.
        if (target != lastTarget) {
            fadeStartMs = now;
            lastTarget = target;
        }

        if (target == null) return;
        if (!hasAnyArmor(target)) return;

        // For example, 75 ms after a switch the fade is 75 / 150 = 0.5; the clamp caps it at 1 and
        // floors a backwards clock at 0.
        float fade = Mth.clamp((now - fadeStartMs) / (float) FADE_DURATION_MS, 0f, 1f);
        // On the first frame after a switch, now equals fadeStartMs, so nothing is drawn yet.
        if (fade <= 0f) return;

        renderPanel(event.getGuiGraphics(), client, target, config, fade);
    }

    /**
     * Returns true as soon as any of the four armour slots is non-empty.
     */
    private static boolean hasAnyArmor(LivingEntity target) {
        for (EquipmentSlot slot : SLOTS) {
            if (!target.getItemBySlot(slot).isEmpty()) return true;
        }
        return false;
    }

    // -------------------------------------------------------------------
    // Panel
    // -------------------------------------------------------------------

    private static void renderPanel(GuiGraphicsExtractor graphics,
                                    Minecraft client,
                                    LivingEntity target,
                                    HudConfig config,
                                    float fadeAlpha) {

        // The registry is needed to turn each PvpEnchant key into the holder that ItemEnchantments
        // looks up.
        Registry<Enchantment> registry = client.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Font font = client.font;

        // Pre-build each line to measure width.
        List<LineData> lines = new ArrayList<>(SLOTS.length);
        int maxLineWidth = 0;
        for (EquipmentSlot slot : SLOTS) {
            LineData line = buildLine(target.getItemBySlot(slot), registry, config, font);
            lines.add(line);
            maxLineWidth = Math.max(maxLineWidth, line.width());
        }

        int contentWidth = maxLineWidth + PADDING * 2;
        // Rows are LINE_HEIGHT apart, but the last one only needs glyph height: 10 * 3 + 8 + 3 * 2
        // = 44.
        int contentHeight = LINE_HEIGHT * (SLOTS.length - 1) + GLYPH_HEIGHT + PADDING * 2;

        int screenWidth = graphics.guiWidth();
        int screenHeight = graphics.guiHeight();

        // A negative coordinate means no position has been set; it defaults to the top-right
        // corner with an 8px margin and is stored on the shared config object.
        if (config.panelX < 0 || config.panelY < 0) {
            config.panelX = screenWidth - contentWidth - 8;
            config.panelY = 8;
        }
        // The clamp keeps the panel on screen. Math.max keeps the upper bound at least 0 when the
        // panel is larger than the screen, which pins it to the left or top edge.
        int originX = (int) Mth.clamp(config.panelX, 0, Math.max(0, screenWidth - contentWidth));
        int originY = (int) Mth.clamp(config.panelY, 0, Math.max(0, screenHeight - contentHeight));

        // For example, a fade of 0.5 gives an alpha of 70.
        int bgAlpha = (int)(BG_ALPHA_MAX * fadeAlpha);
        if (bgAlpha > 0) {
            graphics.fill(
                    originX, originY,
                    originX + contentWidth, originY + contentHeight,
                    withAlpha(0x000000, bgAlpha));
        }

        // A locked target gets a fading amber outline, the same colour as the legend's lock hint.
        if (HudTargetState.isLocked()) {
            int borderAlpha = (int)(0xFF * fadeAlpha);
            drawBorder(graphics,
                    originX, originY,
                    originX + contentWidth, originY + contentHeight,
                    withAlpha(0xFFD54F, borderAlpha));
        }

        int x = originX + PADDING;
        int y = originY + PADDING;
        for (LineData line : lines) {
            renderLine(graphics, font, line, x, y, fadeAlpha);
            y += LINE_HEIGHT;
        }
    }

    /**
     * enchants and levels are parallel lists, tier is -1 for an empty slot, and width is the
     * precomputed row width used for panel sizing.
     */
    private record LineData(
            boolean empty,
            String durabilityText,
            int tier,
            List<PvpEnchant> enchants,
            List<Integer> levels,
            int width
    ) {}

    private static LineData buildLine(ItemStack stack,
                                      Registry<Enchantment> registry,
                                      HudConfig config,
                                      Font font) {
        // An empty slot shows a single dash, so its width is the dash's width.
        if (stack.isEmpty()) {
            return new LineData(true, null, -1, List.of(), List.of(),
                    font.width("-"));
        }

        int tier = durabilityTier(stack);
        // A null text hides durability in both the measuring pass and the drawing pass.
        String durabilityText = config.enchantOnlyMode
                ? null
                : formatDurability(stack, config.durabilityFormat);

        List<PvpEnchant> enchants = new ArrayList<>();
        List<Integer> levels = new ArrayList<>();
        ItemEnchantments enchantments = stack.getEnchantments();
        // The scan follows enum declaration order and stops after three matches. For example, a
        // piece with Protection, Thorns, Mending and Unbreaking shows the first three, and
        // Unbreaking is dropped.
        if (!enchantments.isEmpty()) {
            for (PvpEnchant ench : PvpEnchant.values()) {
                if (enchants.size() >= 3) break;
                int level = levelOf(enchantments, ench, registry);
                if (level > 0) {
                    enchants.add(ench);
                    levels.add(level);
                }
            }
        }

        // Measure width: durability (offset by GROUP_GAP) + N * (ICON_PX + 1 + digit + GAP)
        int width = 0;
        if (durabilityText != null) {
            // Every amount added here matches a cursor advance in renderLine, including the
            // trailing GROUP_GAP, so the two must change together.
            width += font.width(durabilityText) + GROUP_GAP;
        }
        for (int level : levels) {
            width += ICON_PX + 1 + font.width(String.valueOf(level)) + GROUP_GAP;
        }
        // Keep at least a token width.
        if (width == 0) width = 1;

        return new LineData(false, durabilityText, tier, enchants, levels, width);
    }

    private static void renderLine(GuiGraphicsExtractor graphics,
                                   Font font,
                                   LineData line,
                                   int x,
                                   int y,
                                   float fade) {
        // Empty slots are drawn in grey at 30% of the current fade.
        if (line.empty()) {
            float alpha = fade * 0.3f;
            int alphaInt = (int)(alpha * 0xFF);
            // Very early in the fade, the alpha truncates to 0 and the dash is skipped.
            if (alphaInt <= 0) return;
            int color = withAlpha(0xAAAAAA, alphaInt);
            graphics.text(font, "-", x, y, color, false);
            return;
        }

        int alphaInt = (int)(fade * 0xFF);
        // A zero alpha is skipped here; withAlpha would otherwise put a 0 top byte in the colour.
        if (alphaInt <= 0) return;

        int cursorX = x;
        if (line.durabilityText() != null) {
            graphics.text(font, line.durabilityText(), cursorX, y,
                    withAlpha(tierColor(line.tier()), alphaInt), false);
            cursorX += font.width(line.durabilityText()) + GROUP_GAP;
        }

        // Alternating icon + level. Each icon is a fixed 8x8 sub-rectangle of
        // the atlas, drawn at (8,8) natural size onto the screen -- no scaling.
        List<PvpEnchant> enchants = line.enchants();
        List<Integer> levels = line.levels();
        for (int i = 0; i < enchants.size(); i++) {
            PvpEnchant ench = enchants.get(i);
            int level = levels.get(i);
            // The source u offset picks the enchant's column in the atlas strip.
            float u = ench.atlasIndex * ICON_PX;
            graphics.blit(
                    RenderPipelines.GUI_TEXTURED,
                    ICON_ATLAS,
                    cursorX, y,
                    u, 0f,
                    ICON_PX, ICON_PX,
                    ATLAS_WIDTH, ATLAS_HEIGHT);
            // A 1px gap separates the icon from its level digit.
            cursorX += ICON_PX + 1;

            String levelText = String.valueOf(level);
            int textColor = withAlpha(ench.color, alphaInt);
            graphics.text(font, levelText, cursorX, y, textColor, false);
            cursorX += font.width(levelText) + GROUP_GAP;
        }
    }

    // -------------------------------------------------------------------
    // Helpers (pure functions)
    // -------------------------------------------------------------------

    private static int durabilityTier(ItemStack stack) {
        // Items that take no damage count as full durability and are shown green.
        if (!stack.isDamageableItem()) return 2;
        // For example, 165 damage on a 363-max item leaves 1 - 0.4545 = 0.545, which is tier 1
        // (amber).
        float remaining = 1f - (float) stack.getDamageValue() / stack.getMaxDamage();
        if (remaining >= 0.6f) return 2;
        if (remaining >= 0.3f) return 1;
        return 0;
    }

    /**
     * Green, amber and red; the default branch covers tier 0 and any other value.
     */
    private static int tierColor(int tier) {
        return switch (tier) {
            case 2 -> 0x4CAF50;
            case 1 -> 0xFFC107;
            default -> 0xF44336;
        };
    }

    private static String formatDurability(ItemStack stack, DurabilityFormat format) {
        if (!stack.isDamageableItem()) {
            // Items that take no damage read "100%" or "-/-" instead of being computed.
            return format == DurabilityFormat.PERCENT ? "100%" : "-/-";
        }
        int max = stack.getMaxDamage();
        int remaining = max - stack.getDamageValue();
        if (format == DurabilityFormat.PERCENT) {
            // For example, 198 left of 363 gives 54.5, which rounds to 55%.
            int pct = Math.round(remaining * 100f / max);
            return pct + "%";
        }
        return remaining + "/" + max;
    }

    private static int levelOf(ItemEnchantments armorEnch,
                               PvpEnchant ench,
                               Registry<Enchantment> registry) {
        // A key missing from the current registry yields level 0, which buildLine treats as not
        // enchanted.
        Enchantment instance = registry.getValue(ench.key);
        if (instance == null) return 0;
        Holder<Enchantment> holder = registry.wrapAsHolder(instance);
        // ItemEnchantments is queried by holder, so the registry value is wrapped first.
        return armorEnch.getLevel(holder);
    }

    /**
     * Replaces the top byte with alpha, which should be 0 to 255. For example, withAlpha(0x4CAF50,
     * 128) is 0x804CAF50.
     */
    private static int withAlpha(int rgb, int alpha) {
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }

    /**
     * Draws a 1px outline as four strips on the inside edges of the rectangle.
     */
    private static void drawBorder(GuiGraphicsExtractor graphics,
                                   int x0, int y0, int x1, int y1, int color) {
        graphics.fill(x0, y0, x1, y0 + 1, color);
        graphics.fill(x0, y1 - 1, x1, y1, color);
        graphics.fill(x0, y0, x0 + 1, y1, color);
        graphics.fill(x1 - 1, y0, x1, y1, color);
    }
}
