/*
 * Lists the tracked armour enchantments. Each one ties a registry key to its icon's column in the
 * eight-icon atlas and to a 24-bit RGB colour for its level text. Declaration order sets the
 * legend order and decides which three enchantments a HUD row keeps.
 */
package com.obmenix.hud;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public enum PvpEnchant {
    PROTECTION(Enchantments.PROTECTION, 0, 0x4682C8),
    FIRE_PROTECTION(Enchantments.FIRE_PROTECTION, 1, 0xE18C28),
    BLAST_PROTECTION(Enchantments.BLAST_PROTECTION, 2, 0x46464E),
    PROJECTILE_PROTECTION(Enchantments.PROJECTILE_PROTECTION, 3, 0x78552D),
    THORNS(Enchantments.THORNS, 4, 0x823C96),
    FEATHER_FALLING(Enchantments.FEATHER_FALLING, 5, 0x3CB4BE),
    MENDING(Enchantments.MENDING, 6, 0x55A037),
    UNBREAKING(Enchantments.UNBREAKING, 7, 0x8C9196);

    public final ResourceKey<Enchantment> key;
    public final int atlasIndex;
    public final int color;

    PvpEnchant(ResourceKey<Enchantment> key, int atlasIndex, int color) {
        this.key = key;
        this.atlasIndex = atlasIndex;
        this.color = color;
    }
}
