/*
 * Client startup: loads the HUD settings from obmenix.json in the loader's config directory,
 * registers the key mappings, polls them at the end of each client tick, and registers the armor
 * panel so it draws from the same shared settings.
 */
package com.obmenix;

import com.obmenix.config.HudConfig;
import com.obmenix.hud.ArmorHudRenderer;
import com.obmenix.keybind.ModKeyBindings;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;

public class ObmeNixClient implements ClientModInitializer {

    /** Loaded once in {@link #onInitializeClient()} and mutated in place by key handlers. */
    public static HudConfig CONFIG;

    private static final Path CONFIG_FILE =
            FabricLoader.getInstance().getConfigDir().resolve("obmenix.json");

    @Override
    public void onInitializeClient() {
        // Loads before the tick handler and renderer are registered, because both read CONFIG, and
        // the renderer draws nothing while it is null.
        CONFIG = HudConfig.load(CONFIG_FILE);
        ModKeyBindings.init();
        ClientTickEvents.END_CLIENT_TICK.register(client -> ModKeyBindings.tick(CONFIG, CONFIG_FILE));
        ArmorHudRenderer.register();
    }
}
