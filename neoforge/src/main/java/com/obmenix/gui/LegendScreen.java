/*
 * Renders a non-pausing help overlay that explains the HUD: the three durability colours and one
 * row per PvpEnchant, showing its atlas icon and its name in its colour, followed by lock and
 * close hints. The panel height is computed up front from the same row counts the drawing pass
 * walks through, so adding rows means updating both. Rows are laid out by threading a running y
 * through helpers that each return the next row's y.
 */
package com.obmenix.gui;

import com.obmenix.hud.PvpEnchant;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Screen that explains the HUD glyphs and colour coding. It does not pause
 * the game.
 */
public final class LegendScreen extends Screen {

    /**
     * Eight 8px icons sit side by side in one strip, so the atlas is 64x8 and an icon's u offset
     * is its index times 8.
     */
    private static final Identifier ICON_ATLAS = Identifier.fromNamespaceAndPath(
            "obmenix",
            "textures/gui/armor_insight_icons.png");
    // Mirrors the ArmorHudRenderer atlas constants.
    private static final int ICON_COUNT = 8;
    private static final int ICON_PX = 8;
    private static final int ATLAS_WIDTH = ICON_COUNT * ICON_PX;
    private static final int ATLAS_HEIGHT = ICON_PX;

    private static final int SWATCH_SIZE = 8;
    private static final int ROW_HEIGHT = 14;
    private static final int PADDING = 12;
    private static final int SECTION_GAP = 6;

    public LegendScreen() {
        super(Component.translatable("gui.obmenix.legend.title"));
    }

    /**
     * Returning false keeps a single-player world running while the legend is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Semi-transparent dim background.
        int panelWidth = 220;
        // Three durability colour rows plus one row per enchant: 3 + 8 = 11.
        int rows = 3 + PvpEnchant.values().length;
        // The fixed 71 covers what the rows leave out: the title (16), two section labels (28), the
        // second section gap (6) and the two hints (12 + 9). With 8 enchants: 71 + 11*14 + 6 + 12 +
        // 12 = 255.
        int panelHeight = 71 + (rows * ROW_HEIGHT) + SECTION_GAP + PADDING + PADDING;
        // Integer division centres the panel on the GUI-scaled screen size.
        int originX = (this.width - panelWidth) / 2;
        int originY = (this.height - panelHeight) / 2;
        graphics.fill(0, 0, this.width, this.height, 0x90000000);
        // The panel is drawn over the full-screen dim so it stands out from the darkened world.
        graphics.fill(originX, originY, originX + panelWidth, originY + panelHeight, 0xE0101010);

        int y = originY + PADDING;
        graphics.text(this.font, this.title, originX + PADDING, y, 0xFFFFFFFF, true);
        y += PADDING + 4;
        // Text starts past the 8px swatch plus a 6px gap, so colour-row labels and enchant names
        // line up, since icons are also 8px wide.
        int textX = originX + PADDING + SWATCH_SIZE + 6;

        // Each helper draws its row and returns y advanced by ROW_HEIGHT, so the calls chain.
        y = drawSectionLabel(graphics, "gui.obmenix.legend.durability", originX + PADDING, y);
        // These three colours match ArmorHudRenderer.tierColor for tiers 2, 1 and 0.
        y = drawColorRow(graphics, 0x4CAF50, "gui.obmenix.legend.durability.good", originX + PADDING, textX, y);
        y = drawColorRow(graphics, 0xFFC107, "gui.obmenix.legend.durability.medium", originX + PADDING, textX, y);
        y = drawColorRow(graphics, 0xF44336, "gui.obmenix.legend.durability.critical", originX + PADDING, textX, y);

        y += SECTION_GAP;
        y = drawSectionLabel(graphics, "gui.obmenix.legend.enchants", originX + PADDING, y);
        for (PvpEnchant enchant : PvpEnchant.values()) {
            // For example, THORNS has atlas index 4, so its icon starts at u = 32.
            float u = enchant.atlasIndex * ICON_PX;
            graphics.blit(
                    RenderPipelines.GUI_TEXTURED,
                    ICON_ATLAS,
                    originX + PADDING, y,
                    u, 0F,
                    ICON_PX, ICON_PX,
                    ATLAS_WIDTH, ATLAS_HEIGHT);
            // The name uses vanilla's translation key, built from the registry key's path.
            Component name = Component.translatable("enchantment.minecraft." + enchant.key.identifier().getPath());
            // Enum colours are 24-bit RGB, so the top byte is forced to 0xFF to make the text
            // opaque.
            graphics.text(this.font, name, textX, y, 0xFF000000 | enchant.color, false);
            y += ROW_HEIGHT;
        }

        y += SECTION_GAP;
        graphics.text(this.font,
                Component.translatable("gui.obmenix.legend.lock_hint"),
                originX + PADDING, y,
                0xFFFFD54F, false);
        // This 12px step is one of the parts counted in the fixed 71 of the height formula.
        y += 12;
        graphics.text(this.font,
                Component.translatable("gui.obmenix.legend.close_hint"),
                originX + PADDING, y,
                0xFFAAAAAA, false);
    }

    /**
     * Draws a shaded light-grey heading and returns the y of the row below it.
     */
    private int drawSectionLabel(GuiGraphicsExtractor graphics, String key, int x, int y) {
        graphics.text(this.font, Component.translatable(key), x, y, 0xFFE0E0E0, true);
        return y + ROW_HEIGHT;
    }

    /**
     * Draws an opaque swatch plus a white label and returns the next row's y.
     */
    private int drawColorRow(GuiGraphicsExtractor graphics, int color, String key, int swatchX, int textX, int y) {
        graphics.fill(swatchX, y, swatchX + SWATCH_SIZE, y + SWATCH_SIZE, 0xFF000000 | color);
        graphics.text(this.font, Component.translatable(key), textX, y, 0xFFFFFFFF, false);
        return y + ROW_HEIGHT;
    }
}
