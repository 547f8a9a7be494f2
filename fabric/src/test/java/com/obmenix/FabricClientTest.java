/*
 * Runs the Fabric client end to end. A config file is written and the client entrypoint is started
 * once. Each test then resets CONFIG, deletes the file and builds a fresh ExampleWorld. It presses
 * keys, runs ticks and reads the HUD's draw calls as strings. panel() waits out the fade-in, while
 * frame() gives a single draw.
 */
package com.obmenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmenix.config.DurabilityFormat;
import com.obmenix.config.HudConfig;
import com.obmenix.hud.PvpEnchant;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Fabric client's jobs, started once as Fabric Loader starts it. */
class FabricClientTest {
    private static final Path CONFIG_FILE = Path.of("config", "obmenix.json");
    private static HudConfig loadedAtStart;
    private ExampleWorld world;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(CONFIG_FILE.getParent());
        // Only offsetX is set, so the start test sees both a value read from the file and a
        // default, hudEnabled, for the missing field.
        Files.writeString(CONFIG_FILE, "{\"offsetX\": 30.0}");
        FabricExample.start();
        loadedAtStart = ObmeNixClient.CONFIG;
    }

    @BeforeEach
    void newWorld() throws Exception {
        // Keeps a save from an earlier test from being found; the arrow-key test needs the file
        // absent until a key is released.
        Files.deleteIfExists(CONFIG_FILE);
        ObmeNixClient.CONFIG = new HudConfig();
        world = FabricExample.world();
    }

    /**
     * Keeps the draw calls of one row, whose coordinates read as x,y followed by a space, so y 21
     * matches "341,21 " but not "341,210 ".
     */
    private static String row(List<String> panel, int y) {
        return String.join("\n", panel.stream().filter(call -> call.contains("," + y + " ")).toList());
    }

    @Test
    void startLoadsConfigAndRegistersSevenKeys() {
        assertEquals(30.0, loadedAtStart.offsetX);
        assertTrue(loadedAtStart.hudEnabled);
        assertEquals(List.of("key.attack", "key.obmenix.toggle_hud", "key.obmenix.toggle_durability_format",
                        "key.obmenix.toggle_enchant_only", "key.obmenix.move_up", "key.obmenix.move_down",
                        "key.obmenix.move_left", "key.obmenix.move_right"),
                world.client.options.keyMappings.stream().map(KeyMapping::getName).toList());
    }

    @Test
    void hudFadesInThenShowsAimedTargetsArmourTopRight() {
        assertEquals(List.of(), world.frame(), "nothing on the first frame of a new target");
        List<String> panel = world.panel();
        assertTrue(panel.get(0).matches("fill \\d+,8 419,52 #8C000000"), panel.get(0));
        // Rows lie 10 apart from y 11. The head, 363 with damage 0, is 100% green. The chest, 528
        // with damage 300, leaves 228, 43.2%, so 43% amber. The legs are empty, a grey dash. The
        // boots, 429 with damage 400, leave 29, 6.76%, shown as 7%, so the percent is rounded, not
        // cut.
        assertTrue(row(panel, 11).startsWith("text \"100%\" 341,11 #FF4CAF50"), row(panel, 11));
        assertTrue(row(panel, 21).startsWith("text \"43%\" 341,21 #FFFFC107"), row(panel, 21));
        assertEquals("text \"-\" 341,31 #4CAAAAAA", row(panel, 31));
        assertTrue(row(panel, 41).startsWith("text \"7%\" 341,41 #FFF44336"), row(panel, 41));
        // The boots' only enchant is icon 5 of the 64x8 atlas, u = 5 * 8 = 40, followed by its
        // level 4.
        assertTrue(row(panel, 41).contains("uv 40,0 8x8 of 64x8") && row(panel, 41).contains("text \"4\""));
    }

    @Test
    void toggleKeysSwitchFormatEnchantOnlyAndHudAndSaveEach() throws Exception {
        world.press("V");
        assertEquals(DurabilityFormat.ABSOLUTE, HudConfig.load(CONFIG_FILE).durabilityFormat);
        assertTrue(row(world.panel(), 21).startsWith("text \"228/528\""));

        world.press("B");
        assertTrue(HudConfig.load(CONFIG_FILE).enchantOnlyMode);
        assertTrue(row(world.frame(), 21).startsWith("blit "), "enchant-only rows start with the icons");

        world.press("C");
        assertFalse(HudConfig.load(CONFIG_FILE).hudEnabled);
        assertEquals(List.of(), world.frame());
    }

    @Test
    void arrowKeysMoveThePanelWhileHeldAndSaveOnRelease() throws Exception {
        world.key("LEFT", true);
        world.key("DOWN", true);
        // The offsets move 2 per tick while held, so three ticks take both from 8 to 14. LEFT
        // raises offsetX, which counts in from the right edge, and DOWN raises offsetY from the
        // top.
        for (int i = 0; i < 3; i++) world.tick();
        assertEquals(14.0, ObmeNixClient.CONFIG.offsetX);
        assertEquals(14.0, ObmeNixClient.CONFIG.offsetY);
        assertFalse(Files.exists(CONFIG_FILE), "no save while held");
        world.key("LEFT", false);
        world.key("DOWN", false);
        world.tick();
        assertEquals(14.0, HudConfig.load(CONFIG_FILE).offsetX);
        assertTrue(world.panel().get(0).matches("fill \\d+,14 413,58 #8C000000"));

        world.key("RIGHT", true);
        // Ten ticks would take offsetX from 14 to 14 - 20 = -6; it stops at 0.
        for (int i = 0; i < 10; i++) world.tick();
        assertEquals(0.0, ObmeNixClient.CONFIG.offsetX, "kept within 0..2000");
    }

    @Test
    void durabilityTiersTurnAmberBelowSixtyAndRedBelowThirtyPercent() {
        // With maxDamage 100 these leave 60%, 59%, 30% and 29%: 60 is still green, 59 and 30 are
        // amber, and 29 is red.
        int[] damage = {40, 41, 70, 71};
        EquipmentSlot[] slots = EquipmentSlot.values();
        for (int i = 0; i < 4; i++) world.mob.setItemSlot(slots[i], world.item(100, damage[i]));
        List<String> panel = world.panel();
        assertTrue(row(panel, 11).endsWith("#FF4CAF50"));
        assertTrue(row(panel, 21).endsWith("#FFFFC107"));
        assertTrue(row(panel, 31).endsWith("#FFFFC107"));
        assertTrue(row(panel, 41).endsWith("#FFF44336"));
    }

    @Test
    void aRowKeepsTheFirstThreeEnchantsInPvpEnchantOrder() {
        // The chestplate holds Unbreaking, Mending, Thorns and Protection, in that order.
        String chest = row(world.panel(), 21);
        assertEquals(3, chest.lines().filter(call -> call.startsWith("blit")).count());
        int protection = chest.indexOf("uv " + PvpEnchant.PROTECTION.atlasIndex * 8 + ",0");
        int thorns = chest.indexOf("uv " + PvpEnchant.THORNS.atlasIndex * 8 + ",0");
        int mending = chest.indexOf("uv " + PvpEnchant.MENDING.atlasIndex * 8 + ",0");
        // The icons follow PvpEnchant order, Protection, then Thorns, then Mending, not the order
        // the enchants were added in, so Unbreaking is the one left out.
        assertTrue(protection >= 0 && protection < thorns && thorns < mending, chest);
    }

    @Test
    void theNearestOfTwoTargetsIsShownAndNoneBehindABlock() {
        LivingEntity nearer = new LivingEntity(0.6F, 1.95F);
        nearer.setPos(0.5, 64, 2.5);
        nearer.setItemSlot(EquipmentSlot.FEET, world.item(100, 0));
        world.level.addEntity(nearer);
        // Three grey dashes mean the nearer entity, wearing only boots, is shown rather than the
        // mob, which would give one dash.
        assertEquals(3, world.panel().stream().filter(call -> call.startsWith("text \"-\"")).count());

        world.level.setBlock(0, 65, 1);
        assertEquals(List.of(), world.panel());
    }

    @Test
    void noPanelForAnUnarmouredTargetOrWithNoTarget() {
        for (EquipmentSlot slot : EquipmentSlot.values()) world.mob.setItemSlot(slot, ItemStack.EMPTY);
        assertEquals(List.of(), world.panel());

        world = FabricExample.world();
        // Only the rotation changes and client.hitResult still names the mob, yet no panel is
        // expected with the player facing away.
        world.player.setRot(180, 0);
        assertEquals(List.of(), world.panel());
    }
}
