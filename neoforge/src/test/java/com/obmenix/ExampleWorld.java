package com.obmenix;

import com.obmenix.hud.PvpEnchant;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import org.lwjgl.glfw.GLFW;

/**
 * The game's part in both examples and their tests: a small world with the player looking at an
 * armoured mob 4 blocks ahead, keys pressed by their GLFW names, client ticks and HUD frames.
 * A new world unloads the one before it.
 */
public final class ExampleWorld {
    public static final DeltaTracker DELTA = runsNormally -> 1.0F;

    public final Minecraft client = Minecraft.getInstance();
    public final ClientLevel level;
    public final Player player = new Player();
    public final LivingEntity mob = new LivingEntity(0.6F, 1.95F);
    private final Registry<Enchantment> enchantments = new Registry<>();
    private final Runnable tick;
    private final Consumer<GuiGraphicsExtractor> frame;

    /** {@code tick} and {@code frame} are where the loader hooks the mod into the game. */
    public ExampleWorld(Runnable tick, Consumer<GuiGraphicsExtractor> frame) {
        this.tick = tick;
        this.frame = frame;
        for (PvpEnchant enchant : PvpEnchant.values()) {
            enchantments.register(enchant.key, new Enchantment());
        }
        RegistryAccess registries = new RegistryAccess();
        registries.add(Registries.ENCHANTMENT, enchantments);
        level = new ClientLevel(registries);
        if (client.level != null) {
            client.level.getEntitiesOfClass(Entity.class, new AABB(-1e6, -1e6, -1e6, 1e6, 1e6, 1e6), e -> true)
                    .forEach(Entity::remove);
        }
        player.setPos(0.5, 64, 0.5);
        mob.setPos(0.5, 64, 4.5);
        mob.setItemSlot(EquipmentSlot.HEAD, item(363, 0, PvpEnchant.PROTECTION, 4, PvpEnchant.UNBREAKING, 3));
        mob.setItemSlot(EquipmentSlot.CHEST, item(528, 300, PvpEnchant.UNBREAKING, 3, PvpEnchant.MENDING, 1,
                PvpEnchant.THORNS, 3, PvpEnchant.PROTECTION, 4));
        mob.setItemSlot(EquipmentSlot.FEET, item(429, 400, PvpEnchant.FEATHER_FALLING, 4));
        level.addEntity(player);
        level.addEntity(mob);
        client.level = level;
        client.player = player;
        client.hitResult = new EntityHitResult(mob);
        client.setScreen(null);
    }

    /** An item worn to {@code damage} of {@code maxDamage}, with (enchantment, level) pairs. */
    public ItemStack item(int maxDamage, int damage, Object... enchantsAndLevels) {
        ItemStack stack = new ItemStack(maxDamage);
        stack.setDamageValue(damage);
        for (int i = 0; i < enchantsAndLevels.length; i += 2) {
            PvpEnchant enchant = (PvpEnchant) enchantsAndLevels[i];
            stack.getEnchantments().set(enchantments.wrapAsHolder(enchantments.getValue(enchant.key)),
                    (Integer) enchantsAndLevels[i + 1]);
        }
        return stack;
    }

    /** The keys the mod binds, by their GLFW names; the constants are read without loading GLFW. */
    private static final Map<String, Integer> KEYS = Map.of("C", GLFW.GLFW_KEY_C, "V", GLFW.GLFW_KEY_V,
            "B", GLFW.GLFW_KEY_B, "L", GLFW.GLFW_KEY_L, "H", GLFW.GLFW_KEY_H, "UP", GLFW.GLFW_KEY_UP,
            "DOWN", GLFW.GLFW_KEY_DOWN, "LEFT", GLFW.GLFW_KEY_LEFT, "RIGHT", GLFW.GLFW_KEY_RIGHT);

    /** A key named as GLFW names it ({@code V}, {@code LEFT}) goes down or up. */
    public void key(String name, boolean down) {
        Integer code = KEYS.get(name);
        if (code == null) throw new IllegalArgumentException("No such key: " + name + "; keys: " + KEYS.keySet());
        for (KeyMapping mapping : client.options.keyMappings) {
            mapping.setDown(InputConstants.Type.KEYSYM, code, down);
        }
    }

    /** A tap: down for one tick, then up for one. */
    public void press(String name) {
        key(name, true);
        tick();
        key(name, false);
        tick();
    }

    public void tick() {
        tick.run();
    }

    /** One frame's draw calls. */
    public List<String> frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(
                client.getWindow().getGuiScaledWidth(), client.getWindow().getGuiScaledHeight());
        frame.accept(graphics);
        return graphics.calls();
    }

    /** The frame drawn once the panel's 150 ms fade-in is over. */
    public List<String> panel() {
        frame();
        try {
            Thread.sleep(170);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return frame();
    }

    /** The example's run: each named key tapped, then frames through the fade-in, then the saved config. */
    public void run(String[] keys, Path configFile) throws IOException, InterruptedException {
        for (String key : keys) {
            System.out.println("> key " + key);
            press(key);
        }
        for (int i = 0; i < 5; i++) {
            tick();
            System.out.println("> frame " + i);
            frame().forEach(System.out::println);
            Thread.sleep(50);
        }
        System.out.println("> " + configFile);
        System.out.println(Files.exists(configFile) ? Files.readString(configFile) : "(not saved)");
    }
}
