/*
 * Starts the NeoForge client twice around a key press, and once over a broken file, to check what
 * HudConfig.load hands the client at start.
 */
package com.obmenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.google.gson.Gson;
import com.obmenix.config.DurabilityFormat;
import com.obmenix.config.HudConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** The settings file across starts of the NeoForge client. */
class HudConfigTest {
    private static final Path CONFIG_FILE = Path.of("config", "obmenix.json");

    @Test
    void aSettingChangedByAKeyPressSurvivesARestart() throws Exception {
        Files.deleteIfExists(CONFIG_FILE);
        NeoForgeExample.start();
        HudConfig before = ObmeNixClient.CONFIG;
        // V switches to the absolute format and saves, so the second start must read it back into
        // a new CONFIG object.
        NeoForgeExample.world().press("V");

        NeoForgeExample.start();
        assertNotSame(before, ObmeNixClient.CONFIG);
        assertEquals(DurabilityFormat.ABSOLUTE, ObmeNixClient.CONFIG.durabilityFormat);
    }

    @Test
    void aBrokenFileStartsWithTheDefaults() throws Exception {
        Files.createDirectories(CONFIG_FILE.getParent());
        // Cut-off JSON fails to parse, so load gives the defaults and the hudEnabled false in it
        // is not kept.
        Files.writeString(CONFIG_FILE, "{\"hudEnabled\": false, ");
        NeoForgeExample.start();
        assertEquals(new Gson().toJson(new HudConfig()), new Gson().toJson(ObmeNixClient.CONFIG));
    }
}
