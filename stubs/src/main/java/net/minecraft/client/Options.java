// Stand-in for the game's options: the attack key, the key mappings it listens to, the render distance.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public final class Options {
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0,
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("minecraft", "gameplay")));
    /** The game's own mappings and those that the loaders register; key input reaches these. */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyAttack));
    /** In chunks. */
    public int renderDistance = 12;

    public int getEffectiveRenderDistance() {
        return renderDistance;
    }
}
