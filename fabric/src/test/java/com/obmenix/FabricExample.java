package com.obmenix;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

/**
 * Plays Fabric Loader's and the game's part: starts the client entrypoint that fabric.mod.json
 * names, then taps the keys named on the command line (for example {@code V LEFT}) and prints the
 * frames and the saved config.
 */
public final class FabricExample {
    private FabricExample() {}

    /** Starts the mod as Fabric Loader does. */
    public static void start() throws Exception {
        try (Reader reader = new InputStreamReader(
                FabricExample.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
            String entrypoint = mod.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
            ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance())
                    .onInitializeClient();
        }
    }

    public static ExampleWorld world() {
        return new ExampleWorld(() -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(Minecraft.getInstance()),
                graphics -> HudElementRegistry.render(graphics, ExampleWorld.DELTA));
    }

    public static void main(String[] args) throws Exception {
        start();
        world().run(args, FabricLoader.getInstance().getConfigDir().resolve("obmenix.json"));
    }
}
