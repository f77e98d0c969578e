package com.fenvatra.keyboard.client;

import com.fenvatra.keyboard.keyboard;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = keyboard.MODID, value = Dist.CLIENT)
public class KeyboardKeyHandler {
    /**
     * Toggles on the raw key code, independent of the rebindable mapping in KeyboardKeybind. While
     * the mapping is on that key, KeyboardInput toggles instead, so one press toggles once.
     */
    @SubscribeEvent
    public static void onKey(InputEvent.Key event) {
        if (event.getKey() == GLFW.GLFW_KEY_V && event.getAction() == 1
                && (KeyboardKeybind.OPEN_KEYBOARD == null || !KeyboardKeybind.OPEN_KEYBOARD.matches(event.getKey(), event.getScanCode()))) {
            KeyboardOverlay.setEnabled(!KeyboardOverlay.enabled);
        }
    }
}
