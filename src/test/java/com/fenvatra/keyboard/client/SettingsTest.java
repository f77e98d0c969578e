/*
 * Checks the settings tabs by clicking what the last frame drew: the size slider, the language
 * toggles, the theme list and the custom colour editor. Each result is checked in
 * KeyboardOverlay's static state and in config/keyboard.json. Every test starts from Game.shown,
 * with a fresh config and the keyboard open, and opens settings with "≡".
 */
package com.fenvatra.keyboard.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics.Drawn;

import org.junit.jupiter.api.Test;

class SettingsTest {
    @Test
    void theSizeSliderResizesOnReleaseAndSaves() throws Exception {
        Game game = Game.shown();
        game.tap("≡");
        assertEquals(KeyboardOverlay.TAB_SETTINGS, KeyboardOverlay.currentTab);
        Drawn thumb = game.texture("slider.png", 0);
        // The drag starts on the thumb's texture, 2 px in and 10 px down, and ends at x 242.5. The
        // size then reads 155 in the file, and the scale 155 / 100 = 1.55.
        game.host.drag(thumb.x() + 2, thumb.y() + 10, 242.5, thumb.y() + 10);
        assertEquals(155, Game.saved().get("keyboardSize").getAsInt());
        assertEquals(1.55f, KeyboardOverlay.getKeyboardScale());
        assertTrue(game.strings().contains("Keyboard size: 155%"));
    }

    @Test
    void languageTogglesSaveAndTheLastEnabledLanguageStays() throws Exception {
        Game game = Game.shown();
        game.tap("≡");
        // By default RUS and ENG are on and GER is off, so these two taps turn GER on and RUS off.
        game.tap("GER", "RUS");
        assertTrue(Game.saved().get("langGer").getAsBoolean());
        assertFalse(Game.saved().get("langRus").getAsBoolean());
        // Turning off the language in use moves to the first one left, and to its tab.
        game.tap("ENG");
        assertEquals(KeyboardOverlay.TAB_GERMAN, KeyboardOverlay.currentTab);
        game.tap("≡");
        // GER is now the only language left, so its toggle refuses to turn it off and the count
        // stays 1.
        game.tap("GER");
        assertTrue(KeyboardOverlay.langGer);
        assertEquals(1, KeyboardOverlay.getEnabledLanguageCount());
        // button() returns the texture drawn just before the label. For a language toggle, that is
        // its lang_on or lang_off image.
        assertEquals("keyboard:textures/gui/lang/lang_on.png", game.button("GER").value());
        assertEquals("keyboard:textures/gui/lang/lang_off.png", game.button("ENG").value());
    }

    @Test
    void languageRules() throws Exception {
        Game.start();
        assertFalse(KeyboardOverlay.toggleLanguage(42));
        KeyboardOverlay.toggleLanguage(KeyboardOverlay.LANG_SPANISH);
        KeyboardOverlay.currentLanguage = KeyboardOverlay.LANG_RUSSIAN;
        // With RUS, ENG and SPA on, the language after Russian is Spanish, and the tab follows the
        // language. The next press lands on TAB_MAIN.
        KeyboardOverlay.nextLanguage();
        assertEquals(KeyboardOverlay.LANG_SPANISH, KeyboardOverlay.currentLanguage);
        assertEquals(KeyboardOverlay.TAB_SPANISH, KeyboardOverlay.currentTab);
        KeyboardOverlay.nextLanguage();
        assertEquals(KeyboardOverlay.TAB_MAIN, KeyboardOverlay.currentTab);
        KeyboardOverlay.toggleLanguage(KeyboardOverlay.LANG_RUSSIAN);
        KeyboardOverlay.toggleLanguage(KeyboardOverlay.LANG_SPANISH);
        // With only English left, nextLanguage stays on it, and toggleLanguage refuses to turn off
        // the last enabled language.
        KeyboardOverlay.nextLanguage();
        assertEquals(KeyboardOverlay.LANG_ENGLISH, KeyboardOverlay.currentLanguage);
        assertFalse(KeyboardOverlay.toggleLanguage(KeyboardOverlay.LANG_ENGLISH));
        KeyboardOverlay.currentTab = KeyboardOverlay.TAB_SETTINGS;
        KeyboardOverlay.returnFromSettingsToLanguage();
        assertEquals(KeyboardOverlay.TAB_MAIN, KeyboardOverlay.currentTab);
    }

    @Test
    void aThemeIsPickedAppliedAndSavedAndBackReturnsToSettings() throws Exception {
        Game game = Game.shown();
        game.tap("≡");
        game.tap("Textures");
        assertEquals(KeyboardOverlay.TAB_KEYBOARD_TEXTURES, KeyboardOverlay.currentTab);
        // Picking a theme only makes it pending; the current theme stays default until apply.
        game.tap("quartz_gold");
        assertEquals("default", KeyboardTheme.getCurrent());
        assertFalse(game.strings().contains("≡"));
        game.tap("apply");
        assertEquals("quartz_gold", Game.saved().get("keyboardTheme").getAsString());
        // Once applied, the theme also draws the apply button with its own button texture.
        assertEquals("keyboard:textures/gui/keyboard_textures/quartz_gold/button_quartz_gold.png", game.button("apply").value());
        game.tap("<<");
        assertEquals(KeyboardOverlay.TAB_SETTINGS, KeyboardOverlay.currentTab);
    }

    @Test
    void customColoursArePickedAppliedIntoTheTexturesOrCancelled() throws Exception {
        Game game = Game.shown();
        game.tap("≡");
        // With the custom theme applied, the textures tab draws a "≡" that opens the custom
        // texture settings.
        game.tap("Textures", "custom", "apply", "≡");
        assertEquals(KeyboardOverlay.TAB_CUSTOM_TEXTURE_SETTINGS, KeyboardOverlay.currentTab);
        game.tap("3. button");
        assertEquals("3.", KeyboardOverlay.getSelectedCustomTextureElement());
        game.host.click(317, 380);
        // While the picked colour is unapplied, the apply button shows "apply*".
        assertTrue(game.strings().containsAll(List.of("#1688F5", "apply*")));
        game.tap("apply*");
        assertEquals(0xFF1688F5, Game.saved().getAsJsonObject("customElementColors").get("3.").getAsInt());
        game.frame();
        // After one more frame, the button texture is read from config/keyboard_custom. The
        // expected pixel is 0x1688F5 with its red and blue bytes swapped, and the corner pixel
        // stays white.
        try (InputStream in = Files.newInputStream(Path.of("config", "keyboard_custom", "button_custom.png"));
             NativeImage image = NativeImage.read(in)) {
            assertEquals(0xFFF58816, image.getPixelRGBA(4, 4));
            assertEquals(0xFFFFFFFF, image.getPixelRGBA(0, 0));
        }

        // The hue strip's top and the square's top right give pure red; cancel restores.
        game.host.click(397, 306);
        game.host.click(389, 306);
        assertTrue(game.strings().contains("#FF0000"));
        // Cancel drops the unapplied red: "#1688F5" and a plain "apply" come back, and the saved
        // colour is unchanged.
        game.tap("cancel");
        assertTrue(game.strings().containsAll(List.of("#1688F5", "apply")));
        assertEquals(0xFF1688F5, KeyboardOverlay.getSavedCustomElementColor("3."));
        game.tap("<<");
        assertEquals(KeyboardOverlay.TAB_KEYBOARD_TEXTURES, KeyboardOverlay.currentTab);
    }
}
