// Stand-in for the game's enchantments on an item: a level per enchantment.
package net.minecraft.world.item.enchantment;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public final class ItemEnchantments {
    private final Map<Holder<Enchantment>, Integer> levels = new HashMap<>();

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    /** Host: enchants the item. */
    public void set(Holder<Enchantment> enchantment, int level) {
        levels.put(enchantment, level);
    }
}
