// Stand-in for the game's enchantment keys: the eight that the mod names.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Declares only eight of the game's enchantment keys, whereas the game's class declares one for
 * every built-in enchantment.
 */
public final class Enchantments {
    public static final ResourceKey<Enchantment> PROTECTION = key("protection");
    public static final ResourceKey<Enchantment> FIRE_PROTECTION = key("fire_protection");
    public static final ResourceKey<Enchantment> BLAST_PROTECTION = key("blast_protection");
    public static final ResourceKey<Enchantment> PROJECTILE_PROTECTION = key("projectile_protection");
    public static final ResourceKey<Enchantment> THORNS = key("thorns");
    public static final ResourceKey<Enchantment> FEATHER_FALLING = key("feather_falling");
    public static final ResourceKey<Enchantment> MENDING = key("mending");
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");

    private Enchantments() {}

    private static ResourceKey<Enchantment> key(String name) {
        return new ResourceKey<>(Registries.ENCHANTMENT.identifier(), Identifier.fromNamespaceAndPath("minecraft", name));
    }
}
