/*
 * Checks the config round trip at client setup. A first start writes config/keyboard.json with
 * defaults, and a save followed by a restart reads back what only the file holds. Out-of-range,
 * blank, unreadable or non-JSON values are put back to defaults and written out again. One test
 * also checks that the V binding shows and hides the overlay, and that hiding saves the time it
 * was shown.
 */
package com.fenvatra.keyboard.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvatra.keyboard.KeyboardConfig;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.Test;

class StartupTest {
    @Test
    void clientSetupWritesDefaultsThenReadsBackWhatWasSaved() throws Exception {
        Game.start();
        JsonObject first = Game.saved();
        // A first start writes the defaults at once: size 100, the default theme, Russian and
        // English on, German off, and minutes for the time calculator.
        assertEquals(100, first.get("keyboardSize").getAsInt());
        assertEquals("default", first.get("keyboardTheme").getAsString());
        assertTrue(first.get("langRus").getAsBoolean() && first.get("langEng").getAsBoolean());
        assertFalse(first.get("langGer").getAsBoolean());
        assertEquals("min", first.get("timeCalculatorOutputUnit").getAsString());

        KeyboardConfig.setKeyboardSize(150);
        KeyboardConfig.setKeyboardTheme("painting");
        KeyboardOverlay.toggleLanguage(KeyboardOverlay.LANG_GERMAN);
        // The arrow moves the time calculator's output unit from min to h, as read back after the
        // restart.
        KeyboardOverlay.timeCalculatorPress("→");
        KeyboardOverlay.calculatorPress("7");
        // 7 is added to a memory of 0, so memory reads 7 after the restart.
        KeyboardOverlay.calculatorPress("M+");
        // One letter press on the English tab counts once in the total and once for English.
        KeyboardOverlay.recordKeyboardButtonPress("Q");
        // The colour is given without alpha and comes back as 0xFF123456, with full alpha added.
        KeyboardOverlay.loadCustomElementColors(Map.of("3.", 0x123456));
        KeyboardConfig.save();

        // What only the file still holds comes back on the next start.
        KeyboardOverlay.keyboardSize = 100;
        KeyboardTheme.setCurrent("default");
        KeyboardOverlay.langGer = false;
        KeyboardOverlay.setTimeCalculatorOutputUnit("min");
        KeyboardOverlay.setCalculatorMemory(BigDecimal.ZERO);
        KeyboardOverlay.loadStatistics(0, 0, 0, 0, null, null);
        KeyboardOverlay.loadCustomElementColors(null);
        Game.restart();

        assertEquals(150, KeyboardOverlay.keyboardSize);
        // The scale follows the size read back: 150 / 100 = 1.5.
        assertEquals(1.5f, KeyboardOverlay.getKeyboardScale());
        assertEquals("painting", KeyboardTheme.getCurrent());
        assertTrue(KeyboardOverlay.langGer);
        assertEquals("h", KeyboardOverlay.getTimeCalculatorOutputUnit());
        assertEquals(new BigDecimal("7"), KeyboardOverlay.getCalculatorMemory());
        assertEquals(1L, KeyboardOverlay.getTotalButtonPresses());
        assertEquals(1L, KeyboardOverlay.getLanguageLetterPresses()[KeyboardOverlay.LANG_ENGLISH]);
        assertEquals(0xFF123456, KeyboardOverlay.getSavedCustomElementColor("3."));
    }

    @Test
    void vIsTheKeyBindingAndTogglesTheOverlayAndClosingSavesTheUsageTime() throws Exception {
        Game game = Game.start();
        assertTrue(KeyboardKeybind.OPEN_KEYBOARD.matches(Game.V, 0));
        // The press alone toggles; a repeat and the release leave it.
        game.host.key(Game.V, 1);
        assertTrue(KeyboardOverlay.enabled);
        game.host.key(Game.V, 2);
        game.host.key(Game.V, 0);
        assertTrue(KeyboardOverlay.enabled);
        // The wait keeps the overlay shown for at least 30 ms, which hiding adds to
        // totalKeyboardUsageMillis and saves.
        Thread.sleep(30);
        game.host.key(Game.V);
        assertFalse(KeyboardOverlay.enabled);
        assertTrue(Game.saved().get("totalKeyboardUsageMillis").getAsLong() >= 30);
        // A key other than V leaves the overlay hidden.
        game.host.key(65);
        assertFalse(KeyboardOverlay.enabled);
    }

    @Test
    void loadResetsASizeOutOfRangeWhereSetKeyboardSizeClamps() throws Exception {
        // On load, a size of 5 is not clamped but reset to 100, and the reset is written back to
        // the file; 301 is treated the same way.
        Game.start("{\"keyboardSize\": 5}");
        assertEquals(100, KeyboardOverlay.keyboardSize);
        assertEquals(100, Game.saved().get("keyboardSize").getAsInt());
        Game.start("{\"keyboardSize\": 301}");
        assertEquals(100, KeyboardOverlay.keyboardSize);

        // The setter clamps instead: 5 becomes 10, and 400 becomes 300 with scale 3.0.
        KeyboardConfig.setKeyboardSize(5);
        assertEquals(10, Game.saved().get("keyboardSize").getAsInt());
        KeyboardConfig.setKeyboardSize(400);
        assertEquals(300, KeyboardOverlay.keyboardSize);
        assertEquals(3f, KeyboardOverlay.getKeyboardScale());
    }

    @Test
    void loadRepairsABlankThemeAnUnreadableMemoryAndLanguages() throws Exception {
        // A blank theme falls back to default, and an unreadable memory falls back to zero.
        Game.start("{\"keyboardTheme\": \"\", \"calculatorMemory\": \"abc\", \"langEng\": false, \"langRus\": false,"
                + " \"keyboardSize\": 120, \"totalButtonPresses\": 9}");
        assertEquals("default", KeyboardTheme.getCurrent());
        assertEquals(BigDecimal.ZERO, KeyboardOverlay.getCalculatorMemory());
        // All languages off: the defaults come back, and the size and statistics stay.
        JsonObject saved = Game.saved();
        assertTrue(saved.get("langEng").getAsBoolean() && saved.get("langRus").getAsBoolean());
        assertEquals(120, saved.get("keyboardSize").getAsInt());
        assertEquals(9, saved.get("totalButtonPresses").getAsLong());

        // English off: the first enabled language and its tab are chosen.
        Game.start("{\"langEng\": false, \"langRus\": false, \"langUkr\": true}");
        assertEquals(KeyboardOverlay.LANG_UKRAINIAN, KeyboardOverlay.currentLanguage);
        assertEquals(KeyboardOverlay.TAB_UKRAINIAN, KeyboardOverlay.currentTab);

        // Text that is not JSON gives the defaults, and the file is rewritten with them.
        Game.start("not json");
        assertTrue(KeyboardOverlay.langEng && KeyboardOverlay.langRus);
        assertEquals(100, Game.saved().get("keyboardSize").getAsInt());
    }
}
