// Stand-in for the game's GUI drawing: renders nothing, but keeps each call as a line of text
// (strings resolved, colours in hex) for the host to print and for tests to read.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    /** Whether each texture loaded, as the texture manager keeps them. */
    private static final Map<Identifier, Boolean> TEXTURES = new HashMap<>();

    private final int width;
    private final int height;
    private final List<String> calls = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    /** Host: this frame's draw calls, in order. */
    public List<String> calls() {
        return calls;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        calls.add(String.format("fill %d,%d %d,%d #%08X", x0, y0, x1, y1, color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        calls.add(String.format("text \"%s\" %d,%d #%08X%s", text, x, y, color, shadow ? " shadow" : ""));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
        boolean loaded = TEXTURES.computeIfAbsent(texture, GuiGraphicsExtractor::load);
        calls.add(String.format("blit %s %d,%d uv %.0f,%.0f %dx%d of %dx%d%s", texture, x, y, u, v,
                width, height, textureWidth, textureHeight, loaded ? "" : " MISSING"));
    }

    private static boolean load(Identifier texture) {
        String path = "assets/" + texture.namespace() + "/" + texture.getPath();
        try (InputStream in = GuiGraphicsExtractor.class.getClassLoader().getResourceAsStream(path)) {
            return in != null && ImageIO.read(in) != null;
        } catch (IOException e) {
            return false;
        }
    }
}
