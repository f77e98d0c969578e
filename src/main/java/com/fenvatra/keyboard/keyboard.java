/*
 * Mod entry point that the loader creates under MODID; it holds the shared id and logger used
 * across the mod and only logs when constructed.
 */
package com.fenvatra.keyboard;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(keyboard.MODID)
public class keyboard {
    public static final String MODID = "keyboard";
    public static final Logger LOGGER = LogUtils.getLogger();

    public keyboard(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Keyboard mod loaded");
    }
}
