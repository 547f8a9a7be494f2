// Stand-in for the game's item stack: its wear and its enchantments.
package net.minecraft.world.item;

import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(0);

    private final int maxDamage;
    private int damage;
    private final ItemEnchantments enchantments = new ItemEnchantments();

    /** Host: an item that wears out after {@code maxDamage} points; 0 for one that never does. */
    public ItemStack(int maxDamage) {
        this.maxDamage = maxDamage;
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }

    public boolean isDamageableItem() {
        return maxDamage > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    /** Host: wears the item down. */
    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public ItemEnchantments getEnchantments() {
        return enchantments;
    }
}
