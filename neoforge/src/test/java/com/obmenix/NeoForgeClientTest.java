/*
 * Runs the NeoForge client. The @Mod class is started once on a written config, and its key
 * registration is kept. Each test gets a fresh ExampleWorld, a default CONFIG and no config file.
 * Tests drive keys, ticks and the attack button, then read the draw calls, which include any open
 * screen. Some checks wait real seconds for a target to time out.
 */
package com.obmenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmenix.config.DurabilityFormat;
import com.obmenix.config.HudConfig;
import com.obmenix.gui.LegendScreen;
import com.obmenix.keybind.ModKeyBindings;
import com.obmenix.target.HudTargetState;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The NeoForge client's jobs, started once as NeoForge starts it. */
class NeoForgeClientTest {
    private static final Path CONFIG_FILE = Path.of("config", "obmenix.json");
    private static final String GOLD_BORDER = "#FFFFD54F";
    private static HudConfig loadedAtStart;
    private static RegisterKeyMappingsEvent registration;
    private ExampleWorld world;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(CONFIG_FILE.getParent());
        Files.writeString(CONFIG_FILE, "{\"panelY\": 30.0}");
        registration = NeoForgeExample.start();
        loadedAtStart = ObmeNixClient.CONFIG;
    }

    @BeforeEach
    void newWorld() throws Exception {
        Files.deleteIfExists(CONFIG_FILE);
        ObmeNixClient.CONFIG = new HudConfig();
        world = NeoForgeExample.world();
    }

    /**
     * Holds the attack button through one tick, as a click would; the release gets no tick of its
     * own.
     */
    private void attack() {
        world.client.options.keyAttack.setDown(InputConstants.Type.MOUSE, 0, true);
        world.tick();
        world.client.options.keyAttack.setDown(InputConstants.Type.MOUSE, 0, false);
    }

    /**
     * Also clears hitResult, so nothing is aimed at after turning round.
     */
    private void lookAway() {
        world.player.setRot(180, 0);
        world.client.hitResult = null;
    }

    @Test
    void startLoadsConfigAndRegistersTheCategoryAndNineKeys() {
        assertEquals(30.0, loadedAtStart.panelY);
        assertEquals(List.of(ModKeyBindings.CATEGORY), registration.categories());
        // key.attack is the game's own mapping; nine mod keys follow, the Fabric seven plus lock
        // and legend.
        assertEquals(List.of("key.attack", "key.obmenix.toggle_hud", "key.obmenix.toggle_durability_format",
                        "key.obmenix.toggle_enchant_only", "key.obmenix.move_up", "key.obmenix.move_down",
                        "key.obmenix.move_left", "key.obmenix.move_right", "key.obmenix.toggle_lock",
                        "key.obmenix.open_legend"),
                world.client.options.keyMappings.stream().map(KeyMapping::getName).toList());
    }

    @Test
    void hudStartsTopRightAndIsClampedOntoTheScreen() {
        List<String> panel = world.panel();
        // panelX starts unset at -1 and is filled in as 427 - 8 - 81 = 338, for the 81-wide panel,
        // with the top at 8.
        assertEquals("fill 338,8 419,52 #8C000000", panel.get(0));
        assertTrue(panel.contains("text \"43%\" 341,21 #FFFFC107"), String.join("\n", panel));
        assertEquals(338.0, ObmeNixClient.CONFIG.panelX, "the default is written into the config");

        ObmeNixClient.CONFIG.panelX = 5000;
        ObmeNixClient.CONFIG.panelY = 5000;
        // Far-off values are pulled back so the whole panel fits: x 427 - 81 = 346, y 240 - 44 =
        // 196.
        assertEquals("fill 346,196 427,240 #8C000000", world.frame().get(0));
    }

    @Test
    void toggleKeysSwitchFormatEnchantOnlyAndHudAndSaveEach() {
        world.press("V");
        assertEquals(DurabilityFormat.ABSOLUTE, HudConfig.load(CONFIG_FILE).durabilityFormat);
        world.press("B");
        assertTrue(HudConfig.load(CONFIG_FILE).enchantOnlyMode);
        world.press("C");
        assertFalse(HudConfig.load(CONFIG_FILE).hudEnabled);
        assertEquals(List.of(), world.panel());
    }

    @Test
    void lockKeyHoldsTheTargetWithAGoldBorderUntilPressedAgain() {
        world.press("L");
        lookAway();
        List<String> panel = world.panel();
        assertTrue(panel.contains("text \"43%\" 341,21 #FFFFC107"), "still the locked mob");
        // The panel still shows the locked mob after the crosshair leaves it, framed by four draw
        // calls in the gold colour.
        assertEquals(4, panel.stream().filter(call -> call.endsWith(GOLD_BORDER)).count());

        world.press("L");
        assertFalse(HudTargetState.isLocked());
    }

    @Test
    void aLockLapsesWhenItsTargetDiesIsRemovedOrLeavesTheRange() {
        List<Consumer<LivingEntity>> endings = List.of(
                LivingEntity::kill, LivingEntity::remove, mob -> mob.setPos(0.5, 64, 500));
        for (Consumer<LivingEntity> ending : endings) {
            // Each ending gets a fresh world with a live mob 4 blocks ahead; the third ending puts
            // it 499.5 blocks away.
            world = NeoForgeExample.world();
            world.press("L");
            assertTrue(HudTargetState.isLocked());
            ending.accept(world.mob);
            // A frame with no tick in between is enough: the panel is gone and the lock has
            // lapsed.
            assertEquals(List.of(), world.frame());
            assertFalse(HudTargetState.isLocked());
        }
    }

    @Test
    void anAimedEntityStaysFiveSecondsAndAnAttackedPlayerTen() throws Exception {
        world.panel();
        lookAway();
        // The panel is still there right after the crosshair leaves; 5.05 s later the aimed mob is
        // dropped.
        assertFalse(world.frame().isEmpty(), "kept after the crosshair leaves");
        Thread.sleep(5_050);
        assertEquals(List.of(), world.frame());

        world = NeoForgeExample.world();
        // The rival player, wearing an undamaged helmet on row 11, is left as the only target.
        world.mob.remove();
        Player rival = new Player();
        rival.setPos(0.5, 64, 3.5);
        rival.setItemSlot(EquipmentSlot.HEAD, world.item(363, 0));
        world.level.addEntity(rival);
        world.client.hitResult = new EntityHitResult(rival);
        world.frame();
        attack();
        lookAway();
        Thread.sleep(6_000);
        // At 6 s the player is still shown, past the 5 s that aiming alone gives; after 4.05 s
        // more, 10.05 s in all, it is gone.
        assertTrue(world.frame().contains("text \"100%\" 341,11 #FF4CAF50"), "past the 5 s of aiming");
        Thread.sleep(4_050);
        assertEquals(List.of(), world.frame());
    }

    @Test
    void legendKeyOpensTheLegendWithItsTextAndIcons() {
        world.press("H");
        assertInstanceOf(LegendScreen.class, world.client.screen);
        String legend = String.join("\n", world.frame());
        for (String text : List.of("HUD Legend", "Durability", "Good (60% or more)", "Enchantments",
                "Feather Falling", "Press L to lock or release the target", "Press Esc to close")) {
            assertTrue(legend.contains("\"" + text + "\""), text);
        }
        assertEquals(8, legend.lines().filter(call -> call.startsWith("blit")).count());
        // Neither a MISSING marker nor a gui.obmenix key may show up in the drawn text.
        assertFalse(legend.contains("MISSING") || legend.contains("gui.obmenix"), legend);
    }

    @Test
    void legendKeyDoesNothingWhileAnotherScreenIsOpen() {
        Screen inventory = new Screen(Component.translatable("container.inventory")) {};
        world.client.setScreen(inventory);
        world.press("H");
        // H opens the legend only when no screen is open, so the inventory stays.
        assertSame(inventory, world.client.screen);
    }

    @Test
    void arrowKeysMoveThePanelWhileHeldKeepingSomeOnScreenAndSaveOnRelease() {
        ObmeNixClient.CONFIG.panelX = 100;
        ObmeNixClient.CONFIG.panelY = 100;
        world.key("RIGHT", true);
        world.key("UP", true);
        for (int i = 0; i < 3; i++) world.tick();
        // The panel moves two pixels a tick: three ticks give 100 + 6 and 100 - 6.
        assertEquals(106.0, ObmeNixClient.CONFIG.panelX);
        assertEquals(94.0, ObmeNixClient.CONFIG.panelY);
        assertFalse(Files.exists(CONFIG_FILE), "no save while held");
        world.key("UP", false);
        // 200 more ticks of RIGHT would reach 506, but x stops at 427 - 24 = 403, leaving 24
        // pixels of the panel on screen.
        for (int i = 0; i < 200; i++) world.tick();
        assertEquals(427.0 - 24, ObmeNixClient.CONFIG.panelX);
        world.key("RIGHT", false);
        world.tick();
        // The file is read only after RIGHT, the last held arrow, is released and a tick passes.
        assertEquals(427.0 - 24, HudConfig.load(CONFIG_FILE).panelX);
    }
}
