// Stand-in for the game's enchantment: a registry value; what it does plays no part here.
package net.minecraft.world.item.enchantment;

public final class Enchantment {}
