/*
 * Registers the rebindable "open keyboard" key mapping, default V, under the keyboard category
 * during the mod-bus key registration event; OPEN_KEYBOARD stays null until that event fires,
 * which the key handlers check.
 */
package com.fenvatra.keyboard.client;

import com.fenvatra.keyboard.keyboard;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = keyboard.MODID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class KeyboardKeybind {
    public static KeyMapping OPEN_KEYBOARD;
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        OPEN_KEYBOARD = new KeyMapping("key.keyboard.open", GLFW.GLFW_KEY_V, "key.categories.keyboard");
        event.register(OPEN_KEYBOARD);
    }
}
