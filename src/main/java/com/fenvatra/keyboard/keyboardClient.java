/*
 * Client-only entry for the same mod id; on client setup it logs and calls KeyboardConfig.load,
 * which sets the config path and pushes saved settings into the overlay.
 */
package com.fenvatra.keyboard;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@Mod(value = keyboard.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = keyboard.MODID, value = Dist.CLIENT)
public class keyboardClient {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        keyboard.LOGGER.info("Keyboard client loaded");
        KeyboardConfig.load();
    }
}
