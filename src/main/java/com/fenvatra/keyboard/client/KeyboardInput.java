package com.fenvatra.keyboard.client;

import com.fenvatra.keyboard.keyboard;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;

@EventBusSubscriber(modid = keyboard.MODID, value = Dist.CLIENT)
public class KeyboardInput {

    /**
     * A press (action 1) that matches the binding toggles the overlay; repeats and releases do not.
     */
    @SubscribeEvent
    public static void onKey(InputEvent.Key event) {
        // The mapping is null until RegisterKeyMappingsEvent has run.
        if (KeyboardKeybind.OPEN_KEYBOARD == null) return;

        if (event.getAction() == 1 && KeyboardKeybind.OPEN_KEYBOARD.matches(event.getKey(), event.getScanCode())) {
            KeyboardOverlay.setEnabled(!KeyboardOverlay.enabled);
        }
    }
}
