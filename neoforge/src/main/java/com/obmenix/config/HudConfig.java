package com.obmenix.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The mod's settings, kept as JSON in the loader's config folder. Key handlers change the fields
 * in place and then save.
 */
public class HudConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean hudEnabled = true;
    public DurabilityFormat durabilityFormat = DurabilityFormat.PERCENT;
    public boolean enchantOnlyMode = false;

    /** Fabric panel: distance from the right and the top edge. */
    public double offsetX = 8;
    public double offsetY = 8;

    /** NeoForge panel: top-left corner; negative means unset, and ArmorHudRenderer fills it in. */
    public double panelX = -1;
    public double panelY = -1;

    /** A missing file, or one that does not parse, gives the defaults, so a start never fails on it. */
    public static HudConfig load(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            HudConfig config = GSON.fromJson(reader, HudConfig.class);
            // An empty file parses to null.
            if (config != null) return config;
        } catch (IOException | JsonParseException e) {
            // Defaults below.
        }
        return new HudConfig();
    }

    /** A failed write keeps the settings for this session only. */
    public void save(Path file) {
        try {
            Files.writeString(file, GSON.toJson(this));
        } catch (IOException e) {
            System.err.println("[obmenix] Could not save " + file + ": " + e);
        }
    }
}
