// Stand-in for the game's client: the host fills in the player and the level it plays in.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Player player;
    public ClientLevel level;
    public final Font font = new Font();
    public final Options options = new Options();
    /** What the crosshair is on, as the game picks it each tick; set by the host. */
    public HitResult hitResult;
    public Screen screen;
    private final Window window = new Window(427, 240);

    private Minecraft() {}

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight(), font);
        }
    }
}
