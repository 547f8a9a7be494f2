// Stand-in for the game's screen base class.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Font font;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Given by {@link Minecraft#setScreen} when the screen opens. */
    public void init(int width, int height, Font font) {
        // Only stores these; the game's Screen also runs its no-argument init for widgets.
        this.width = width;
        this.height = height;
        this.font = font;
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {}

    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }
}
