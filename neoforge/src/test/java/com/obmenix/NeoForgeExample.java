package com.obmenix;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Plays NeoForge's and the game's part: builds the mod's bus, creates the {@code @Mod} class with
 * it, lets it register its keys, then taps the keys named on the command line (for example
 * {@code L H}) and prints the frames and the saved config.
 */
public final class NeoForgeExample {
    private NeoForgeExample() {}

    /** Starts the mod as NeoForge does; returns the key registration it posted on the mod's bus. */
    public static RegisterKeyMappingsEvent start() throws Exception {
        try (InputStream toml = NeoForgeExample.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            String modId = ObmeNixClient.class.getAnnotation(Mod.class).value();
            if (!new String(toml.readAllBytes(), StandardCharsets.UTF_8).contains("modId = \"" + modId + "\"")) {
                throw new IllegalStateException("neoforge.mods.toml names no mod " + modId);
            }
        }
        IEventBus modBus = BusBuilder.builder().build();
        new ObmeNixClient(modBus);
        return modBus.post(new RegisterKeyMappingsEvent());
    }

    public static ExampleWorld world() {
        return new ExampleWorld(() -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()), graphics -> {
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, ExampleWorld.DELTA));
            Screen screen = Minecraft.getInstance().screen;
            if (screen != null) screen.extractRenderState(graphics, 0, 0, 1.0F);
        });
    }

    public static void main(String[] args) throws Exception {
        start();
        world().run(args, FMLPaths.CONFIGDIR.get().resolve(ObmeNixClient.MODID + ".json"));
    }
}
