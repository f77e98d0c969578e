package com.fenvatra.keyboard.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics.Drawn;

import org.junit.jupiter.api.Test;

/** Alone in its class: the settings scroll that it leaves would move what other tests click. */
class StatisticsTest {
    @Test
    void statisticsShowWhatTypingAndSlidersLeftAfterTheSettingsScroll() throws Exception {
        Game game = Game.shown();
        game.tap("q", "w", "≡");
        Drawn scroll = game.texture("slider.png", 1);
        game.host.drag(scroll.x() + 2, scroll.y() + 5, scroll.x() + 2, scroll.y() + 205);
        // Scrolled down, the settings hide the language toggles and bring Statistics up.
        assertEquals(275, game.button("Statistics").y(), 0.01);
        game.tap("Statistics");
        assertEquals(KeyboardOverlay.TAB_STATISTICS, KeyboardOverlay.currentTab);
        assertTrue(game.strings().containsAll(List.of("Total Key Presses: 2", "Slider Uses: 1",
                "Slider Distance: 200 px", "Most Used Language: English", "Most Used Key: Q")));
        game.tap("<<");
        assertEquals(KeyboardOverlay.TAB_SETTINGS, KeyboardOverlay.currentTab);
    }
}
