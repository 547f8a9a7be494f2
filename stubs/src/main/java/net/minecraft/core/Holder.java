// Stand-in for the game's registry holder: a registered value, equal to any other holder of it.
package net.minecraft.core;

public record Holder<T>(T value) {}
