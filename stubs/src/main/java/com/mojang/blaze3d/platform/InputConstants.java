// Stand-in for the game's input constants: the kinds of input a key mapping listens to.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type { KEYSYM, MOUSE }

    private InputConstants() {}
}
