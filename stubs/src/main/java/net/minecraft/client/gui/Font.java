// Stand-in for the game's font: every character advances the same width.
package net.minecraft.client.gui;

public final class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
