/*
 * Plays the keyboard overlay through the test host: the first frame, textures for every theme and
 * tab, typing in each enabled language, the symbol slider, closing, window and keyboard sizes, the
 * mod's own screen and held-key repeat. Each test checks what a frame draws, through the recorded
 * strings and textures, and what enter sends from the chat box. A host click reports whether the
 * screen under the overlay got it.
 */
package com.fenvatra.keyboard.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvatra.keyboard.KeyboardConfig;
import com.fenvatra.keyboard.client.gui.KeyboardScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Drawn;

import org.junit.jupiter.api.Test;

class TypingTest {
    @Test
    void aFrameDrawsTheBackgroundTitleAndKeysWithNoTextureMissing() throws Exception {
        Game game = Game.start();
        assertTrue(game.frame().isEmpty());
        // Pressing Game.V shows the overlay, and the first item it draws is the background
        // texture.
        game.host.key(Game.V);
        List<Drawn> frame = game.frame();
        assertEquals("keyboard:textures/gui/keyboard_background.png", frame.get(0).value());
        assertTrue(game.strings().containsAll(List.of("Keyboard", "q", "m", "1", "SHIFT", "ENTER", "CLOSE")));
        // A texture is marked missing when neither the texture manager nor the resources can find
        // it.
        assertTrue(frame.stream().noneMatch(Drawn::missing), frame.toString());
    }

    @Test
    void everyTabInEveryThemeFindsItsTextures() throws Exception {
        Game game = Game.shown();
        for (String theme : List.of("default", "quartz_gold", "painting", "custom")) {
            KeyboardTheme.setCurrent(theme);
            // The loop walks every int between the two tab constants, so it counts on the tabs
            // being numbered consecutively.
            for (int tab = KeyboardOverlay.TAB_MAIN; tab <= KeyboardOverlay.TAB_CUSTOM_TEXTURE_SETTINGS; tab++) {
                KeyboardOverlay.currentTab = tab;
                List<Drawn> frame = game.frame();
                assertTrue(frame.stream().noneMatch(Drawn::missing), theme + " " + tab + ": " + frame);
                // Each tab must draw at least one texture whose path names a button.
                assertTrue(frame.stream().anyMatch(d -> d.value().contains("button")), theme + " " + tab);
            }
        }
    }

    @Test
    void englishKeysTypeIntoTheChatBoxAndEnterSendsIt() throws Exception {
        Game game = Game.shown();
        assertFalse(game.tap("q"));
        // After SHIFT the key reads E. Tapping it types a capital, SHIFT turns it off again and ←
        // deletes the r, so enter sends "qw1 E" and closes the chat screen.
        game.tap("w", "1", "SPACE", "SHIFT");
        assertTrue(game.strings().contains("E"));
        game.tap("E", "SHIFT", "r", "←");
        game.enter();
        assertEquals(List.of("qw1 E"), game.sent);
        assertEquals(null, Minecraft.getInstance().screen);
    }

    @Test
    void theGlobeKeyStepsThroughTheEnabledLanguagesAndEachLayoutTypes() throws Exception {
        // Six languages are switched on through the saved settings JSON.
        Game game = Game.start("{\"langEng\": true, \"langRus\": true, \"langGer\": true, \"langUkr\": true,"
                + " \"langFre\": true, \"langSpa\": true}");
        game.host.key(Game.V);
        // Each letter belongs to one layout, so typing it shows that layout is up; the globe then
        // moves on to the next language.
        for (String letter : List.of("q", "ы", "ß", "ї", "ç", "ñ")) {
            game.tap(letter);
            game.tap("\uD83C\uDF10");
        }
        assertEquals(KeyboardOverlay.TAB_MAIN, KeyboardOverlay.currentTab);
        game.enter();
        assertEquals(List.of("qыßїçñ"), game.sent);
        // One letter press is counted for each of the six languages.
        assertArrayEquals(new long[] {1, 1, 1, 1, 1, 1}, KeyboardOverlay.getLanguageLetterPresses());
    }

