package com.obmenix;

import com.obmenix.config.HudConfig;
import com.obmenix.hud.ArmorHudRenderer;
import com.obmenix.keybind.ModKeyBindings;

import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-only mod: this class is never loaded on a dedicated server.
 */
@Mod(value = ObmeNixClient.MODID, dist = Dist.CLIENT)
public class ObmeNixClient {
    public static final String MODID = "obmenix";

    /**
     * Null until the constructor runs; ArmorHudRenderer checks for null and draws nothing until
     * then.
     */
    public static HudConfig CONFIG;

    private static final Path CONFIG_FILE = FMLPaths.CONFIGDIR.get().resolve(MODID + ".json");

    public ObmeNixClient(IEventBus modEventBus) {
        // Load config before any UI or keybinds can fire.
        CONFIG = HudConfig.load(CONFIG_FILE);

        // Register our keybinds on the mod event bus.
        modEventBus.addListener(ModKeyBindings::register);

        // Register for game events on the global NeoForge event bus.
        NeoForge.EVENT_BUS.addListener(this::onClientTick);
        NeoForge.EVENT_BUS.addListener(ArmorHudRenderer::onRenderGui);
    }

    private void onClientTick(ClientTickEvent.Post event) {
        // Runs once per client tick, after the tick; the file path goes along with the config.
        ModKeyBindings.tick(CONFIG, CONFIG_FILE);
    }
}