    @Test
    void theSymbolsTabTypesAndItsSliderScrollsTheLowerRowsIntoReach() throws Exception {
        Game game = Game.shown();
        game.tap("?123");
        assertEquals(KeyboardOverlay.TAB_SYMBOLS, KeyboardOverlay.currentTab);
        game.tap("@");
        // "₽" is drawn below the clip of the symbol area, so a click there does not reach it.
        Drawn ruble = game.button("₽");
        assertTrue(game.host.click(ruble.x() + 7, ruble.y() + 10));
        Drawn thumb = game.texture("slider.png", 0);
        // Dragging the thumb 195 px down scrolls the symbols by -82, which lifts ₽ 82 px, into the
        // clip.
        game.host.drag(thumb.x() + 2, thumb.y() + 5, thumb.x() + 2, thumb.y() + 200);
        assertEquals(-82, KeyboardOverlay.getSymbolScroll());
        assertEquals(ruble.y() - 82, game.button("₽").y());
        game.tap("₽");
        game.tap("?123");
        game.enter();
        assertEquals(List.of("@₽"), game.sent);
        // The drag counts as one slider use.
        assertEquals(1, KeyboardOverlay.getTotalSliderUses());
    }

    @Test
    void closeHidesTheOverlay() throws Exception {
        Game game = Game.shown();
        game.tap("CLOSE");
        assertFalse(KeyboardOverlay.enabled);
        assertTrue(game.frame().isEmpty());
        // With the overlay hidden, a click at this point reaches the screen beneath.
        assertTrue(game.host.click(215, 305));
    }

    @Test
    void aSmallerWindowMovesTheKeysDrawnAndTheirClickTargetsTogether() throws Exception {
        Game game = Game.shown();
        // Halving both sides of the 1548 × 696 canvas halves each key: q moves from (212, 300), 15
        // px wide, to (106, 150), 7.5 px wide.
        Minecraft.getInstance().getWindow().setGuiScaledSize(774, 348);
        Drawn q = game.button("q");
        assertEquals(106, q.x(), 0.01);
        assertEquals(150, q.y(), 0.01);
        assertEquals(7.5, q.width(), 0.01);
        game.tap("q");
        // The same click at full size would land on "q"; at half size it lands on no key.
        assertTrue(game.host.click(219, 310));
        game.enter();
        assertEquals(List.of("q"), game.sent);
    }

    @Test
    void theKeyboardSizeScalesKeysAndHitBoxesAroundTheCentre() throws Exception {
        Game game = Game.shown();
        // Size 200 doubles each key's distance from the centre (305, 337), so q moves from (212,
        // 300) to (119, 263).
        KeyboardConfig.setKeyboardSize(200);
        Drawn q = game.button("q");
        assertEquals(305 + 2 * (212 - 305), q.x(), 0.01);
        assertEquals(337 + 2 * (300 - 337), q.y(), 0.01);
        // The overlay's scale does not stay on the frame's pose for what draws after it.
        assertEquals(1, game.host.render().pose().scaleX(), 0);
        game.tap("q");
        // At size 100 this point is on "q"; at 200 it maps to (262, 323.5), on "d".
        game.host.click(219, 310);
        game.enter();
        assertEquals(List.of("qd"), game.sent);
    }

    @Test
    void keyboardScreenDrawsItsPanel() throws Exception {
        Game game = Game.start();
        Minecraft.getInstance().screen = new KeyboardScreen();
        // With the mod's screen open, the first thing drawn is its title, at (190, 295).
        Drawn title = game.frame().get(0);
        assertEquals("Keyboard", title.value());
        assertEquals(190, title.x(), 0.01);
        assertEquals(295, title.y(), 0.01);
    }

    @Test
    void aHeldKeyRepeatsOnceRepeatableIsSwitchedOn() throws Exception {
        Game game = Game.shown();
        KeyboardButtonRegistry.setRepeatableAll(true);
        try {
            Drawn q = game.button("q");
            // The mouse stays down while frames are rendered every 10 ms for 800 ms.
            game.host.press(q.x() + 7, q.y() + 10);
            long end = System.currentTimeMillis() + 800;
            while (System.currentTimeMillis() < end) {
                game.frame();
                Thread.sleep(10);
            }
            game.host.release(q.x() + 7, q.y() + 10);
        } finally {
            // Repeatable is static state that later tests see, so it is switched off even when the
            // loop throws.
            KeyboardButtonRegistry.setRepeatableAll(false);
        }
        game.enter();
        // The held key must have typed q at least three times.
        assertTrue(game.sent.get(0).matches("q{3,}"), game.sent.toString());
    }
}
