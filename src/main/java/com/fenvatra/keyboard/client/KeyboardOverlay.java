/*
 * Draws an on-screen keyboard over any open game screen after it renders, turns mouse presses,
 * drags and releases on it into button presses, slider moves and tab changes, and counts usage
 * statistics. All state is static and shared: currentTab decides which KeyboardLayout button lists
 * renderScreen draws and which ones mouseClicked tests, in a fixed priority order where the first
 * hit presses and cancels the event. Mouse positions are mapped back to a fixed reference layout
 * by undoing the resolution scale and then the keyboard size scale around a centre near (305,
 * 337). Two recursive-descent parsers on BigDecimal back an arithmetic calculator and a time
 * calculator whose totals are held in minutes. Custom theme colours are edited in a working map
 * and copied to a saved map only on apply, which then rebuilds textures and saves the config.
 */
package com.fenvatra.keyboard.client;

import com.fenvatra.keyboard.KeyboardConfig;
import com.fenvatra.keyboard.keyboard;
import com.fenvatra.keyboard.client.gui.KeyboardButton;
import com.fenvatra.keyboard.client.gui.KeyboardSlider;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.lwjgl.glfw.GLFW;

/**
 * The handlers below are registered for the client side only, so none of them runs on a dedicated
 * server.
 */
@EventBusSubscriber(modid = keyboard.MODID, value = Dist.CLIENT)
public class KeyboardOverlay {

    /**
     * Master switch. When false, renderScreen only releases buttons and clears rendered state,
     * mouseClicked returns at once and mouseReleased only clears the colour-picker drag flags.
     * setEnabled also keeps the usage timer; assigning this field directly skips that.
     */
    public static boolean enabled = false;

    private static long totalButtonPresses = 0L;
    private static long totalSliderUses = 0L;
    /**
     * Held as a double so sub-pixel drag steps still add up; it is rounded only when read for
     * display.
     */
    private static double totalSliderPixels = 0D;
    private static long totalKeyboardUsageMillis = 0L;
    /**
     * Zero means no open session is being timed; setEnabled and getTotalKeyboardUsageMillis both
     * test for it.
     */
    private static long keyboardOpenedAt = 0L;
    /**
     * One counter per LANG_* index from 0 to 5, counting single-letter presses made while that
     * language was current.
     */
    private static final long[] LANGUAGE_LETTER_PRESSES = new long[6];
    /**
     * Press count per key text, kept in insertion order; getMostUsedButton keeps the first key to
     * reach the top count, so this order settles ties.
     */
    private static final LinkedHashMap<String, Long> BUTTON_USAGE = new LinkedHashMap<>();

    /**
     * Returns early when the value is unchanged, so repeated calls do not restart the session.
     * Opening stamps the time; closing adds the elapsed milliseconds, clears the stamp and saves
     * the config so the total persists.
     */
    public static void setEnabled(boolean value) {
        if (enabled == value) return;
        enabled = value;
        long now = System.currentTimeMillis();
        if (value) {
            keyboardOpenedAt = now;
        } else if (keyboardOpenedAt != 0L) {
            // Clamped at zero so a clock that moved backwards cannot subtract time. Example:
            // opened at 10000 and closed at 12500 adds 2500 ms.
            totalKeyboardUsageMillis += Math.max(0L, now - keyboardOpenedAt);
            keyboardOpenedAt = 0L;
            KeyboardConfig.save();
        }
    }
    public static long getTotalButtonPresses() {
        return totalButtonPresses;
    }

    public static long getTotalSliderUses() {
        return totalSliderUses;
    }

    /**
     * Rounds the accumulated distance to whole pixels, with halves going up, so 12.5 becomes 13.
     */
    public static long getTotalSliderPixels() {
        return Math.round(totalSliderPixels);
    }

    /**
     * Adds the running session on top of the stored total so the statistics tab shows a live
     * figure; the stored total itself changes only when setEnabled closes the session.
     */
    public static long getTotalKeyboardUsageMillis() {
        long value = totalKeyboardUsageMillis;
        if (enabled && keyboardOpenedAt != 0L) {
            value += Math.max(0L, System.currentTimeMillis() - keyboardOpenedAt);
        }
        return value;
    }

    /**
     * Picks the index with the strictly highest count, so ties keep the lower index and all-zero
     * counts give "None". The names array must follow the LANG_* order. Example: counts {3, 5, 5,
     * 0, 0, 0} give "Russian".
     */
    public static String getMostUsedLanguage() {
        String[] names = {"English", "Russian", "German", "Ukrainian", "French", "Spanish"};
        long best = 0L;
        int bestIndex = -1;
        for (int i = 0; i < LANGUAGE_LETTER_PRESSES.length; i++) {
            if (LANGUAGE_LETTER_PRESSES[i] > best) {
                best = LANGUAGE_LETTER_PRESSES[i];
                bestIndex = i;
            }
        }
        return bestIndex < 0 ? "None" : names[bestIndex];
    }

    /**
     * Matches labels beginning with a number from 1 to 13 followed by a dot and a space, the same
     * numbers as CUSTOM_COLOR_KEYS; "14. x" or "1.x" give false, and null gives false rather than
     * throwing.
     */
    public static boolean isCustomDesignButtonText(String text) {
        if (text == null) return false;
        return text.startsWith("1. ")
                || text.startsWith("2. ")
                || text.startsWith("3. ")
                || text.startsWith("4. ")
                || text.startsWith("5. ")
                || text.startsWith("6. ")
                || text.startsWith("7. ")
                || text.startsWith("8. ")
                || text.startsWith("9. ")
                || text.startsWith("10. ")
                || text.startsWith("11. ")
                || text.startsWith("12. ")
                || text.startsWith("13. ");
    }

    /**
     * Returns a key such as "1." naming the element whose colour the picker is editing;
     * mouseClicked sets it from the chosen design button.
     */
    public static String getSelectedCustomTextureElement() {
        return selectedCustomTextureElement;
    }

    /**
     * Starts from zero with a strict comparison, so a key needs at least one press to win and an
     * empty map returns "None".
     */
    public static String getMostUsedButton() {
        String bestButton = "None";
        long best = 0L;
        for (Map.Entry<String, Long> entry : BUTTON_USAGE.entrySet()) {
            if (entry.getValue() > best) {
                best = entry.getValue();
                bestButton = entry.getKey();
            }
        }
        return bestButton;
    }

    /**
     * Null or empty keys are ignored completely. Any other key raises the total and its own entry
     * by one.
     */
    public static void recordKeyboardButtonPress(String key) {
        if (key == null || key.isEmpty()) return;
        totalButtonPresses++;
        BUTTON_USAGE.put(key, BUTTON_USAGE.getOrDefault(key, 0L) + 1L);

        // Only a one-character letter also counts toward a language, and it counts for
        // currentLanguage rather than for the script the letter belongs to; keys like "ENTER" or
        // digits do not. Example: "a" pressed while currentLanguage is 2 raises index 2.
        char c = key.charAt(0);
        if (key.length() == 1 && Character.isLetter(c)) {
            int language = currentLanguage;
            if (language >= 0 && language < LANGUAGE_LETTER_PRESSES.length) {
                LANGUAGE_LETTER_PRESSES[language]++;
            }
        }
    }

    public static void recordSliderUse() {
        totalSliderUses++;
    }

    /**
     * Returns a copy so callers cannot change the live counters.
     */
    public static long[] getLanguageLetterPresses() {
        return Arrays.copyOf(LANGUAGE_LETTER_PRESSES, LANGUAGE_LETTER_PRESSES.length);
    }

    /**
     * Returns a copy so callers cannot change the live map; insertion order is kept.
     */
    public static LinkedHashMap<String, Long> getButtonUsage() {
        return new LinkedHashMap<>(BUTTON_USAGE);
    }

    /**
     * Adds only finite, positive distances; NaN, infinities, zero and negative values are dropped.
     */
    public static void recordSliderPixels(double pixels) {
        if (Double.isFinite(pixels) && pixels > 0D) {
            totalSliderPixels += pixels;
        }
    }

    /**
     * Replaces every statistic with loaded values, clamping negative numbers to zero. An open
     * session stamp is left as it is, so time already running keeps counting on top of the loaded
     * total.
     */
    public static void loadStatistics(long presses, long sliderUses, double sliderPixels,
                                      long usageMillis, long[] languages, Map<String, Long> buttons) {
        totalButtonPresses = Math.max(0L, presses);
        totalSliderUses = Math.max(0L, sliderUses);
        totalSliderPixels = Math.max(0D, sliderPixels);
        totalKeyboardUsageMillis = Math.max(0L, usageMillis);

        // Cleared first so a shorter array leaves the remaining languages at zero; entries past
        // the sixth are ignored.
        Arrays.fill(LANGUAGE_LETTER_PRESSES, 0L);
        if (languages != null) {
            System.arraycopy(languages, 0, LANGUAGE_LETTER_PRESSES, 0, Math.min(languages.length, LANGUAGE_LETTER_PRESSES.length));
        }

        BUTTON_USAGE.clear();
        if (buttons != null) {
            for (Map.Entry<String, Long> entry : buttons.entrySet()) {
                String key = entry.getKey();
                // Entries with a null key, or a key containing "invert" in any letter case, are
                // not loaded.
                if (key == null || key.toLowerCase(Locale.ROOT).contains("invert")) continue;
                BUTTON_USAGE.put(key, entry.getValue());
            }
        }
    }

    public static boolean symbols = false;
    public static boolean shift = false;
    public static boolean symbolsPage2 = false;

    private static final int HIDE_DISTANCE = 12000;
    /**
     * Vertical offset of the symbol list in reference pixels, from 0 at the top down to -82, set
     * while dragging the symbol slider; renderScreen uses it both to translate drawing and as the
     * hitbox offset of symbol buttons.
     */
    private static int symbolScroll = 0;
    private static boolean draggingScroll = false;
    private static int scrollGrabOffset = 0;
    /**
     * Reference-space rectangle for the scrolling symbol list; renderScreen derives its clip
     * rectangle from these values.
     */
    private static final int SYMBOL_AREA_X = 215;
    private static final int SYMBOL_AREA_Y = 278;
    private static final int SYMBOL_AREA_WIDTH = 270;
    private static final int SYMBOL_AREA_HEIGHT = 90;
    /**
     * Reference-space rectangle of the settings content. mouseClicked tests customisation and
     * language buttons only when the click falls inside it, so buttons scrolled out of view cannot
     * be pressed.
     */
    private static final int SETTINGS_AREA_X = 180;
    private static final int SETTINGS_AREA_Y = 275;
    private static final int SETTINGS_AREA_WIDTH = 235;
    private static final int SETTINGS_AREA_HEIGHT = 130;

    /**
     * One of the TAB_* values; every draw and click decision below branches on it.
     */
    public static int currentTab = 0;

    /**
     * Keys of the thirteen editable colour elements. They equal the text before the first space of
     * a design button label, which is how mouseClicked selects one; "11.", "12." and "13." also
     * supply the text, hover and pressed text colours.
     */
    private static final String[] CUSTOM_COLOR_KEYS = {"1.", "2.", "3.", "4.", "5.", "6.", "7.", "8.", "9.", "10.", "11.", "12.", "13."};
    /**
     * Twelve opaque ARGB swatches, drawn and hit-tested in two rows of six.
     */
    private static final int[] CUSTOM_COLOR_PRESETS = {
            0xFFFFFFFF, 0xFF000000, 0xFF777777, 0xFFFF3030, 0xFFFF8A24,
            0xFFFFD21C, 0xFF20C85A, 0xFF20C9E8, 0xFF1688F5, 0xFF7B4DFF,
            0xFFFF5FA2, 0xFF8A5638
    };
    /**
     * Working colours that the picker changes on every click or drag step; text colour getters
     * read from here, so edits show at once.
     */
    private static final LinkedHashMap<String, Integer> customColors = new LinkedHashMap<>();
    /**
     * Committed colours: filled on load and on apply, copied back into customColors on cancel, and
     * returned for saving.
     */
    private static final LinkedHashMap<String, Integer> savedCustomColors = new LinkedHashMap<>();
    /**
     * Picker state as HSV, each from 0 to 1: hue is the position on the hue strip, saturation the
     * x position in the square and value the inverted y position.
     */
    private static float customHue = 0F;
    private static float customSat = 0F;
    private static float customVal = 1F;
    /**
     * Tell customPickerDrag which part of the picker the current drag edits; set by
     * customPickerClick and cleared on any mouse release.
     */
    private static boolean customSquareDrag = false;
    private static boolean customHueDrag = false;
    /**
     * True while customColors differs from savedCustomColors since the last load, apply or
     * restore; shown as "apply*" on the apply button.
     */
    private static boolean customColorsDirty = false;

    /**
     * Tab ids. Each language tab is paired with a LANG_* index in selectFirstEnabledLanguage,
     * returnFromSettingsToLanguage and nextLanguage, so the pairs must stay matched.
     */
    public static final int TAB_MAIN     = 0;
    public static final int TAB_SYMBOLS  = 1;
    public static final int TAB_SETTINGS = 2;
    public static final int TAB_RUSSIAN  = 3;
    public static final int TAB_GERMAN   = 4;
    public static final int TAB_UKRAINIAN = 5;
    public static final int TAB_FRENCH   = 6;
    public static final int TAB_SPANISH  = 7;
    public static final int TAB_CALCULATOR = 8;
    public static final int TAB_KEYBOARD_TEXTURES = 9;
    public static final int TAB_CALCULATOR_TIME = 10;
    public static final int TAB_STATISTICS = 11;
    public static final int TAB_CUSTOM_TEXTURE_SETTINGS = 12;

    /**
     * A button pressed on the texture menu or the custom texture tabs, remembered with the tab it
     * was pressed on so mouseReleased can tell whether the press switched tabs.
     */
    private static KeyboardButton capturedMouseButton = null;
    private static int capturedMouseTab = -1;

    /**
     * Language indices; they also index LANGUAGE_LETTER_PRESSES and the names in
     * getMostUsedLanguage, so all three must keep this order.
     */
    public static final int LANG_ENGLISH  = 0;
    public static final int LANG_RUSSIAN  = 1;
    public static final int LANG_GERMAN   = 2;
    public static final int LANG_UKRAINIAN = 3;
    public static final int LANG_FRENCH   = 4;
    public static final int LANG_SPANISH  = 5;
    public static int currentLanguage = LANG_ENGLISH;

    /**
     * Counts the enabled language flags, giving 0 to 6.
     */
    public static int getEnabledLanguageCount() {
        int count = 0;
        if (langEng) count++;
        if (langRus) count++;
        if (langGer) count++;
        if (langUkr) count++;
        if (langFre) count++;
        if (langSpa) count++;
        return count;
    }

    /**
     * Restores the rule that at least one language is enabled and currentLanguage is one of them.
     * With none enabled English is switched on. Returns true when anything changed. Example: only
     * Russian enabled while currentLanguage is English switches to Russian and TAB_RUSSIAN.
     */
    public static boolean ensureValidLanguageState() {
        boolean changed = false;
        if (getEnabledLanguageCount() == 0) {
            langEng = true;
            changed = true;
        }
        if (!isLanguageEnabled(currentLanguage)) {
            selectFirstEnabledLanguage();
            changed = true;
        }
        return changed;
    }

    /**
     * An index outside the LANG_* range counts as disabled, which makes ensureValidLanguageState
     * fall back to the first enabled language.
     */
    public static boolean isLanguageEnabled(int language) {
        switch (language) {
            case LANG_ENGLISH: return langEng;
            case LANG_RUSSIAN: return langRus;
            case LANG_GERMAN: return langGer;
            case LANG_UKRAINIAN: return langUkr;
            case LANG_FRENCH: return langFre;
            case LANG_SPANISH: return langSpa;
            default: return false;
        }
    }

    /**
     * Tries languages in the fixed order English, Russian, German, Ukrainian, French, Spanish and
     * shows the first enabled one's tab. With none enabled nothing changes, which is why
     * ensureValidLanguageState forces English on before calling this.
     */
    public static void selectFirstEnabledLanguage() {
        if (langEng) {
            currentLanguage = LANG_ENGLISH;
            currentTab = TAB_MAIN;
        } else if (langRus) {
            currentLanguage = LANG_RUSSIAN;
            currentTab = TAB_RUSSIAN;
        } else if (langGer) {
            currentLanguage = LANG_GERMAN;
            currentTab = TAB_GERMAN;
        } else if (langUkr) {
            currentLanguage = LANG_UKRAINIAN;
            currentTab = TAB_UKRAINIAN;
        } else if (langFre) {
            currentLanguage = LANG_FRENCH;
            currentTab = TAB_FRENCH;
        } else if (langSpa) {
            currentLanguage = LANG_SPANISH;
            currentTab = TAB_SPANISH;
        }
    }

    /**
     * Validates first, since languages may have been switched off while in settings, then shows
     * the tab of the current language; the default branch catches an index outside the LANG_*
     * range.
     */
    public static void returnFromSettingsToLanguage() {
        ensureValidLanguageState();
        switch (currentLanguage) {
            case LANG_ENGLISH: currentTab = TAB_MAIN; break;
            case LANG_RUSSIAN: currentTab = TAB_RUSSIAN; break;
            case LANG_GERMAN: currentTab = TAB_GERMAN; break;
            case LANG_UKRAINIAN: currentTab = TAB_UKRAINIAN; break;
            case LANG_FRENCH: currentTab = TAB_FRENCH; break;
            case LANG_SPANISH: currentTab = TAB_SPANISH; break;
            default: selectFirstEnabledLanguage(); break;
        }
    }

    /**
     * Refuses to switch off the last enabled language and returns false for an unknown index, so
     * callers can leave the UI unchanged. After a toggle, disabling the current language moves to
     * the first enabled one. Example: English and Russian on, current English; toggling English
     * makes Russian current with TAB_RUSSIAN and returns true.
     */
    public static boolean toggleLanguage(int language) {
        if (isLanguageEnabled(language) && getEnabledLanguageCount() <= 1) {
            return false;
        }

        switch (language) {
            case LANG_ENGLISH: langEng = !langEng; break;
            case LANG_RUSSIAN: langRus = !langRus; break;
            case LANG_GERMAN: langGer = !langGer; break;
            case LANG_UKRAINIAN: langUkr = !langUkr; break;
            case LANG_FRENCH: langFre = !langFre; break;
            case LANG_SPANISH: langSpa = !langSpa; break;
            default: return false;
        }

        ensureValidLanguageState();
        return true;
    }

    private static float guiScale = 1f;

    private static float guiOffsetX = 0f;
    private static float guiOffsetY = 0f;

    /**
     * Ratio of the GUI-scaled window size to the BASE_WIDTH by BASE_HEIGHT reference size,
     * refreshed at the start of every rendered frame.
     */
    private static float resolutionScaleX = 1f;
    private static float resolutionScaleY = 1f;

    private static final float BASE_WIDTH = 1548f;
    private static final float BASE_HEIGHT = 696f;

    public static float getResolutionScaleX() {
        return resolutionScaleX;
    }

    public static float getResolutionScaleY() {
        return resolutionScaleY;
    }

    /**
     * Uses the smaller axis so the keyboard keeps its shape and fits both ways. Example: a 774 by
     * 464 scaled window gives 0.5 and about 0.667, so 0.5.
     */
    public static float getResolutionScale() {
        return Math.min(resolutionScaleX, resolutionScaleY);
    }

    /**
     * Divides a screen coordinate by the uniform scale to get base coordinates; until the first
     * frame is drawn the scale is 1 and coordinates pass through unchanged.
     */
    public static double toBaseMouseX(double mouseX) {
        return mouseX / getResolutionScale();
    }

    public static double toBaseMouseY(double mouseY) {
        return mouseY / getResolutionScale();
    }

    /**
     * Called only from renderScreen, so mouse events always use the scale of the last drawn frame.
     */
    private static void updateResolutionCompensation(Minecraft minecraft) {
        resolutionScaleX = minecraft.getWindow().getGuiScaledWidth() / BASE_WIDTH;
        resolutionScaleY = minecraft.getWindow().getGuiScaledHeight() / BASE_HEIGHT;
    }
    /**
     * Size percent picked on the size slider, 10 to 300, changed live while dragging.
     * appliedKeyboardSize is what drawing and hit tests use; it is copied over on slider release
     * or by applyKeyboardSize, so the keyboard keeps its old size until the drag ends.
     */
    public static int keyboardSize = 100;
    private static int appliedKeyboardSize = 100;
    private static boolean draggingSlider = false;
    /**
     * Index into KeyboardLayout.SLIDERS of the slider being dragged, or -1 when none is.
     */
    private static int activeSliderIndex = -1;
    /**
     * Last drag position in base coordinates, used to sum the distance moved for the statistics.
     */
    private static double lastSliderMouseX = 0D;
    private static double lastSliderMouseY = 0D;

    /**
     * Indices into KeyboardLayout.SLIDERS.
     */
    private static final int SLIDER_KEYBOARD_SIZE = 0;
    private static final int SLIDER_SYMBOL_SCROLL = 1;
    private static final int SLIDER_SETTINGS_SCROLL = 2;
    private static final int SLIDER_CUSTOM_TEXTURE_SETTINGS_SCROLL = 3;

    /**
     * Scroll offsets in reference pixels, 0 down to -125 for settings and 0 down to -176 for the
     * custom design list; negative values move content up.
     */
    private static float settingsScroll = 0f;
    private static float customTextureSettingsScroll = 0f;
    /**
     * Key of the element the colour picker edits; starts at the first element.
     */
    private static String selectedCustomTextureElement = "1.";
    private static float keyboardScale = 1.0f;

    /**
     * Reads appliedKeyboardSize, not keyboardSize, so a drag in progress does not change hit
     * tests. Example: 150 gives 1.5; the slider range 10 to 300 gives 0.1 to 3.
     */
    public static float getKeyboardScale() {
        return appliedKeyboardSize / 100f;
    }
    /**
     * Makes the chosen size take effect at once, the same copy mouseReleased does when the size
     * slider is let go.
     */
    public static void applyKeyboardSize() {
        appliedKeyboardSize = keyboardSize;
    }

    private static boolean draggingScale = false;
    private static int scaleSliderX = 200;
    private static final int SCALE_MIN = 10;
    private static final int SCALE_MAX = 300;
    /**
     * Language switches; English and Russian start enabled.
     */
    public static boolean langRus = true;
    public static boolean langEng = true;
    public static boolean langUkr = false;
    public static boolean langFre = false;
    public static boolean langGer = false;
    public static boolean langSpa = false;

    /**
     * Calculator text, limited to CALCULATOR_MAX_INPUT_LENGTH characters.
     */
    private static String calculatorInput = "";
    /**
     * Empty when no answer is shown, "Error" after a failed evaluation, otherwise a formatted
     * number.
     */
    private static String calculatorAnswer = "";
    private static BigDecimal calculatorMemory = BigDecimal.ZERO;
    /**
     * Cursor as a character index into calculatorInput, from 0 to its length.
     */
    private static int calculatorCursorPosition = 0;
    /**
     * Start of the blink cycle; reset on every edit so the cursor shows straight after typing.
     */
    private static long calculatorCursorBlinkStart = System.currentTimeMillis();

    private static String timeCalculatorInput = "";
    private static String timeCalculatorAnswer = "";
    private static int timeCalculatorCursorPosition = 0;
    /**
     * Unit the time answer is converted into; one of TIME_CALCULATOR_OUTPUT_UNITS.
     */
    private static String timeCalculatorOutputUnit = "min";
    /**
     * Unit label drawn next to the time answer.
     */
    private static String timeCalculatorAnswerUnit = "min";
    private static long timeCalculatorCursorBlinkStart = System.currentTimeMillis();
    /**
     * Also the cycling order used by the "→" key.
     */
    private static final String[] TIME_CALCULATOR_OUTPUT_UNITS = {"ns", "us", "ms", "s", "min", "h", "d", "wk", "mo", "yr"};

    public static String getTimeCalculatorInput() {
        return timeCalculatorInput;
    }

    public static String getTimeCalculatorAnswer() {
        return timeCalculatorAnswer;
    }

    private static void resetTimeCalculatorCursorBlink() {
        timeCalculatorCursorBlinkStart = System.currentTimeMillis();
    }

    /**
     * Maps the mouse to reference coordinates by undoing the resolution scale and then the
     * keyboard scale about (305, 337), then moves the time calculator cursor to the character
     * boundary nearest the click.
     */
    public static void setTimeCalculatorCursorFromMouse(double mouseX, double mouseY) {
        float scale = getKeyboardScale();
        double baseMouseX = toBaseMouseX(mouseX);
        double baseMouseY = toBaseMouseY(mouseY);
        double centerX = 305D;
        double centerY = 337D;
        double unscaledMouseX = centerX + (baseMouseX - centerX) / scale;
        double unscaledMouseY = centerY + (baseMouseY - centerY) / scale;

        // Clicks outside the input box, 180 to 415 by 287 to 308 in reference space, leave the
        // cursor alone.
        if (unscaledMouseY < 287D || unscaledMouseY > 308D || unscaledMouseX < 180D || unscaledMouseX > 415D) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        int textStartX = 186;
        // At or left of where the text starts the cursor goes to the beginning.
        if (unscaledMouseX <= textStartX) {
            timeCalculatorCursorPosition = 0;
            resetTimeCalculatorCursorBlink();
            return;
        }

        double localX = unscaledMouseX - textStartX;
        int bestPosition = timeCalculatorInput.length();
        int bestDistance = Integer.MAX_VALUE;
        // Checks every boundary from 0 to the length; the strict comparison keeps the earlier one
        // on ties. Example: prefix widths 0, 6 and 12 with the click at 8 give distances 8, 2 and
        // 4, so position 1.
        for (int i = 0; i <= timeCalculatorInput.length(); i++) {
            int width = minecraft.font.width(timeCalculatorInput.substring(0, i));
            int distance = (int) Math.abs(localX - width);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestPosition = i;
            }
        }
        timeCalculatorCursorPosition = bestPosition;
        resetTimeCalculatorCursorBlink();
    }

    /**
     * Same mapping and box as setTimeCalculatorCursorFromMouse; mouseClicked uses it to decide
     * whether a click moves the cursor.
     */
    public static boolean isTimeCalculatorInputMouseOver(double mouseX, double mouseY) {
        float scale = getKeyboardScale();
        double baseMouseX = toBaseMouseX(mouseX);
        double baseMouseY = toBaseMouseY(mouseY);
        double centerX = 305D;
        double centerY = 337D;
        double unscaledMouseX = centerX + (baseMouseX - centerX) / scale;
        double unscaledMouseY = centerY + (baseMouseY - centerY) / scale;
        return unscaledMouseX >= 180D && unscaledMouseX <= 415D
                && unscaledMouseY >= 287D && unscaledMouseY <= 308D;
    }

    public static String getTimeCalculatorOutputUnit() {
        return timeCalculatorOutputUnit;
    }

    /**
     * Accepts only listed units; null or anything else falls back to "min", so minutesPerUnit
     * never gets a unit it would reject.
     */
    public static void setTimeCalculatorOutputUnit(String unit) {
        if (unit != null) {
            for (String available : TIME_CALCULATOR_OUTPUT_UNITS) {
                if (available.equals(unit)) {
                    timeCalculatorOutputUnit = unit;
                    return;
                }
            }
        }
        timeCalculatorOutputUnit = "min";
    }

    /**
     * Moves to the next unit, wrapping from "yr" to "ns"; an unlisted current unit counts as index
     * 0, so "us" follows. The new unit is saved with the config.
     */
    private static void cycleTimeCalculatorOutputUnit() {
        int index = 0;
        for (int i = 0; i < TIME_CALCULATOR_OUTPUT_UNITS.length; i++) {
            if (TIME_CALCULATOR_OUTPUT_UNITS[i].equals(timeCalculatorOutputUnit)) {
                index = i;
                break;
            }
        }
        timeCalculatorOutputUnit = TIME_CALCULATOR_OUTPUT_UNITS[(index + 1) % TIME_CALCULATOR_OUTPUT_UNITS.length];
        KeyboardConfig.save();
    }

    /**
     * Handles one key of the time calculator: control keys clear, send Enter, change the unit,
     * delete or evaluate, and any other key is inserted as text at the cursor.
     */
    public static void timeCalculatorPress(String key) {
        // Clamps the cursor into 0 to the input length so every substring call below stays in
        // range.
        if (timeCalculatorCursorPosition < 0) timeCalculatorCursorPosition = 0;
        if (timeCalculatorCursorPosition > timeCalculatorInput.length()) timeCalculatorCursorPosition = timeCalculatorInput.length();

        if (key.equals("C")) {
            timeCalculatorInput = "";
            timeCalculatorAnswer = "";
            timeCalculatorCursorPosition = 0;
            resetTimeCalculatorCursorBlink();
            return;
        }

        // Sends an Enter key press to the open screen instead of any answer.
        if (key.equals("ENTER")) {
            safeNormalEnter();
            return;
        }

        // Cycles the output unit and, when the input parses, recomputes the answer in the new
        // unit; a parse failure leaves the answer text as it was.
        if (key.equals("→")) {
            cycleTimeCalculatorOutputUnit();
            timeCalculatorAnswerUnit = timeCalculatorOutputUnit;
            if (!timeCalculatorInput.isEmpty()) {
                try {
                    TimeCalculatorParser.ParsedTimeValue result = new TimeCalculatorParser(timeCalculatorInput).parseValue();
                    timeCalculatorAnswerUnit = timeCalculatorOutputUnit;
                    // A unitless result is shown as it is; a timed one is divided by the minutes
                    // in one output unit. Example: "90min" shown in "h" gives 90 / 60 = 1.5.
                    BigDecimal outputValue = !result.hasUnit ? result.minutes : result.minutes.divide(TimeCalculatorParser.minutesPerUnit(timeCalculatorOutputUnit), TimeCalculatorParser.CONTEXT);
                    timeCalculatorAnswer = formatCalculatorNumber(outputValue);
                } catch (RuntimeException ignored) {
                }
            }
            resetTimeCalculatorCursorBlink();
            return;
        }

        // Backspace deletes a whole unit name ending at the cursor, otherwise one character.
        // Example: "5min" with the cursor at the end becomes "5"; "12h" with the cursor after "2"
        // becomes "1h".
        if (key.equals("←")) {
            if (timeCalculatorCursorPosition > 0 && !timeCalculatorInput.isEmpty()) {
                int deleteStart = timeCalculatorCursorPosition - 1;
                // Two- and three-letter names come before the single letters, so "ms" at the
                // cursor is removed whole rather than only its "s".
                String[] units = {"min", "ns", "us", "ms", "wk", "mo", "yr", "s", "h", "d"};
                boolean deletedUnit = false;
                for (String unit : units) {
                    int unitStart = timeCalculatorCursorPosition - unit.length();
                    if (unitStart >= 0 && timeCalculatorInput.regionMatches(unitStart, unit, 0, unit.length())) {
                        deleteStart = unitStart;
                        timeCalculatorInput = timeCalculatorInput.substring(0, deleteStart) + timeCalculatorInput.substring(timeCalculatorCursorPosition);
                        timeCalculatorCursorPosition = deleteStart;
                        deletedUnit = true;
                        break;
                    }
                }
                if (!deletedUnit) {
                    timeCalculatorInput = timeCalculatorInput.substring(0, deleteStart) + timeCalculatorInput.substring(timeCalculatorCursorPosition);
                    timeCalculatorCursorPosition--;
                }
                timeCalculatorAnswer = "";
                resetTimeCalculatorCursorBlink();
            }
            return;
        }

        // Empty input clears the answer without evaluating; any parse or arithmetic failure shows
        // "Error" with the current output unit.
        if (key.equals("=")) {
            if (timeCalculatorInput.isEmpty()) {
                timeCalculatorAnswer = "";
                return;
            }
            try {
                TimeCalculatorParser.ParsedTimeValue result = new TimeCalculatorParser(timeCalculatorInput).parseValue();
                timeCalculatorAnswerUnit = timeCalculatorOutputUnit;
                BigDecimal outputValue = !result.hasUnit ? result.minutes : result.minutes.divide(TimeCalculatorParser.minutesPerUnit(timeCalculatorOutputUnit), TimeCalculatorParser.CONTEXT);
                timeCalculatorAnswer = formatCalculatorNumber(outputValue);
            } catch (RuntimeException e) {
                timeCalculatorAnswer = "Error";
                timeCalculatorAnswerUnit = timeCalculatorOutputUnit;
            }
            resetTimeCalculatorCursorBlink();
            return;
        }

        // Plain keys, which may be several characters such as "min", are inserted at the cursor
        // unless the text would pass 34 characters, and the cursor moves past the inserted text.
        if (timeCalculatorInput.length() + key.length() > 34) return;
        timeCalculatorInput = timeCalculatorInput.substring(0, timeCalculatorCursorPosition) + key + timeCalculatorInput.substring(timeCalculatorCursorPosition);
        timeCalculatorCursorPosition += key.length();
        timeCalculatorAnswer = "";
        resetTimeCalculatorCursorBlink();
    }
    /**
     * Largest allowed magnitude, thirty-four nines, the most digits a 34-character display can
     * hold.
     */
    private static final BigInteger MAX_CALCULATOR_INTEGER = new BigInteger("9999999999999999999999999999999999");
    private static final BigDecimal MAX_CALCULATOR_VALUE = new BigDecimal(MAX_CALCULATOR_INTEGER);
    /**
     * Both limits count every character, including sign and decimal point.
     */
    private static final int CALCULATOR_MAX_INPUT_LENGTH = 34;
    private static final int CALCULATOR_MAX_OUTPUT_LENGTH = 34;
    /**
     * 100 significant digits with half-up rounding for operations whose exact result does not
     * terminate.
     */
    private static final MathContext CALCULATOR_CONTEXT = new MathContext(100, RoundingMode.HALF_UP);
    /**
     * Values for the π and e tokens, carried to far more digits than the 34-character output can
     * show.
     */
    private static final BigDecimal PI_VALUE = new BigDecimal("3.14159265358979323846264338327950288419716939937510582097494459230781640628620899", CALCULATOR_CONTEXT);
    private static final BigDecimal E_VALUE = new BigDecimal("2.71828182845904523536028747135266249775724709369995957496696762772407663035354759", CALCULATOR_CONTEXT);

    public static String getCalculatorInput() {
        return calculatorInput;
    }

    public static String getCalculatorAnswer() {
        return calculatorAnswer;
    }

    private static void resetCalculatorCursorBlink() {
        calculatorCursorBlinkStart = System.currentTimeMillis();
    }

    /**
     * Same mapping and nearest-boundary search as the time calculator version, moving
     * calculatorCursorPosition instead.
     */
    public static void setCalculatorCursorFromMouse(double mouseX, double mouseY) {
        float scale = getKeyboardScale();
        double baseMouseX = toBaseMouseX(mouseX);
        double baseMouseY = toBaseMouseY(mouseY);
        double centerX = 305D;
        double centerY = 337D;
        double unscaledMouseX = centerX + (baseMouseX - centerX) / scale;
        double unscaledMouseY = centerY + (baseMouseY - centerY) / scale;

        if (unscaledMouseY < 287D || unscaledMouseY > 308D || unscaledMouseX < 180D || unscaledMouseX > 415D) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        int textStartX = 186;
        if (unscaledMouseX <= textStartX) {
            calculatorCursorPosition = 0;
            resetCalculatorCursorBlink();
            return;
        }

        double localX = unscaledMouseX - textStartX;
        int bestPosition = calculatorInput.length();
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i <= calculatorInput.length(); i++) {
            int width = minecraft.font.width(calculatorInput.substring(0, i));
            int distance = (int) Math.abs(localX - width);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestPosition = i;
            }
        }
        calculatorCursorPosition = bestPosition;
        resetCalculatorCursorBlink();
    }

    /**
     * Same box test as isTimeCalculatorInputMouseOver, for the arithmetic calculator.
     */
    public static boolean isCalculatorInputMouseOver(double mouseX, double mouseY) {
        float scale = getKeyboardScale();
        double baseMouseX = toBaseMouseX(mouseX);
        double baseMouseY = toBaseMouseY(mouseY);
        double centerX = 305D;
        double centerY = 337D;
        double unscaledMouseX = centerX + (baseMouseX - centerX) / scale;
        double unscaledMouseY = centerY + (baseMouseY - centerY) / scale;
        return unscaledMouseX >= 180D && unscaledMouseX <= 415D
                && unscaledMouseY >= 287D && unscaledMouseY <= 308D;
    }

    public static BigDecimal getCalculatorMemory() {
        return calculatorMemory;
    }

    /**
     * Null becomes zero so memory arithmetic never meets null.
     */
    public static void setCalculatorMemory(BigDecimal value) {
        calculatorMemory = value == null ? BigDecimal.ZERO : value;
    }

    /**
     * The value memory keys act on: a shown numeric answer with commas read as decimal points,
     * else zero for empty input, else the input evaluated now, which throws on bad input.
     */
    private static BigDecimal getCurrentCalculatorValue() {
        if (!calculatorAnswer.isEmpty() && !calculatorAnswer.equalsIgnoreCase("Error")) {
            return new BigDecimal(calculatorAnswer.replace(',', '.'));
        }
        if (calculatorInput.isEmpty()) {
            return BigDecimal.ZERO;
        }
        return evaluateCalculatorExpression(calculatorInput);
    }

    private static void saveCalculatorMemory() {
        KeyboardConfig.save();
    }

    /**
     * Handles one calculator key; each branch returns, so exactly one action runs per press.
     */
    public static void calculatorPress(String key) {
        if (calculatorCursorPosition < 0) calculatorCursorPosition = 0;
        if (calculatorCursorPosition > calculatorInput.length()) calculatorCursorPosition = calculatorInput.length();

        // M+ and M- change memory only when the result stays within the limit; any failure leaves
        // memory unchanged and unsaved.
        if (key.equals("M+")) {
            try {
                calculatorMemory = enforceCalculatorLimit(calculatorMemory.add(getCurrentCalculatorValue()));
                saveCalculatorMemory();
            } catch (RuntimeException ignored) {
            }
            return;
        }

        if (key.equals("M-")) {
            try {
                calculatorMemory = enforceCalculatorLimit(calculatorMemory.subtract(getCurrentCalculatorValue()));
                saveCalculatorMemory();
            } catch (RuntimeException ignored) {
            }
            return;
        }

        // Inserts the formatted memory at the cursor only if the whole text fits; memory 12.50 is
        // inserted as "12.5".
        if (key.equals("MR")) {
            String memoryText = formatCalculatorNumber(calculatorMemory);
            if (calculatorInput.length() + memoryText.length() > CALCULATOR_MAX_INPUT_LENGTH) return;
            calculatorInput = calculatorInput.substring(0, calculatorCursorPosition) + memoryText + calculatorInput.substring(calculatorCursorPosition);
            calculatorCursorPosition += memoryText.length();
            calculatorAnswer = "";
            resetCalculatorCursorBlink();
            return;
        }

        if (key.equals("MC")) {
            calculatorMemory = BigDecimal.ZERO;
            saveCalculatorMemory();
            return;
        }

        if (key.equals("C")) {
            calculatorInput = "";
            calculatorAnswer = "";
            calculatorCursorPosition = 0;
            resetCalculatorCursorBlink();
            return;
        }

        // Deletes one character before the cursor; at position 0 nothing happens.
        if (key.equals("←")) {
            if (calculatorCursorPosition > 0 && !calculatorInput.isEmpty()) {
                calculatorInput = calculatorInput.substring(0, calculatorCursorPosition - 1) + calculatorInput.substring(calculatorCursorPosition);
                calculatorCursorPosition--;
                calculatorAnswer = "";
                resetCalculatorCursorBlink();
            }
            return;
        }

        // Sends the answer to the open screen rather than a plain Enter key.
        if (key.equals("ENTER")) {
            sendCalculatorAnswerToScreen();
            resetCalculatorCursorBlink();
            return;
        }

        // Empty input clears the answer; a failure shows "Error".
        if (key.equals("=")) {
            if (calculatorInput.isEmpty()) {
                calculatorAnswer = "";
                return;
            }
            try {
                BigDecimal result = evaluateCalculatorExpression(calculatorInput);
                calculatorAnswer = formatCalculatorNumber(result);
            } catch (RuntimeException e) {
                calculatorAnswer = "Error";
            }
            resetCalculatorCursorBlink();
            return;
        }

        // Other keys are inserted at the cursor if the input stays within 34 characters, and any
        // shown answer is cleared.
        if (calculatorInput.length() + key.length() > CALCULATOR_MAX_INPUT_LENGTH) return;
        calculatorInput = calculatorInput.substring(0, calculatorCursorPosition) + key + calculatorInput.substring(calculatorCursorPosition);
        calculatorCursorPosition += key.length();
        calculatorAnswer = "";
        resetCalculatorCursorBlink();
    }

    /**
     * Delivers the calculator answer to whatever screen is open; with no screen open it does
     * nothing.
     */
    private static void sendCalculatorAnswerToScreen() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen == null) return;

        // Evaluates first when only an expression has been typed, so Enter works without pressing
        // "=".
        if (calculatorAnswer.isEmpty() && !calculatorInput.isEmpty()) {
            try {
                calculatorAnswer = formatCalculatorNumber(evaluateCalculatorExpression(calculatorInput));
            } catch (RuntimeException e) {
                calculatorAnswer = "Error";
            }
        }

        if (calculatorAnswer.isEmpty()) return;

        // On the chat screen the answer goes straight to the server as a chat message, or as a
        // command with its leading slash removed.
        if (minecraft.screen instanceof ChatScreen) {
            if (minecraft.player != null && minecraft.player.connection != null) {
                if (calculatorAnswer.startsWith("/")) {
                    minecraft.player.connection.sendCommand(calculatorAnswer.substring(1));
                } else {
                    minecraft.player.connection.sendChat(calculatorAnswer);
                }
            }
            return;
        }

        // Any other screen receives the answer one character at a time as typed input.
        for (int i = 0; i < calculatorAnswer.length(); i++) {
            minecraft.screen.charTyped(calculatorAnswer.charAt(i), 0);
        }
    }

    static {
        // Runs once when the class loads, so the button registry exists before any handler or
        // render uses it.
        KeyboardButtonRegistry.initialize();
    }

    /**
     * Guards for safeNormalEnter: a flag set while the Enter key is being delivered, and the time
     * of the last delivery.
     */
    private static boolean normalEnterInProgress = false;
    private static long lastNormalEnterTime = 0L;

    /**
     * Sends one Enter key press to the open screen. Calls made while one is being delivered are
     * dropped, as are calls within 80 ms of the last one.
     */
    public static void safeNormalEnter() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft == null || minecraft.screen == null) return;
        if (normalEnterInProgress) return;

        long now = System.currentTimeMillis();
        // Presses closer than 80 ms to the previous one are ignored.
        if (now - lastNormalEnterTime < 80L) return;

        normalEnterInProgress = true;
        lastNormalEnterTime = now;
        try {
            minecraft.screen.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        } catch (Throwable ignored) {
        } finally {
            normalEnterInProgress = false;
            // Runs even if the screen throws, so the flag is cleared and no keyboard button is
            // left held.
            releaseAllButtons();
        }
    }

    /**
     * Keeps a result within ±MAX_CALCULATOR_VALUE. Values inside pass unchanged; a value just
     * above is rounded or clamped to the limit; anything at or beyond MAX + 1 throws. Null throws
     * ArithmeticException, which callers catch as a RuntimeException and show as "Error".
     */
    private static BigDecimal enforceCalculatorLimit(BigDecimal value) {
        if (value == null) {
            throw new ArithmeticException("Calculator value is null");
        }

        BigDecimal absolute = value.abs();
        if (absolute.compareTo(MAX_CALCULATOR_VALUE) <= 0) {
            return value;
        }

        // A fractional value slightly over the limit may round back inside: MAX + 0.4 rounds to
        // MAX.
        BigDecimal rounded = value.setScale(0, RoundingMode.HALF_UP);
        if (rounded.abs().compareTo(MAX_CALCULATOR_VALUE) <= 0) {
            return rounded;
        }

        // What is left is at least MAX + 0.5 in magnitude; below MAX + 1 it is clamped to ±MAX, so
        // MAX + 0.7 gives MAX.
        BigDecimal maxPlusOne = MAX_CALCULATOR_VALUE.add(BigDecimal.ONE);
        if (absolute.compareTo(maxPlusOne) < 0) {
            return value.signum() < 0 ? MAX_CALCULATOR_VALUE.negate() : MAX_CALCULATOR_VALUE;
        }

        throw new ArithmeticException("Calculator limit exceeded");
    }

    /**
     * Formats a result for display in at most 34 characters, never in exponent notation. Null
     * gives "Error", and the limit check may throw.
     */
    private static String formatCalculatorNumber(BigDecimal value) {
        if (value == null) {
            return "Error";
        }

        value = enforceCalculatorLimit(value);
        // Any zero, such as 0.000, is shown as "0".
        if (value.signum() == 0) return "0";

        String plain;
        // Integer values print without a decimal point: 2.00 gives "2" and 1.5E+3 gives "1500".
        // Otherwise trailing zeros are dropped: 2.50 gives "2.5".
        if (value.scale() <= 0 || value.stripTrailingZeros().scale() <= 0) {
            plain = value.toBigIntegerExact().toString();
        } else {
            plain = value.stripTrailingZeros().toPlainString();
        }

        // Text that fits is returned as it is; longer text can only be shortened by rounding its
        // fraction.
        if (plain.length() <= CALCULATOR_MAX_OUTPUT_LENGTH) {
            return plain;
        }

        boolean negative = plain.startsWith("-");
        String unsigned = negative ? plain.substring(1) : plain;
        int dot = unsigned.indexOf('.');
        if (dot >= 0) {
            int integerDigits = dot;
            // Room for fraction digits after the sign, integer digits and point. Example: a
            // positive value with 3 integer digits keeps 34 - 0 - 3 - 1 = 30 fraction digits.
            int allowedFractionDigits = CALCULATOR_MAX_OUTPUT_LENGTH - (negative ? 1 : 0) - integerDigits - 1;
            if (allowedFractionDigits > 0) {
                BigDecimal rounded = value.setScale(allowedFractionDigits, RoundingMode.HALF_UP).stripTrailingZeros();
                String result = rounded.toPlainString();
                if (result.length() <= CALCULATOR_MAX_OUTPUT_LENGTH) {
                    return result;
                }
            }
        }

        // Reached when there is no fraction to shorten or rounding still leaves it too long; a
        // negative 34-digit integer, at 35 characters, ends here.
        return "Error";
    }

    /**
     * Parses and evaluates a time expression to a value in minutes plus a flag for whether it
     * carries a unit. Grammar: an expression is terms joined by + or -, a term is primaries joined
     * by *, ×, / or ÷ or by implicit multiplication, and a primary is a parenthesised expression
     * or a number followed directly by an optional unit. Adding or subtracting needs units on both
     * sides, a product needs a unit on exactly one side, and dividing two times gives a plain
     * ratio. Example: "2h+30min" is 150 minutes, shown as 2.5 in "h".
     */
    private static final class TimeCalculatorParser {
        /**
         * 100 significant digits, half-up, for every operation, so divisions by long unit
         * fractions do not throw.
         */
        static final MathContext CONTEXT = new MathContext(100, RoundingMode.HALF_UP);
        private final String input;
        private int position;

        TimeCalculatorParser(String input) {
            this.input = input;
        }

        /**
         * Returns the minutes and drops the unit flag.
         */
        BigDecimal parse() {
            return parseValue().minutes;
        }

        /**
         * The whole input must be used; leftover text such as an extra ")" or a word that is not a
         * unit throws.
         */
        ParsedTimeValue parseValue() {
            ParsedTimeValue result = parseExpression();
            skipSpaces();
            if (position != input.length()) throw new IllegalArgumentException("Unexpected input");
            return result;
        }

        /**
         * Sums are taken in minutes, so mixed units combine: "1h+15min" is 60 + 15 = 75 minutes.
         */
        private ParsedTimeValue parseExpression() {
            ParsedTimeValue left = parseTerm();
            while (true) {
                skipSpaces();
                if (match('+')) {
                    ParsedTimeValue right = parseTerm();
                    requireUnits(left, right);
                    left = new ParsedTimeValue(left.minutes.add(right.minutes, CONTEXT), true, left.unit != null ? left.unit : right.unit);
                } else if (match('-')) {
                    ParsedTimeValue right = parseTerm();
                    requireUnits(left, right);
                    left = new ParsedTimeValue(left.minutes.subtract(right.minutes, CONTEXT), true, left.unit != null ? left.unit : right.unit);
                } else {
                    return left;
                }
            }
        }

        /**
         * Multiplication and division bind tighter than + and -, and run left to right.
         */
        private ParsedTimeValue parseTerm() {
            ParsedTimeValue left = parsePrimary();
            while (true) {
                skipSpaces();
                boolean explicitMultiply = match('*') || match('×');
                boolean implicitMultiply = false;
                // A digit, separator or "(" right after a value means multiplication, so
                // "2(30min)" is 60 minutes. Because spaces are skipped first, "1h 30min" reads as
                // 1h times 30min and is rejected.
                if (!explicitMultiply && position < input.length()) {
                    char next = input.charAt(position);
                    implicitMultiply = next == '(' || Character.isDigit(next) || next == '.' || next == ',';
                }

                if (explicitMultiply || implicitMultiply) {
                    ParsedTimeValue right = parsePrimary();
                    // Exactly one side must carry a unit: "3*20min" is 60 minutes, while "2*3" and
                    // "1h*2h" throw.
                    if (left.hasUnit && right.hasUnit) throw new IllegalArgumentException("Cannot multiply two time values");
                    if (!left.hasUnit && !right.hasUnit) throw new IllegalArgumentException("Missing time unit");
                    String resultUnit = left.hasUnit ? left.unit : right.unit;
                    left = new ParsedTimeValue(left.minutes.multiply(right.minutes, CONTEXT), true, resultUnit);
                } else if (match('/') || match('÷')) {
                    ParsedTimeValue right = parsePrimary();
                    if (!right.hasUnit) {
                        if (right.minutes.compareTo(BigDecimal.ZERO) == 0) throw new ArithmeticException("Division by zero");
                        left = new ParsedTimeValue(left.minutes.divide(right.minutes, CONTEXT), left.hasUnit, left.unit);
                    } else if (left.hasUnit && right.minutes.compareTo(BigDecimal.ZERO) != 0) {
                        left = new ParsedTimeValue(left.minutes.divide(right.minutes, CONTEXT), false, null);
                    } else {
                        throw new IllegalArgumentException("Invalid time division");
                    }
                } else {
                    return left;
                }
            }
        }

        /**
         * There is no unary minus, so "-5min" fails with "Number expected".
         */
        private ParsedTimeValue parsePrimary() {
            skipSpaces();
            if (match('(')) {
                ParsedTimeValue value = parseExpression();
                skipSpaces();
                if (!match(')')) throw new IllegalArgumentException("Missing )");
                return value;
            }

            // Takes the longest run of digits, dots and commas; a comma is read as a decimal
            // point.
            int start = position;
            while (position < input.length()) {
                char c = input.charAt(position);
                if (Character.isDigit(c) || c == '.' || c == ',') {
                    position++;
                } else {
                    break;
                }
            }

            if (start == position) throw new IllegalArgumentException("Number expected");
            String numberText = input.substring(start, position).replace(',', '.');
            // More than one separator, as in "1.2.3", throws; a lone "." passes this check but
            // BigDecimal rejects it.
            if (numberText.indexOf('.') != numberText.lastIndexOf('.')) throw new IllegalArgumentException("Invalid number");
            BigDecimal number = new BigDecimal(numberText, CONTEXT);
            // The unit must follow the number with no space: "5 min" leaves "min" unread, so
            // parseValue throws.
            String unit = readUnit();
            if (unit == null) {
                return new ParsedTimeValue(number, false, null);
            }
            return new ParsedTimeValue(number.multiply(minutesPerUnit(unit), CONTEXT), true, unit);
        }

        /**
         * Matches a unit name at the current position and moves past it, returning null with the
         * position unchanged when none matches.
         */
        private String readUnit() {
            String[] units = {"min", "ns", "us", "ms", "wk", "mo", "yr", "s", "h", "d"};
            for (String unit : units) {
                if (input.regionMatches(position, unit, 0, unit.length())) {
                    position += unit.length();
                    return unit;
                }
            }
            return null;
        }

        /**
         * Minutes in one unit. Sub-minute units are long decimal expansions of 1/60, 1/60000,
         * 1/60000000 and 1/60000000000; a month is 43200 minutes (30 days) and a year 525600 (365
         * days). Unknown names throw.
         */
        static BigDecimal minutesPerUnit(String unit) {
            switch (unit) {
                case "ns": return new BigDecimal("0.0000000000166666666666666666666666666666666666666666666666666666666666666666666666666666666666666666667");
                case "us": return new BigDecimal("0.0000000166666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666667");
                case "ms": return new BigDecimal("0.0000166666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666667");
                case "s": return new BigDecimal("0.0166666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666666667");
                case "min": return BigDecimal.ONE;
                case "h": return new BigDecimal("60");
                case "d": return new BigDecimal("1440");
                case "wk": return new BigDecimal("10080");
                case "mo": return new BigDecimal("43200");
                case "yr": return new BigDecimal("525600");
                default: throw new IllegalArgumentException("Unknown unit");
            }
        }

        /**
         * Shared check for + and -, since adding a time to a plain number has no meaning here.
         */
        private void requireUnits(ParsedTimeValue left, ParsedTimeValue right) {
            if (!left.hasUnit || !right.hasUnit) throw new IllegalArgumentException("Both operands need time units");
        }

        /**
         * Consumes one character only when it equals the expected one, so callers can try
         * alternatives in turn.
         */
        private boolean match(char expected) {
            if (position < input.length() && input.charAt(position) == expected) {
                position++;
                return true;
            }
            return false;
        }

        /**
         * Spaces are skipped only where callers ask, which is why a space may come between terms
         * but not between a number and its unit.
         */
        private void skipSpaces() {
            while (position < input.length() && Character.isWhitespace(input.charAt(position))) {
                position++;
            }
        }

        /**
         * minutes holds minutes when hasUnit is true and the plain number otherwise; unit names a
         * unit taken from one of the operands.
         */
        private static final class ParsedTimeValue {
            final BigDecimal minutes;
            final boolean hasUnit;
            final String unit;

            ParsedTimeValue(BigDecimal minutes, boolean hasUnit, String unit) {
                this.minutes = minutes;
                this.hasUnit = hasUnit;
                this.unit = unit;
            }
        }
    }

    private static BigDecimal evaluateTimeExpression(String expression) {
        return new TimeCalculatorParser(expression).parse();
    }

    /**
     * Evaluates an arithmetic expression on BigDecimal by recursive descent. Precedence from
     * loosest: + and -; *, ×, /, ÷ and implicit multiplication; unary +, - and √; postfix
     * superscript powers, ! and %; then parentheses, π, e and numbers. Every intermediate result
     * goes through enforceCalculatorLimit, so overflow throws as soon as it happens.
     */
    private static final class CalculatorParser {
        private static final MathContext DECIMAL_CONTEXT = new MathContext(100, RoundingMode.HALF_UP);
        private final String input;
        private int position = 0;

        /**
         * percent is true only when the value ended in %; it lets + and - treat it as a share of
         * the left operand.
         */
        private static final class ParsedValue {
            final BigDecimal value;
            final boolean percent;

            ParsedValue(BigDecimal value, boolean percent) {
                this.value = value;
                this.percent = percent;
            }
        }

        CalculatorParser(String input) {
            this.input = input;
        }

        /**
         * The whole input must be consumed, so "2)" or "2 a" throws.
         */
        BigDecimal parse() {
            ParsedValue result = parseExpression();
            skipSpaces();
            if (position != input.length()) {
                throw new IllegalArgumentException();
            }
            return result.value;
        }

        /**
         * Left-associative: "10-3-2" is (10-3)-2 = 5.
         */
        private ParsedValue parseExpression() {
            ParsedValue left = parseTerm();
            while (true) {
                skipSpaces();
                if (match('+')) {
                    ParsedValue right = parseTerm();
                    // A percent right operand means that share of the left side: "200+10%" adds
                    // 200 × 0.1, giving 220, and "200-10%" gives 180.
                    BigDecimal rightValue = right.percent ? left.value.multiply(right.value, DECIMAL_CONTEXT) : right.value;
                    left = new ParsedValue(enforceCalculatorLimit(left.value.add(rightValue, DECIMAL_CONTEXT)), false);
                } else if (match('-')) {
                    ParsedValue right = parseTerm();
                    BigDecimal rightValue = right.percent ? left.value.multiply(right.value, DECIMAL_CONTEXT) : right.value;
                    left = new ParsedValue(enforceCalculatorLimit(left.value.subtract(rightValue, DECIMAL_CONTEXT)), false);
                } else {
                    return left;
                }
            }
        }

        /**
         * The percent flag is dropped here, so "200×10%" is simply 20.
         */
        private ParsedValue parseTerm() {
            ParsedValue left = parseUnary();
            while (true) {
                skipSpaces();
                if (match('*') || match('×')) {
                    ParsedValue right = parseUnary();
                    BigDecimal rightValue = right.value;
                    left = new ParsedValue(enforceCalculatorLimit(left.value.multiply(rightValue, DECIMAL_CONTEXT)), false);
                } else if (match('/') || match('÷')) {
                    ParsedValue right = parseUnary();
                    BigDecimal divisor = right.value;
                    // Division by zero throws before any divide is tried.
                    if (divisor.signum() == 0) throw new ArithmeticException();
                    BigDecimal result;
                    try {
                        // An exact divide keeps terminating results exact, such as 1/8 = 0.125; a
                        // non-terminating one such as 1/3 throws and is redone to 100 digits.
                        result = left.value.divide(divisor);
                    } catch (ArithmeticException ignored) {
                        result = left.value.divide(divisor, DECIMAL_CONTEXT);
                    }
                    left = new ParsedValue(enforceCalculatorLimit(result), false);
                } else if (startsImplicitMultiplication()) {
                    // Implicit multiplication: "2π", "3(4)" and "2√9" (which is 6) all multiply.
                    ParsedValue right = parseUnary();
                    left = new ParsedValue(enforceCalculatorLimit(left.value.multiply(right.value, DECIMAL_CONTEXT)), false);
                } else {
                    return left;
                }
            }
        }

        /**
         * The characters that may start an operand right after another one; because 'e' and 'E'
         * are among them, "1E5" means 1 × e × 5, not exponent notation.
         */
        private boolean startsImplicitMultiplication() {
            if (position >= input.length()) return false;
            char c = input.charAt(position);
            return c == '(' || c == '√' || c == 'π' || c == 'e' || c == 'E' || Character.isDigit(c) || c == '.' || c == ',';
        }

        /**
         * Unary signs can repeat: "--3" is 3. They bind looser than postfix operators, so "-2²" is
         * -(2²) = -4.
         */
        private ParsedValue parseUnary() {
            skipSpaces();
            if (match('+')) {
                return parseUnary();
            }
            if (match('-')) {
                ParsedValue value = parseUnary();
                // The percent flag survives negation, so "200+-10%" subtracts 20.
                return new ParsedValue(value.value.negate(), value.percent);
            }
            // √ applies to the following unary term including its postfix: "√9²" is √81 = 9; a
            // negative operand throws.
            if (match('√')) {
                ParsedValue value = parseUnary();
                if (value.value.signum() < 0) throw new ArithmeticException();
                return new ParsedValue(enforceCalculatorLimit(value.value.sqrt(DECIMAL_CONTEXT)), false);
            }
            return parsePostfix();
        }

        /**
         * Postfix operators apply left to right, any number of times: "3!²" is 36 and "5%" is
         * 0.05. Only a trailing % leaves the value marked as a percent; "50%²" is a plain 0.25.
         */
        private ParsedValue parsePostfix() {
            ParsedValue parsed = parsePrimary();
            BigDecimal value = parsed.value;
            boolean percent = parsed.percent;
            while (true) {
                skipSpaces();
                // Superscript digits form a non-negative exponent: "2¹⁰" is 1024.
                if (isSuperscript(input, position)) {
                    BigInteger exponent = new BigInteger(readSuperscriptNumber());
                    value = power(value, exponent);
                    percent = false;
                } else if (match('!')) {
                    // The result is checked against the limit after factorial's own in-loop check.
                    value = enforceCalculatorLimit(factorial(value));
                    percent = false;
                } else if (match('%')) {
                    // Divides by 100 at 100 digits and marks the value as a percent for + and -.
                    value = enforceCalculatorLimit(value.divide(BigDecimal.valueOf(100L), DECIMAL_CONTEXT));
                    percent = true;
                } else {
                    return new ParsedValue(value, percent);
                }
            }
        }

        /**
         * Any exponent 0 gives 1, including 0⁰. Zero to a negative power throws. For |base| ≠ 1,
         * the allowed exponent is estimated as log10(MAX) / |log10(|base|)| before pow runs, so
         * powers above MAX, or below 1 / MAX for a fraction, are refused without being computed.
         * The exact result is still checked afterwards because the double estimate is approximate.
         */
        private BigDecimal power(BigDecimal base, BigInteger exponent) {
            if (exponent.signum() == 0) return BigDecimal.ONE;
            boolean negative = exponent.signum() < 0;
            BigInteger absolute = exponent.abs();
            if (base.signum() == 0) {
                if (negative) throw new ArithmeticException();
                return BigDecimal.ZERO;
            }

            BigDecimal absBase = base.abs();
            if (absBase.compareTo(BigDecimal.ONE) != 0) {
                if (absBase.compareTo(MAX_CALCULATOR_VALUE) > 0) {
                    throw new ArithmeticException("Calculator limit exceeded");
                }

                double baseAsDouble = absBase.doubleValue();
                // A base that differs from 1 but rounds to 1.0 as a double would give a zero
                // logarithm; it is refused rather than divided by.
                if (!Double.isFinite(baseAsDouble) || baseAsDouble == 1D) {
                    throw new ArithmeticException("Calculator limit exceeded");
                }

                // Example: base 2 gives about 34 / 0.30103 ≈ 112.9, so exponents of 113 and up are
                // refused and 2¹¹² is computed.
                double maxExponentDouble = Math.log10(MAX_CALCULATOR_VALUE.doubleValue()) / Math.abs(Math.log10(baseAsDouble));
                if (!Double.isFinite(maxExponentDouble)
                        || absolute.compareTo(BigInteger.valueOf((long) Math.floor(maxExponentDouble) + 1L)) >= 0) {
                    throw new ArithmeticException("Calculator limit exceeded");
                }
            }

            if (absolute.bitLength() > 31) {
                if (negative && absBase.compareTo(BigDecimal.ONE) < 0) {
                    throw new ArithmeticException("Calculator limit exceeded");
                }
                if (absBase.compareTo(BigDecimal.ONE) == 0) {
                    return BigDecimal.ONE;
                }
                throw new ArithmeticException("Exponent too large");
            }

            int exponentInt = absolute.intValue();
            // BigDecimal.pow with an int exponent is exact, so the result is only range-checked
            // afterwards.
            BigDecimal result = base.pow(exponentInt);
            if (!negative) return enforceCalculatorLimit(result);
            if (result.signum() == 0) throw new ArithmeticException();
            // An exact reciprocal is tried first and, if it does not terminate, redone to 100
            // digits.
            try {
                return enforceCalculatorLimit(BigDecimal.ONE.divide(result));
            } catch (ArithmeticException ignored) {
                return enforceCalculatorLimit(BigDecimal.ONE.divide(result, DECIMAL_CONTEXT));
            }
        }

        /**
         * Parentheses restart at the loosest level, so "(1+2)3" is 9.
         */
        private ParsedValue parsePrimary() {
            skipSpaces();
            if (match('(')) {
                ParsedValue value = parseExpression();
                skipSpaces();
                if (!match(')')) throw new IllegalArgumentException();
                return value;
            }
            if (match('π')) {
                return new ParsedValue(PI_VALUE, false);
            }
            // Both letter cases give e; they never start exponent notation.
            if (match('e') || match('E')) {
                return new ParsedValue(E_VALUE, false);
            }
            return new ParsedValue(parseNumber(), false);
        }

        /**
         * Reads digits with at most one decimal separator, a dot or a comma; a second separator
         * ends the number, so "1.2.3" reads 1.2 then ".3", which implicit multiplication turns
         * into 0.36.
         */
        private BigDecimal parseNumber() {
            skipSpaces();
            int start = position;
            boolean decimalSeparatorSeen = false;
            while (position < input.length()) {
                char c = input.charAt(position);
                if (Character.isDigit(c)) {
                    position++;
                } else if ((c == '.' || c == ',') && !decimalSeparatorSeen) {
                    decimalSeparatorSeen = true;
                    position++;
                } else {
                    break;
                }
            }
            // Nothing readable here, such as an operator or an unknown letter, throws.
            if (start == position) throw new IllegalArgumentException();
            String number = input.substring(start, position).replace(',', '.');
            // A lone "." passes the scan but makes BigDecimal throw; literals beyond the limit are
            // rejected or clamped here.
            return enforceCalculatorLimit(new BigDecimal(number));
        }

        /**
         * Collects consecutive superscript digits as ordinary digits; the caller only calls this
         * when at least one is present.
         */
        private String readSuperscriptNumber() {
            StringBuilder builder = new StringBuilder();
            while (position < input.length()) {
                char normal = superscriptToDigit(input.charAt(position));
                if (normal == 0) break;
                builder.append(normal);
                position++;
            }
            if (builder.length() == 0) throw new IllegalArgumentException();
            return builder.toString();
        }

        /**
         * Returns false at the end of input instead of reading past it.
         */
        private boolean isSuperscript(String text, int index) {
            return index < text.length() && superscriptToDigit(text.charAt(index)) != 0;
        }

        /**
         * Character 0 is the "not a superscript digit" marker tested by both callers.
         */
        private char superscriptToDigit(char c) {
            switch (c) {
                case '⁰': return '0';
                case '¹': return '1';
                case '²': return '2';
                case '³': return '3';
                case '⁴': return '4';
                case '⁵': return '5';
                case '⁶': return '6';
                case '⁷': return '7';
                case '⁸': return '8';
                case '⁹': return '9';
                default: return 0;
            }
        }

        /**
         * Requires an exact non-negative integer: 2.5! and (-1)! throw. 0! and 1! are 1 because
         * the loop starts at 2.
         */
        private BigDecimal factorial(BigDecimal value) {
            BigInteger integer = value.toBigIntegerExact();
            if (integer.signum() < 0) throw new ArithmeticException();
            BigInteger result = BigInteger.ONE;
            for (BigInteger i = BigInteger.TWO; i.compareTo(integer) <= 0; i = i.add(BigInteger.ONE)) {
                result = result.multiply(i);
                // Stops as soon as the product passes the limit instead of finishing, so 1000!
                // fails quickly; 31! (about 8.2 × 10³³) is the largest accepted, and 32! throws.
                if (result.compareTo(MAX_CALCULATOR_INTEGER) > 0) {
                    throw new ArithmeticException("Calculator limit exceeded");
                }
            }
            return new BigDecimal(result);
        }

        /**
         * Same consume-on-match helper as the time parser's.
         */
        private boolean match(char expected) {
            if (position < input.length() && input.charAt(position) == expected) {
                position++;
                return true;
            }
            return false;
        }

        private void skipSpaces() {
            while (position < input.length() && Character.isWhitespace(input.charAt(position))) {
                position++;
            }
        }
    }

    /**
     * Fresh parser per call, since each parser keeps its own position.
     */
    private static BigDecimal evaluateCalculatorExpression(String expression) {
        return new CalculatorParser(expression).parse();
    }
    /**
     * Screen position at which a reference x coordinate is drawn after the size and resolution
     * scales, used for scissor rectangles. Example: resolution 0.5 and size 200% put reference 160
     * at 0.5 × (305 + 2 × (160 - 305)) = 7.5.
     */
    private static double keyboardScreenX(double referenceX) {
        double centerX = 305D;
        double scale = getKeyboardScale();
        return getResolutionScale() * (centerX + scale * (referenceX - centerX));
    }

    private static double keyboardScreenY(double referenceY) {
        double centerY = 337D;
        double scale = getKeyboardScale();
        return getResolutionScale() * (centerY + scale * (referenceY - centerY));
    }

    /**
     * Draws the keyboard after the game screen renders, choosing what to draw from currentTab.
     */
    @SubscribeEvent
    public static void renderScreen(ScreenEvent.Render.Post event) {
        // While disabled, held buttons are released every frame so none stays pressed while the
        // keyboard is hidden.
        if (!enabled) {
            releaseAllButtons();
            KeyboardButtonRegistry.clearRenderedState();
            return;
        }
        // Rendered state is cleared each frame, so the registry's findRenderedButtonAt and
        // findRenderedSliderAt only find what this frame drew.
        KeyboardButtonRegistry.clearRenderedState();
        KeyboardButtonRegistry.updateHoldAll();

        GuiGraphics guiGraphics = event.getGuiGraphics();
        Minecraft minecraft = Minecraft.getInstance();

        // Must run before any layout maths below and before mouse events that read the scale.
        updateResolutionCompensation(minecraft);

        guiScale = getResolutionScale();
        guiOffsetX = 0F;
        guiOffsetY = 0F;

        guiGraphics.pose().pushPose();

        // Starts from the panel rectangle 160 to 450 by 270 to 405 and widens it to cover every
        // main and control button; with nothing outside, the centre is (305, 337) after integer
        // division.
        int mostLeft = 160;
        int mostTop = 270;
        int mostRight = 450;
        int mostBottom = 405;

        for (KeyboardButton b : KeyboardLayout.BUTTONS) {
            mostLeft = Math.min(mostLeft, b.getX());
            mostTop = Math.min(mostTop, b.getY());
            mostRight = Math.max(mostRight, b.getX() + b.getWidth());
            mostBottom = Math.max(mostBottom, b.getY() + b.getHeight());
        }

        for (KeyboardButton b : KeyboardLayout.CONTROL_BUTTONS) {
            mostLeft = Math.min(mostLeft, b.getX());
            mostTop = Math.min(mostTop, b.getY());
            mostRight = Math.max(mostRight, b.getX() + b.getWidth());
            mostBottom = Math.max(mostBottom, b.getY() + b.getHeight());
        }

        // Scaling is done about this centre, so the keyboard grows and shrinks in place.
        int centerX = (mostLeft + mostRight) / 2;
        int centerY = (mostTop + mostBottom) / 2;

        float resolutionScale = getResolutionScale();

        // The three transforms map x to res × (centre + size × (x - centre)); depth 1000 places
        // the keyboard ahead of content drawn at lower depth.
        guiGraphics.pose().translate(
                guiOffsetX + centerX * resolutionScale,
                guiOffsetY + centerY * resolutionScale,
                1000
        );

        // Uses appliedKeyboardSize, so the size changes only after a size-slider drag ends.
        guiGraphics.pose().scale(
                resolutionScale * appliedKeyboardSize / 100f,
                resolutionScale * appliedKeyboardSize / 100f,
                1f
        );
        guiGraphics.pose().translate(-centerX, -centerY, 0);

        // Drawn first so every tab's content appears on top of it.
        guiGraphics.blit(KeyboardTheme.texture("keyboard_background.png"), 160, 270, 0f, 0f, 290, 135, 290, 135);
        // The settings title is clipped to the 20-pixel header so scrolled content cannot cover
        // it; other tabs choose their title from currentTab, defaulting to "Keyboard".
        if (currentTab == TAB_SETTINGS) {
            int settingsTitleScissorX1 = (int) Math.floor(keyboardScreenX(160D));
            int settingsTitleScissorY1 = (int) Math.floor(keyboardScreenY(270D));
            int settingsTitleScissorX2 = (int) Math.ceil(keyboardScreenX(450D));
            int settingsTitleScissorY2 = (int) Math.ceil(keyboardScreenY(290D));
            guiGraphics.enableScissor(settingsTitleScissorX1, settingsTitleScissorY1, settingsTitleScissorX2, settingsTitleScissorY2);
            guiGraphics.drawString(Minecraft.getInstance().font, "setting", 165, 275, getTextColor());
            guiGraphics.disableScissor();
        } else {
            guiGraphics.drawString(
                    Minecraft.getInstance().font,
                    currentTab == TAB_KEYBOARD_TEXTURES ? "keyboard textures"
                            : currentTab == TAB_CALCULATOR_TIME ? "calculator time"
                            : currentTab == TAB_STATISTICS ? "statistics"
                            : currentTab == TAB_CALCULATOR ? "calculator"
                            : "Keyboard",
                    165,
                    275,
                    getTextColor()
            );
        }
        // Settings content is clipped to the settings area down to y 402 and shifted by
        // settingsScroll, so the headings scroll with the buttons.
        if (currentTab == TAB_SETTINGS) {
            int settingsScissorX1 = (int) Math.floor(keyboardScreenX(SETTINGS_AREA_X));
            int settingsScissorY1 = (int) Math.floor(keyboardScreenY(SETTINGS_AREA_Y));
            int settingsScissorX2 = (int) Math.ceil(keyboardScreenX(SETTINGS_AREA_X + SETTINGS_AREA_WIDTH));
            int settingsScissorY2 = (int) Math.ceil(keyboardScreenY(402D));
            guiGraphics.enableScissor(settingsScissorX1, settingsScissorY1, settingsScissorX2, settingsScissorY2);
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(0, settingsScroll, 0);

            String sizeText = "Keyboard size: " + keyboardSize + "%";
            guiGraphics.drawString(Minecraft.getInstance().font, sizeText, 185, 301, getTextColor());

            String layoutText = "Layout";
            int layoutWidth = Minecraft.getInstance().font.width(layoutText);
            guiGraphics.drawString(
                    Minecraft.getInstance().font,
                    layoutText,
                    SETTINGS_AREA_X + 125 - layoutWidth / 2,
                    275,
                    getTextColor()
            );

            String personalizationText = "Personalization";
            int personalizationWidth = Minecraft.getInstance().font.width(personalizationText);
            guiGraphics.drawString(
                    Minecraft.getInstance().font,
                    personalizationText,
                    SETTINGS_AREA_X + 125 - personalizationWidth / 2,
                    320,
                    getTextColor(),
                    true
            );

            String customizationText = "Customization";
            int customizationWidth = Minecraft.getInstance().font.width(customizationText);
            guiGraphics.drawString(
                    Minecraft.getInstance().font,
                    customizationText,
                    SETTINGS_AREA_X + 125 - customizationWidth / 2,
                    359,
                    getTextColor(),
                    true
            );

            String developerText = "For developer";
            int developerWidth = Minecraft.getInstance().font.width(developerText);
            guiGraphics.drawString(
                    Minecraft.getInstance().font,
                    developerText,
                    SETTINGS_AREA_X + 125 - developerWidth / 2,
                    389,
                    getTextColor(),
                    true
            );
            guiGraphics.pose().popPose();
        }

        // Input box with the time expression, a blinking cursor, the answer box and the answer's
        // unit label to its right.
        if (currentTab == TAB_CALCULATOR_TIME) {
            guiGraphics.fill(180, 287, 415, 308, 0xFF111111);
            guiGraphics.renderOutline(180, 287, 235, 21, 0xFFFFFFFF);
            guiGraphics.drawString(Minecraft.getInstance().font, timeCalculatorInput, 186, 294, getTextColor());

            // The cursor is shown for the first 500 ms of each second counted from the last edit,
            // so it is always visible straight after typing.
            long blink = (System.currentTimeMillis() - timeCalculatorCursorBlinkStart) % 1000L;
            if (blink < 500L) {
                String beforeCursor = timeCalculatorInput.substring(0, timeCalculatorCursorPosition);
                int cursorX = 186 + Minecraft.getInstance().font.width(beforeCursor);
                guiGraphics.fill(cursorX, 293, cursorX + 1, 304, 0xFFFFFFFF);
            }

            // The answer box has a grey outline to set it apart from the input box.
            guiGraphics.fill(180, 311, 415, 331, 0xFF111111);
            guiGraphics.renderOutline(180, 311, 235, 20, 0xFF777777);
            guiGraphics.drawString(Minecraft.getInstance().font, timeCalculatorAnswer, 186, 318, getTextColor());
            // The unit label sits outside the answer box, at x 420.
            guiGraphics.drawString(Minecraft.getInstance().font, timeCalculatorAnswerUnit, 420, 318, getTextColor());

            for (KeyboardButton button : KeyboardLayout.TIME_CALCULATOR_BUTTONS) {
                button.render(guiGraphics);
            }
        }

        // Same layout as the time calculator, without a unit label.
        if (currentTab == TAB_CALCULATOR) {
            guiGraphics.fill(180, 287, 415, 308, 0xFF111111);
            guiGraphics.renderOutline(180, 287, 235, 21, 0xFFFFFFFF);
            guiGraphics.drawString(Minecraft.getInstance().font, calculatorInput, 186, 294, getTextColor());

            long blink = (System.currentTimeMillis() - calculatorCursorBlinkStart) % 1000L;
            if (blink < 500L) {
                String beforeCursor = calculatorInput.substring(0, calculatorCursorPosition);
                int cursorX = 186 + Minecraft.getInstance().font.width(beforeCursor);
                guiGraphics.fill(cursorX, 293, cursorX + 1, 304, 0xFFFFFFFF);
            }

            guiGraphics.fill(180, 311, 415, 331, 0xFF111111);
            guiGraphics.renderOutline(180, 311, 235, 20, 0xFF777777);
            guiGraphics.drawString(Minecraft.getInstance().font, calculatorAnswer, 186, 318, getTextColor());

            for (KeyboardButton button : KeyboardLayout.CALCULATOR_BUTTONS) {
                button.render(guiGraphics);
            }
        }

        // TAB_MAIN shows the English letter keys.
        if (currentTab == TAB_MAIN) {
            for (KeyboardButton b : KeyboardLayout.BUTTONS) {
                b.render(guiGraphics);
            }
        }
        // Each frame the settings buttons get a hitbox offset equal to the rounded scroll and a
        // clip to the visible area, so clicks match what is drawn and buttons scrolled out of view
        // cannot be hit.
        if (currentTab == TAB_SETTINGS) {
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(0, settingsScroll, 0);

            for (KeyboardButton b : KeyboardLayout.LANGUAGES) {
                b.setHitboxOffsetY(Math.round(settingsScroll));
                b.setClipped(true);
                b.setHitboxClip(SETTINGS_AREA_X, SETTINGS_AREA_Y,
                        SETTINGS_AREA_X + SETTINGS_AREA_WIDTH,
                        402D);
                b.render(guiGraphics);
            }
            for (KeyboardButton b : KeyboardLayout.CUSTOMIZATION_BUTTONS) {
                b.setHitboxOffsetY(Math.round(settingsScroll));
                b.setClipped(true);
                b.setHitboxClip(SETTINGS_AREA_X, SETTINGS_AREA_Y,
                        SETTINGS_AREA_X + SETTINGS_AREA_WIDTH,
                        402D);
                b.render(guiGraphics);
            }
            // Maps the size range 10 to 300 to progress 0 to 1: a size of 155 gives 0.5.
            KeyboardLayout.SLIDERS[SLIDER_KEYBOARD_SIZE].setProgress((keyboardSize - 10) / 290f);
            KeyboardLayout.SLIDERS[SLIDER_KEYBOARD_SIZE].setHitboxOffsetY(Math.round(settingsScroll));
            KeyboardLayout.SLIDERS[SLIDER_KEYBOARD_SIZE].setHitboxClip(SETTINGS_AREA_X, SETTINGS_AREA_Y,
                    SETTINGS_AREA_X + SETTINGS_AREA_WIDTH,
                    402D);
            KeyboardLayout.SLIDERS[SLIDER_KEYBOARD_SIZE].render(guiGraphics);
            guiGraphics.pose().popPose();
            guiGraphics.disableScissor();
        }
        // The "cts≡" button is drawn only while the pending theme is "custom"; mouseClicked skips
        // it under the same test.
        if (currentTab == TAB_KEYBOARD_TEXTURES) {
            for (KeyboardButton b : KeyboardLayout.TEXTURE_MENU_BUTTONS) {
                if (b.getText().equals("cts≡") && !"custom".equals(KeyboardTheme.getPending())) continue;
                b.render(guiGraphics);
            }
        }
        // Fixed buttons are reset to unscrolled and unclipped, then the design list is scrolled
        // and clipped, then the slider, divider line, colour picker and action buttons are drawn
        // on top.
        if (currentTab == TAB_CUSTOM_TEXTURE_SETTINGS) {
            for (KeyboardButton b : KeyboardLayout.CUSTOM_TEXTURE_SETTINGS_BUTTONS) {
                b.setHitboxOffsetY(0);
                b.setClipped(false);
                b.clearHitboxClip();
                b.render(guiGraphics);
            }
            // The design list is clipped to 188 to 275 by 288 to 402, and its hitboxes use the
            // same rectangle and scroll.
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(0, customTextureSettingsScroll, 0);
            int customScissorX1 = (int) keyboardScreenX(188D);
            int customScissorY1 = (int) keyboardScreenY(288D);
            int customScissorX2 = (int) keyboardScreenX(275D);
            int customScissorY2 = (int) keyboardScreenY(402D);
            guiGraphics.enableScissor(customScissorX1, customScissorY1, customScissorX2, customScissorY2);
            for (KeyboardButton b : KeyboardLayout.CUSTOM_DESIGN_BUTTONS) {
                b.setHitboxOffsetY(Math.round(customTextureSettingsScroll));
                b.setClipped(true);
                b.setHitboxClip(188, 288, 275, 402);
                b.render(guiGraphics);
            }
            guiGraphics.disableScissor();
            guiGraphics.pose().popPose();
            // Progress is the scroll divided by its -176 range: a scroll of -88 gives 0.5.
            KeyboardLayout.SLIDERS[SLIDER_CUSTOM_TEXTURE_SETTINGS_SCROLL].setProgress(-customTextureSettingsScroll / 176f);
            KeyboardLayout.SLIDERS[SLIDER_CUSTOM_TEXTURE_SETTINGS_SCROLL].render(guiGraphics);
            guiGraphics.blit(KeyboardTheme.texture("line.png"), 284, 276, 0f, 0f, 1, 120, 1, 120);
            // Drawn after the design list, outside its clip rectangle.
            renderCustomColorPicker(guiGraphics);
            for (KeyboardButton b : KeyboardLayout.CUSTOM_TEXTURE_SETTINGS_ACTION_BUTTONS) b.render(guiGraphics);
        }

        // Usage time is split into hours, minutes and seconds: 3725000 ms is 3725 s, shown as 1h
        // 2m 5s.
        if (currentTab == TAB_STATISTICS) {
            long usageSeconds = getTotalKeyboardUsageMillis() / 1000L;
            long hours = usageSeconds / 3600L;
            long minutes = (usageSeconds % 3600L) / 60L;
            long seconds = usageSeconds % 60L;
            String[] statisticLines = {
                    "Total Key Presses: " + getTotalButtonPresses(),
                    "Slider Uses: " + getTotalSliderUses(),
                    "Slider Distance: " + getTotalSliderPixels() + " px",
                    "Keyboard Usage Time: " + hours + "h " + minutes + "m " + seconds + "s",
                    "Most Used Language: " + getMostUsedLanguage(),
                    "Most Used Key: " + getMostUsedButton()
            };
            // Lines are placed 18 reference pixels apart starting at y 292.
            int statY = 292;
            for (String line : statisticLines) {
                guiGraphics.drawString(Minecraft.getInstance().font, line, 190, statY, getTextColor());
                statY += 18;
            }
            for (KeyboardButton b : KeyboardLayout.STATISTICS_BUTTONS) b.render(guiGraphics);
        }
        // Exactly one of the language layouts is drawn, matching currentTab.
        if (currentTab == TAB_GERMAN) {
            for (KeyboardButton b : KeyboardLayout.GERMAN) b.render(guiGraphics);
        }
        if (currentTab == TAB_UKRAINIAN) {
            for (KeyboardButton b : KeyboardLayout.UKRAINIAN) b.render(guiGraphics);
        }
        if (currentTab == TAB_FRENCH) {
            for (KeyboardButton b : KeyboardLayout.FRENCH) b.render(guiGraphics);
        }
        if (currentTab == TAB_SPANISH) {
            for (KeyboardButton b : KeyboardLayout.SPANISH) b.render(guiGraphics);
        }
        if (currentTab == TAB_RUSSIAN) {
            for (KeyboardButton b : KeyboardLayout.RUSSIAN) b.render(guiGraphics);
        }

        // Progress is the scroll divided by its -125 range.
        if (currentTab == TAB_SETTINGS) {
            KeyboardLayout.SLIDERS[SLIDER_SETTINGS_SCROLL].setProgress(-settingsScroll / 125f);
            KeyboardLayout.SLIDERS[SLIDER_SETTINGS_SCROLL].render(guiGraphics);
        }
        // The "calculator" button shows only on the two calculator tabs; the custom texture
        // settings tab shows only "CLOSE"; settings and statistics hide "±="; the texture menu
        // shows none of these buttons.
        for (KeyboardButton b : KeyboardLayout.systemButtons) {
            if (b.getText().equals("calculator") && currentTab != TAB_CALCULATOR && currentTab != TAB_CALCULATOR_TIME) continue;
            if (currentTab == TAB_CUSTOM_TEXTURE_SETTINGS) {
                if (!b.getText().equals("CLOSE")) continue;
            } else if (currentTab == TAB_SETTINGS || currentTab == TAB_STATISTICS) {
                if (b.getText().equals("±=")) continue;
            }
            if (currentTab == TAB_KEYBOARD_TEXTURES) continue;
            b.render(guiGraphics);
        }
        // The number row is shared by the English tab and every other language tab.
        if (currentTab == TAB_MAIN || currentTab == TAB_RUSSIAN || currentTab == TAB_GERMAN || currentTab == TAB_UKRAINIAN || currentTab == TAB_FRENCH || currentTab == TAB_SPANISH) {
            for (KeyboardButton b : KeyboardLayout.NUMBER_BUTTONS) {
                b.render(guiGraphics);
            }
        }
        // Control buttons are reset to unscrolled and unclipped every frame, then drawn only on
        // the symbol and language tabs.
        for (KeyboardButton b : KeyboardLayout.CONTROL_BUTTONS) {
            b.setHitboxOffsetY(0);
            b.setClipped(false);
        }
        if (currentTab != TAB_SETTINGS && currentTab != TAB_CALCULATOR && currentTab != TAB_CALCULATOR_TIME && currentTab != TAB_KEYBOARD_TEXTURES && currentTab != TAB_CUSTOM_TEXTURE_SETTINGS && currentTab != TAB_STATISTICS) {
            for (KeyboardButton b : KeyboardLayout.CONTROL_BUTTONS) {
                b.render(guiGraphics);
            }
        }
        float symbolScale = appliedKeyboardSize / 100f;
        float symbolResolutionScale = getResolutionScale();
        int scissorX1 = (int) ((305f + (SYMBOL_AREA_X - 305f) * symbolScale) * symbolResolutionScale);
        int scissorY1 = (int) ((337f + (SYMBOL_AREA_Y - 337f) * symbolScale) * symbolResolutionScale);
        int scissorX2 = (int) ((305f + (SYMBOL_AREA_X + SYMBOL_AREA_WIDTH - 305f) * symbolScale) * symbolResolutionScale);
        int scissorY2 = (int) ((337f + (SYMBOL_AREA_HEIGHT - 59f) * symbolScale) * symbolResolutionScale);

        guiGraphics.enableScissor(scissorX1, scissorY1, scissorX2, scissorY2);

        // The symbol list scrolls inside a clip rectangle derived from SYMBOL_AREA_*; its
        // translation is popped before the slider is drawn so the slider does not scroll.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0, symbolScroll, 0);

        // Main buttons are reset before and after the symbol list so they never keep the symbol
        // scroll offset.
        for (KeyboardButton b : KeyboardLayout.BUTTONS) {
            b.setHitboxOffsetY(0);
            b.setClipped(false);
        }

        // Symbol buttons get a hitbox offset equal to the scroll so clicks hit the button drawn
        // under the cursor.
        if (currentTab == TAB_SYMBOLS) {
            for (KeyboardButton b : KeyboardLayout.SYMBOL_BUTTONS) {
                b.setHitboxOffsetY(symbolScroll);
                b.setClipped(true);
                b.render(guiGraphics);
            }
        }
        for (KeyboardButton b : KeyboardLayout.BUTTONS) {
            b.setClipped(false);
            b.setHitboxOffsetY(0);
        }
        guiGraphics.pose().popPose();

        guiGraphics.disableScissor();

        // Progress is the scroll divided by its -82 range.
        if (currentTab == TAB_SYMBOLS) {
            KeyboardLayout.SLIDERS[SLIDER_SYMBOL_SCROLL].setProgress(-symbolScroll / 82f);
            KeyboardLayout.SLIDERS[SLIDER_SYMBOL_SCROLL].render(guiGraphics);
        }
        // Pops the pose pushed at the start of the frame, leaving the screen's transform as it
        // was.
        guiGraphics.pose().popPose();
    }

    /**
     * Default colour of an element when none is loaded: "1.", "3." and "9." share one colour, "5."
     * has another, and every other key is opaque white.
     */
    private static int getDefaultCustomColor(String key) {
        switch (key) {
            case "1.":
            case "3.":
            case "9.":
                return 0xFFFF3030;
            case "5.":
                return 0xFF764DFF;
            default:
                return 0xFFFFFFFF;
        }
    }

    /**
     * Adds only missing keys, so edits already in the working map are kept.
     */
    private static void ensureCustomColors() {
        for (String k : CUSTOM_COLOR_KEYS)
            customColors.putIfAbsent(k, getDefaultCustomColor(k));
    }

    /**
     * With the custom theme the text colour is element "11."; any other theme uses opaque white.
     */
    public static int getTextColor() {
        if ("custom".equals(KeyboardTheme.getCurrent())) {
            ensureCustomColors();
            return customColors.getOrDefault("11.", 0xFFFFFFFF);
        }
        return 0xFFFFFFFF;
    }

    /**
     * Hover text colour: element "12." under the custom theme, white otherwise.
     */
    public static int getTextHoverColor() {
        if ("custom".equals(KeyboardTheme.getCurrent())) {
            ensureCustomColors();
            return customColors.getOrDefault("12.", 0xFFFFFFFF);
        }
        return 0xFFFFFFFF;
    }

    /**
     * Pressed text colour: element "13." under the custom theme, otherwise 0xFFFF0000.
     */
    public static int getTextPressedColor() {
        if ("custom".equals(KeyboardTheme.getCurrent())) {
            ensureCustomColors();
            return customColors.getOrDefault("13.", 0xFFFF0000);
        }
        return 0xFFFF0000;
    }

    /**
     * Builds all thirteen working colours from the given map, using defaults for missing keys and
     * ignoring keys outside the list; a null map gives all defaults. Both maps end up equal and
     * clean, then textures are rebuilt and the picker is moved to the selected element.
     */
    public static void loadCustomElementColors(Map<String, Integer> colors) {
        customColors.clear();
        for (String k : CUSTOM_COLOR_KEYS) {
            Integer v = colors == null ? null : colors.get(k);
            // Alpha is forced to opaque, so a stored 0x00123456 becomes 0xFF123456.
            customColors.put(k, v == null ? getDefaultCustomColor(k) : (0xFF000000 | v));
        }
        savedCustomColors.clear();
        savedCustomColors.putAll(customColors);
        customColorsDirty = false;
        CustomTextureManager.rebuildAll();
        syncCustomColorPicker();
    }

    /**
     * Returns a copy of the committed colours; if nothing has been committed yet the working
     * colours stand in.
     */
    public static LinkedHashMap<String, Integer> getSavedCustomElementColors() {
        ensureCustomColors();
        if (savedCustomColors.isEmpty()) savedCustomColors.putAll(customColors);
        return new LinkedHashMap<>(savedCustomColors);
    }

    /**
     * Falls back from saved to working colour to opaque white.
     */
    public static int getSavedCustomElementColor(String key) {
        ensureCustomColors();
        Integer color = savedCustomColors.get(key);
        if (color == null) color = customColors.get(key);
        return color == null ? 0xFFFFFFFF : color;
    }

    /**
     * Converts HSV, each 0 to 1, to a 24-bit RGB value without alpha; h × 6 picks one of six hue
     * sectors. Example: h 0, s 1, v 1 gives 0xFF0000; h 1 also lands in sector 0 and gives the
     * same red.
     */
    private static int hsvRgb(float h, float sat, float val) {
        float c = val * sat;
        float x = c * (1f - Math.abs((h * 6f) % 2f - 1f));
        float m = val - c;
        float r, g, b;
        // c is the chroma, x the second-largest component and m the amount added to every channel
        // to reach the value.
        switch (((int) (h * 6f)) % 6) {
            case 0:
                r = c;
                g = x;
                b = 0f;
                break;
            case 1:
                r = x;
                g = c;
                b = 0f;
                break;
            case 2:
                r = 0f;
                g = c;
                b = x;
                break;
            case 3:
                r = 0f;
                g = x;
                b = c;
                break;
            case 4:
                r = x;
                g = 0f;
                b = c;
                break;
            default:
                r = c;
                g = 0f;
                b = x;
                break;
        }
        // Packs the channels as 0xRRGGBB; callers add alpha themselves.
        return (Math.round((r + m) * 255f) << 16)
                | (Math.round((g + m) * 255f) << 8)
                | Math.round((b + m) * 255f);
    }

    /**
     * Working colour of the element selected in the picker.
     */
    private static int currentCustomColor() {
        ensureCustomColors();
        return customColors.getOrDefault(selectedCustomTextureElement, 0xFFFFFFFF);
    }

    /**
     * Inverse of the HSV conversion, returning {hue, saturation, value} each from 0 to 1. Example:
     * 0x00FF00 gives green as the maximum with spread 1, so hue (0 - 0) + 2 = 2, divided by 6
     * gives 0.333, with saturation 1 and value 1.
     */
    private static float[] customRgbToHsv(int rgb) {
        float r = ((rgb >> 16) & 0xFF) / 255f;
        float g = ((rgb >> 8) & 0xFF) / 255f;
        float b = (rgb & 0xFF) / 255f;

        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float d = max - min;
        float h = 0f;

        // A grey, where all channels are equal, keeps hue 0.
        if (d != 0f) {
            if (max == r) h = ((g - b) / d) % 6f;
            else if (max == g) h = ((b - r) / d) + 2f;
            else h = ((r - g) / d) + 4f;
            h /= 6f;
            if (h < 0f) h += 1f;
        }

        // Black gives saturation 0 instead of dividing by zero.
        return new float[]{h, max == 0f ? 0f : d / max, max};
    }

    /**
     * Same six-sector formula as hsvRgb; renderCustomColorPicker uses it to paint the gradients.
     */
    private static int customHsvToRgb(float h, float sat, float val) {
        float c = val * sat;
        float x = c * (1f - Math.abs((h * 6f) % 2f - 1f));
        float m = val - c;
        float r, g, b;

        switch (((int) (h * 6f)) % 6) {
            case 0:
                r = c;
                g = x;
                b = 0f;
                break;
            case 1:
                r = x;
                g = c;
                b = 0f;
                break;
            case 2:
                r = 0f;
                g = c;
                b = x;
                break;
            case 3:
                r = 0f;
                g = x;
                b = c;
                break;
            case 4:
                r = x;
                g = 0f;
                b = c;
                break;
            default:
                r = c;
                g = 0f;
                b = x;
                break;
        }

        return (Math.round((r + m) * 255f) << 16)
                | (Math.round((g + m) * 255f) << 8)
                | Math.round((b + m) * 255f);
    }

    /**
     * Moves the picker's HSV state to the selected element's working colour so markers match it.
     */
    private static void syncCustomColorPicker() {
        float[] h = customRgbToHsv(currentCustomColor() & 0xFFFFFF);
        customHue = h[0];
        customSat = h[1];
        customVal = h[2];
    }

    /**
     * Changes only the working map; savedCustomColors stays unchanged until apply, so cancel can
     * restore it.
     */
    private static void setWorkingCustomColor(int rgb) {
        customColors.put(selectedCustomTextureElement, 0xFF000000 | (rgb & 0xFFFFFF));
        customColorsDirty = true;
        syncApplyButtonText();
    }

    public static boolean areCustomColorsDirty() {
        return customColorsDirty;
    }

    /**
     * Throws away uncommitted edits by copying the saved colours back, then moves the picker and
     * apply label to match.
     */
    public static void restoreCommittedCustomColors() {
        ensureCustomColors();
        customColors.clear();
        customColors.putAll(savedCustomColors);
        customColorsDirty = false;
        syncCustomColorPicker();
        syncApplyButtonText();
    }

    /**
     * Commits the working colours, clears the dirty mark, rebuilds custom textures and saves the
     * config.
     */
    public static void applyCustomElementColors() {
        ensureCustomColors();
        savedCustomColors.clear();
        savedCustomColors.putAll(customColors);
        customColorsDirty = false;
        syncApplyButtonText();
        CustomTextureManager.rebuildAll();
        KeyboardConfig.save();
    }

    /**
     * Finds the apply button under either label and sets the label from the dirty flag.
     */
    private static void syncApplyButtonText() {
        for (KeyboardButton b : KeyboardLayout.CUSTOM_TEXTURE_SETTINGS_ACTION_BUTTONS) {
            if (b.getText().equals("apply") || b.getText().equals("apply*")) {
                b.setText(customColorsDirty ? "apply*" : "apply");
            }
        }
    }

    /**
     * Reverse of keyboardScreenX: divides by the resolution scale, then undoes the size scale
     * about 305. Example: resolution 0.5 and size 200% map mouse x 7.5 to 15 and then to 305 + (15
     * - 305) / 2 = 160.
     */
    public static double toKeyboardReferenceX(double mouseX) {
        double baseMouseX = toBaseMouseX(mouseX);
        double centerX = 305D;
        return centerX + (baseMouseX - centerX) / getKeyboardScale();
    }

    public static double toKeyboardReferenceY(double mouseY) {
        double baseMouseY = toBaseMouseY(mouseY);
        double centerY = 337D;
        return centerY + (baseMouseY - centerY) / getKeyboardScale();
    }

    /**
     * Handles a click on the picker: the colour square sets saturation and value, the hue strip
     * sets hue and the swatches pick a preset. Each hit changes the working colour and returns
     * true; a miss returns false so other buttons can be tested.
     */
    private static boolean customPickerClick(double mouseX, double mouseY) {
        double referenceMouseX = toKeyboardReferenceX(mouseX);
        double referenceMouseY = toKeyboardReferenceY(mouseY);
        int x = 289, y = 306, w = 100, h = 40, hueX = 393, hueW = 8;
        if (referenceMouseX >= x && referenceMouseX <= x + w && referenceMouseY >= y && referenceMouseY <= y + h) {
            // Example: a click at reference (338.5, 326.5) gives saturation 49.5 / 99 = 0.5 and
            // value 1 - 20.5 / 39 ≈ 0.47, each clamped to 0 to 1.
            customSat = (float) Math.max(0D, Math.min(1D, (referenceMouseX - x) / (w - 1D)));
            customVal = (float) Math.max(0D, Math.min(1D, 1D - (referenceMouseY - y) / (h - 1D)));
            setWorkingCustomColor(hsvRgb(customHue, customSat, customVal));
            customSquareDrag = true;
            customHueDrag = false;
            return true;
        }
        // The hue strip runs from 0 at the top to 1 at the bottom, from x 393 to 401.
        if (referenceMouseX >= hueX && referenceMouseX <= hueX + hueW && referenceMouseY >= y && referenceMouseY <= y + h) {
            customHue = (float) Math.max(0D, Math.min(1D, (referenceMouseY - y) / (h - 1D)));
            setWorkingCustomColor(hsvRgb(customHue, customSat, customVal));
            customHueDrag = true;
            customSquareDrag = false;
            return true;
        }
        // Swatches are 8 pixels with 5-pixel gaps, six per row from y 365; choosing one also
        // resyncs hue, saturation and value from the preset.
        int presetSize = 8, presetGap = 5, presetY = 365;
        for (int i = 0; i < CUSTOM_COLOR_PRESETS.length; i++) {
            int px = x + (i % 6) * (presetSize + presetGap);
            int py = presetY + (i / 6) * (presetSize + presetGap);
            if (referenceMouseX >= px && referenceMouseX <= px + presetSize && referenceMouseY >= py && referenceMouseY <= py + presetSize) {
                setWorkingCustomColor(CUSTOM_COLOR_PRESETS[i]);
                syncCustomColorPicker();
                return true;
            }
        }
        return false;
    }

    /**
     * While a drag started on the picker, the mouse keeps changing the colour even outside the
     * picker because values are clamped to 0 to 1.
     */
    private static boolean customPickerDrag(double mouseX, double mouseY) {
        double referenceMouseX = toKeyboardReferenceX(mouseX);
        double referenceMouseY = toKeyboardReferenceY(mouseY);
        int x = 289, y = 306, w = 100, h = 40, hueX = 393, hueW = 8;
        if (customSquareDrag) {
            customSat = (float) Math.max(0D, Math.min(1D, (referenceMouseX - x) / (w - 1D)));
            customVal = (float) Math.max(0D, Math.min(1D, 1D - (referenceMouseY - y) / (h - 1D)));
            setWorkingCustomColor(hsvRgb(customHue, customSat, customVal));
            return true;
        }
        if (customHueDrag) {
            customHue = (float) Math.max(0D, Math.min(1D, (referenceMouseY - y) / (h - 1D)));
            setWorkingCustomColor(hsvRgb(customHue, customSat, customVal));
            return true;
        }
        return false;
    }

    /**
     * Draws the current colour with its hex code, the saturation and value square, the hue strip
     * with a marker, and the preset swatches.
     */
    private static void renderCustomColorPicker(GuiGraphics g) {
        Minecraft mc = Minecraft.getInstance();
        int x = 289, sy = 306, sw = 100, sh = 40, hx = 393, hw = 8;
        int rgb = currentCustomColor() & 0xFFFFFF;
        g.drawString(mc.font, "Current color:", x, 272, getTextColor());
        g.blit(KeyboardTheme.texture("color.png"), x, 282, 60, 20, 0f, 0f, 60, 20, 60, 20);
        g.fill(x + 4, 288, x + 12, 296, 0xFF000000 | rgb);
        g.drawString(mc.font, String.format(Locale.ROOT, "#%06X", rgb), x + 16, 289, getTextColor());
        // One column per saturation step at full value for the current hue.
        for (int px = 0; px < sw; px++) {
            int c = customHsvToRgb(customHue, px / (float) (sw - 1), 1f);
            g.fill(x + px, sy, x + px + 1, sy + sh, 0xFF000000 | c);
        }
        // Black rows whose alpha rises from 0 at the top to 255 at the bottom darken the square
        // downwards, matching value = 1 - y.
        for (int py = 0; py < sh; py++) {
            int a = Math.round((py / (float) (sh - 1)) * 255f);
            g.fill(x, sy + py, x + sw, sy + py + 1, a << 24);
        }
        g.renderOutline(x, sy, sw, sh, 0xFF333333);
        // Marker centred on the current saturation and value, using the same scale as
        // customPickerClick.
        int cx = x + Math.round(customSat * (sw - 1));
        int cy = sy + Math.round((1f - customVal) * (sh - 1));
        g.renderOutline(cx - 3, cy - 3, 6, 6, 0xFFFFFFFF);
        // Hue strip drawn row by row at full saturation and value.
        for (int py = 0; py < sh; py++) {
            int c = customHsvToRgb(py / (float) (sh - 1), 1f, 1f);
            g.fill(hx, sy + py, hx + hw, sy + py + 1, 0xFF000000 | c);
        }
        g.renderOutline(hx, sy, hw, sh, 0xFFFFFFFF);
        int hy = sy + Math.round(customHue * (sh - 1));
        g.fill(hx - 2, hy, hx + hw + 2, hy + 1, 0xFFFFFFFF);
        g.drawString(mc.font, "Preset colors", x, 352, getTextColor());
        int py0 = 365;
        // A swatch equal to the current colour, ignoring alpha, gets a white outline.
        for (int i = 0; i < CUSTOM_COLOR_PRESETS.length; i++) {
            int px = x + (i % 6) * 13;
            int py = py0 + (i / 6) * 13;
            g.fill(px, py, px + 8, py + 8, CUSTOM_COLOR_PRESETS[i]);
            if ((CUSTOM_COLOR_PRESETS[i] & 0xFFFFFF) == rgb)
                g.renderOutline(px - 1, py - 1, 10, 10, 0xFFFFFFFF);
        }
    }

    /**
     * Switches between the symbol tab and TAB_MAIN, so leaving symbols always returns to the
     * English layout.
     */
    public static void toggleSymbols() {
        if (currentTab == TAB_SYMBOLS) {
            currentTab = TAB_MAIN;
        } else {
            currentTab = TAB_SYMBOLS;
        }
    }

    public static int getSymbolScroll() { return symbolScroll; }

    /**
     * Maps the button's rectangle to screen space instead of the mouse to reference space, with
     * the centre at (305, 337.5); a non-positive scale reports no hit.
     */
    private static boolean isControlButtonOver(KeyboardButton button, double mouseX, double mouseY) {
        double scale = getKeyboardScale();
        double resolution = getResolutionScale();
        if (scale <= 0D || resolution <= 0D) return false;
        double screenX = resolution * (305D + scale * (button.getX() - 305D));
        double screenY = resolution * (337.5D + scale * (button.getY() - 337.5D));
        double screenW = resolution * scale * button.getWidth();
        double screenH = resolution * scale * button.getHeight();
        return mouseX >= screenX && mouseX <= screenX + screenW
                && mouseY >= screenY && mouseY <= screenY + screenH;
    }

    /**
     * Routes a mouse press to the first matching target in a fixed order; each hit presses or
     * starts a drag and cancels the event so the screen underneath does not get the click.
     */
    @SubscribeEvent
    public static void mouseClicked(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!enabled) return;

        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();
        double baseMouseX = toBaseMouseX(mouseX);
        double baseMouseY = toBaseMouseY(mouseY);
        // Symbol buttons get the current scroll offset before the hit test, since the click can
        // come before the next frame updates them.
        if (currentTab == TAB_SYMBOLS) {
            for (KeyboardButton button : KeyboardLayout.SYMBOL_BUTTONS) {
                button.setHitboxOffsetY(symbolScroll);
                button.setClipped(true);
                if (button.isMouseOver(mouseX, mouseY)) {
                    button.press();
                    event.setCanceled(true);
                    return;
                }
            }
        }
        // Control buttons are tested only on the symbol and language tabs. The "SLIDER" control
        // starts a drag, counts a slider use and stores the start position for the distance count;
        // any other control is pressed.
        if (currentTab != TAB_SETTINGS && currentTab != TAB_CALCULATOR && currentTab != TAB_CALCULATOR_TIME && currentTab != TAB_KEYBOARD_TEXTURES && currentTab != TAB_CUSTOM_TEXTURE_SETTINGS && currentTab != TAB_STATISTICS) {
            for (KeyboardButton button : KeyboardLayout.CONTROL_BUTTONS) {
                if (isControlButtonOver(button, mouseX, mouseY)) {
                    if ("SLIDER".equals(button.getText())) {
                        button.startDrag();
                        totalSliderUses++;
                        lastSliderMouseX = toBaseMouseX(mouseX);
                        lastSliderMouseY = toBaseMouseY(mouseY);
                    } else {
                        button.press();
                    }
                    event.setCanceled(true);
                    return;
                }
            }
        }

        // A click in the input box only moves the cursor.
        if (currentTab == TAB_CALCULATOR && isCalculatorInputMouseOver(mouseX, mouseY)) {
            setCalculatorCursorFromMouse(mouseX, mouseY);
            event.setCanceled(true);
            return;
        }

        if (currentTab == TAB_CALCULATOR_TIME && isTimeCalculatorInputMouseOver(mouseX, mouseY)) {
            setTimeCalculatorCursorFromMouse(mouseX, mouseY);
            event.setCanceled(true);
            return;
        }
        // Sliders are looked up in reference coordinates among those drawn in the last frame, and
        // only on tabs that have them.
        double sliderReferenceMouseX = 305D + (baseMouseX - 305D) / getKeyboardScale();
        double sliderReferenceMouseY = 337D + (baseMouseY - 337D) / getKeyboardScale();
        if (currentTab == TAB_SETTINGS || currentTab == TAB_SYMBOLS || currentTab == TAB_CUSTOM_TEXTURE_SETTINGS) {
            KeyboardSlider autoSlider = KeyboardButtonRegistry.findRenderedSliderAt(sliderReferenceMouseX, sliderReferenceMouseY);
            if (autoSlider != null) {
                draggingSlider = true;
                // The registry's slider index is later used to index KeyboardLayout.SLIDERS,
                // so both lists must hold the sliders in the same order.
                activeSliderIndex = KeyboardButtonRegistry.getAllSliders().indexOf(autoSlider);
                recordSliderUse();
                lastSliderMouseX = toBaseMouseX(event.getMouseX());
                lastSliderMouseY = toBaseMouseY(event.getMouseY());
                event.setCanceled(true);
                return;
            }
        }
        // Only the layout of the current language tab is tested.
        if (currentTab == TAB_MAIN) {
            for (KeyboardButton button : KeyboardLayout.BUTTONS) {
                if (button.isMouseOver(mouseX, mouseY)) {
                    button.press();
                    event.setCanceled(true);
                    return;
                }
            }
        }
        if (currentTab == TAB_RUSSIAN) {
            for (KeyboardButton button : KeyboardLayout.RUSSIAN) {
                if (button.isMouseOver(mouseX, mouseY)) {
                    button.press();
                    event.setCanceled(true);
                    return;
                }
            }
        }
        if (currentTab == TAB_GERMAN) {
            for (KeyboardButton button : KeyboardLayout.GERMAN) {
                if (button.isMouseOver(mouseX, mouseY)) {
                    button.press();
                    event.setCanceled(true);
                    return;
                }
            }
        }
        if (currentTab == TAB_UKRAINIAN) {
            for (KeyboardButton button : KeyboardLayout.UKRAINIAN) {
                if (button.isMouseOver(mouseX, mouseY)) {
                    button.press();
                    event.setCanceled(true);
                    return;
                }
            }
        }
        if (currentTab == TAB_FRENCH) {
            for (KeyboardButton button : KeyboardLayout.FRENCH) {
                if (button.isMouseOver(mouseX, mouseY)) {
                    button.press();
                    event.setCanceled(true);
                    return;
                }
            }
        }
        if (currentTab == TAB_SPANISH) {
            for (KeyboardButton button : KeyboardLayout.SPANISH) {
                if (button.isMouseOver(mouseX, mouseY)) {
                    button.press();
                    event.setCanceled(true);
                    return;
                }
            }
        }
        // The "SLIDER" control is tested again here with the button's own hit test.
        for (KeyboardButton button : KeyboardLayout.CONTROL_BUTTONS) {
            if (button.getText().equals("SLIDER") && button.isMouseOver(mouseX, mouseY)) {
                button.startDrag();
                totalSliderUses++;
                lastSliderMouseX = toBaseMouseX(event.getMouseX());
                lastSliderMouseY = toBaseMouseY(event.getMouseY());
                event.setCanceled(true);
                return;
            }
        }
        // Presses on the texture menu are captured so mouseReleased knows which tab they began on.
        if (currentTab == TAB_KEYBOARD_TEXTURES) {
            for (KeyboardButton button : KeyboardLayout.TEXTURE_MENU_BUTTONS) {
                if (button.getText().equals("cts≡") && !"custom".equals(KeyboardTheme.getPending())) continue;
                if (button.isMouseOver(mouseX, mouseY)) {
                    capturedMouseButton = button;
                    capturedMouseTab = currentTab;
                    button.press();
                    event.setCanceled(true);
                    return;
                }
            }
        }
        // Fixed buttons of the custom texture tab are tested before the picker.
        if (currentTab == TAB_CUSTOM_TEXTURE_SETTINGS) {
            for (KeyboardButton button : KeyboardLayout.CUSTOM_TEXTURE_SETTINGS_BUTTONS) {
                if (button.isMouseOver(mouseX, mouseY)) {
                    capturedMouseButton = button;
                    capturedMouseTab = currentTab;
                    button.press();
                    event.setCanceled(true);
                    return;
                }
            }
        }
        // The picker comes before the apply and cancel buttons, which are also captured.
        if (currentTab == TAB_CUSTOM_TEXTURE_SETTINGS) {
            if (customPickerClick(mouseX, mouseY)) {
                event.setCanceled(true);
                return;
            }
            for (KeyboardButton button : KeyboardLayout.CUSTOM_TEXTURE_SETTINGS_ACTION_BUTTONS) {
                if (button.isMouseOver(mouseX, mouseY)) {
                    capturedMouseButton = button;
                    capturedMouseTab = currentTab;
                    if ("cts_apply".equals(button.getText())) applyCustomElementColors();
                    else if ("cts_cancel".equals(button.getText())) restoreCommittedCustomColors();
                    button.press();
                    event.setCanceled(true);
                    return;
                }
            }
        }
        // Choosing a design button first discards uncommitted edits of the previous element, then
        // selects the key before the first space of its label (a label "3. x" selects "3.") and
        // moves the picker to its colour.
        if (currentTab == TAB_CUSTOM_TEXTURE_SETTINGS) for (KeyboardButton button : KeyboardLayout.CUSTOM_DESIGN_BUTTONS) if (button.isMouseOver(mouseX, mouseY)) {
            restoreCommittedCustomColors();
            selectedCustomTextureElement = button.getText().substring(0, button.getText().indexOf(' '));
            syncCustomColorPicker();
            button.press();
            event.setCanceled(true);
            return;
        }
        // Time calculator and calculator keys are tested after the texture tabs.
        if (currentTab == TAB_CALCULATOR_TIME) {
            for (KeyboardButton button : KeyboardLayout.TIME_CALCULATOR_BUTTONS) {
                if (button.isMouseOver(mouseX, mouseY)) {
                    button.press();
                    event.setCanceled(true);
                    return;
                }
            }
        }
        if (currentTab == TAB_CALCULATOR) {
            for (KeyboardButton button : KeyboardLayout.CALCULATOR_BUTTONS) {
                if (button.isMouseOver(mouseX, mouseY)) {
                    button.press();
                    event.setCanceled(true);
                    return;
                }
            }
        }
        if (currentTab == TAB_CUSTOM_TEXTURE_SETTINGS) for (KeyboardButton button : KeyboardLayout.CUSTOM_TEXTURE_SETTINGS_BUTTONS) if (button.getText().equals("cts<<") && button.isMouseOver(mouseX, mouseY)) {
            button.release();
            currentTab = TAB_KEYBOARD_TEXTURES;
            event.setCanceled(true);
            return;
        }
        // Statistics buttons are pressed here; the "s<<" back action happens on release.
        if (currentTab == TAB_STATISTICS) {
            for (KeyboardButton button : KeyboardLayout.STATISTICS_BUTTONS) {
                if (button.isMouseOver(mouseX, mouseY)) {
                    button.press();
                    event.setCanceled(true);
                    return;
                }
            }
        }
        // Same visibility filter as in renderScreen for the calculator button, the custom texture
        // tab, "±=" on settings and the texture menu.
        for (KeyboardButton button : KeyboardLayout.systemButtons) {
            if (button.getText().equals("calculator") && currentTab != TAB_CALCULATOR && currentTab != TAB_CALCULATOR_TIME) continue;
            if (currentTab == TAB_CUSTOM_TEXTURE_SETTINGS) continue;
            if (currentTab == TAB_SETTINGS && button.getText().equals("±=")) continue;
            if (currentTab == TAB_KEYBOARD_TEXTURES) continue;
            if (button.isMouseOver(mouseX, mouseY)) {
                button.press();
                event.setCanceled(true);
                return;
            }
        }
        // The number row is clickable only where it is drawn.
        if (currentTab == TAB_MAIN || currentTab == TAB_RUSSIAN || currentTab == TAB_GERMAN || currentTab == TAB_UKRAINIAN || currentTab == TAB_FRENCH || currentTab == TAB_SPANISH) {
            for (KeyboardButton button : KeyboardLayout.NUMBER_BUTTONS) {
                if (button.isMouseOver(mouseX, mouseY)) {
                    button.press();
                    event.setCanceled(true);
                    return;
                }
            }
        }
        // Settings buttons respond only to clicks inside the visible settings area; customisation
        // buttons are tested before language buttons.
        if (currentTab == TAB_SETTINGS) {
            double visibleSettingsX = 305D + (baseMouseX - 305D) / getKeyboardScale();
            double visibleSettingsY = 337D + (baseMouseY - 337D) / getKeyboardScale();
            if (visibleSettingsX >= SETTINGS_AREA_X && visibleSettingsX <= SETTINGS_AREA_X + SETTINGS_AREA_WIDTH
                    && visibleSettingsY >= SETTINGS_AREA_Y && visibleSettingsY <= SETTINGS_AREA_Y + SETTINGS_AREA_HEIGHT) {
                for (KeyboardButton button : KeyboardLayout.CUSTOMIZATION_BUTTONS) {
                    if (button.isMouseOver(mouseX, mouseY)) {
                        button.press();
                        event.setCanceled(true);
                        return;
                    }
                }
                for (KeyboardButton button : KeyboardLayout.LANGUAGES) {
                    if (button.isMouseOver(mouseX, mouseY)) {
                        button.press();
                        event.setCanceled(true);
                        return;
                    }
                }
            }
            if (currentTab != TAB_SETTINGS && currentTab != TAB_CALCULATOR && currentTab != TAB_CALCULATOR_TIME && currentTab != TAB_KEYBOARD_TEXTURES && currentTab != TAB_CUSTOM_TEXTURE_SETTINGS) {
                for (KeyboardButton button : KeyboardLayout.CONTROL_BUTTONS) {
                    if (button.isMouseOver(mouseX, mouseY)) {
                        button.press();
                        event.setCanceled(true);
                        return;
                    }
                }
            }
            if (currentTab == TAB_CALCULATOR_TIME) {
                for (KeyboardButton button : KeyboardLayout.TIME_CALCULATOR_BUTTONS) {
                    if (button.isMouseOver(mouseX, mouseY)) {
                        button.press();
                        event.setCanceled(true);
                        return;
                    }
                }
            }
            if (currentTab == TAB_CALCULATOR) {
                for (KeyboardButton button : KeyboardLayout.CALCULATOR_BUTTONS) {
                    if (button.isMouseOver(mouseX, mouseY)) {
                        button.press();
                        event.setCanceled(true);
                        return;
                    }
                }
            }

            // Any other button drawn this frame is pressed through the registry.
            KeyboardButton genericButton = KeyboardButtonRegistry.findRenderedButtonAt(mouseX, mouseY);
            if (genericButton != null) {
                genericButton.press();
                event.setCanceled(true);
                return;
            }
            // Uses the same reference mapping as the other hit tests.
            float blockScale = getKeyboardScale();
            double blockMouseX = 305D + (baseMouseX - 305D) / blockScale;
            double blockMouseY = 337D + (baseMouseY - 337D) / blockScale;

            // Swallow clicks that land anywhere on the keyboard panel
            if (blockMouseX >= 160 && blockMouseX <= 450 && blockMouseY >= 270 && blockMouseY <= 405) {
                event.setCanceled(true);
                return;
            }
        }
    }

    /**
     * Ends drags and releases buttons when the mouse is let go, finishing tab changes that happen
     * on release.
     */
    @SubscribeEvent
    public static void mouseReleased(ScreenEvent.MouseButtonReleased.Pre event) {
        // Cleared before the enabled check so a picker drag cannot outlive the keyboard being
        // hidden.
        customSquareDrag = false;
        customHueDrag = false;
        if (!enabled) return;
        // Only the end of a size-slider drag applies and stores the new size, so the keyboard is
        // not rescaled under the cursor while dragging.
        if (draggingSlider && activeSliderIndex == SLIDER_KEYBOARD_SIZE) {
            appliedKeyboardSize = keyboardSize;
            KeyboardConfig.setKeyboardSize(keyboardSize);
        }

        draggingSlider = false;
        activeSliderIndex = -1;

        draggingScale = false;

        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();

        draggingScroll = false;

        // The captured button is taken and cleared first so it is handled at most once.
        if (capturedMouseButton != null) {
            KeyboardButton captured = capturedMouseButton;
            int capturedTab = capturedMouseTab;
            capturedMouseButton = null;
            capturedMouseTab = -1;

            // The custom texture "cts<<" button returns to the texture menu on release.
            if (capturedTab == TAB_CUSTOM_TEXTURE_SETTINGS && captured.getText().equals("cts<<")) {
                captured.release();
                currentTab = TAB_KEYBOARD_TEXTURES;
                event.setCanceled(true);
                return;
            }
            // If a press changed tabs, only that button is released and the release goes no
            // further, so it cannot trigger buttons on the new tab.
            if (capturedTab != currentTab) {
                captured.release();
                event.setCanceled(true);
                return;
            }
        }
        // "t<<" on the texture menu returns to settings when released over it.
        if (currentTab == TAB_KEYBOARD_TEXTURES) {
            for (KeyboardButton button : KeyboardLayout.TEXTURE_MENU_BUTTONS) {
                if (button.getText().equals("t<<") && button.isMouseOver(mouseX, mouseY)) {
                    button.release();
                    currentTab = TAB_SETTINGS;
                    event.setCanceled(true);
                    return;
                }
            }
        }
        // "s<<" on the statistics tab returns to settings when released over it.
        if (currentTab == TAB_STATISTICS) {
            for (KeyboardButton button : KeyboardLayout.STATISTICS_BUTTONS) {
                if (button.getText().equals("s<<") && button.isMouseOver(mouseX, mouseY)) {
                    button.release();
                    currentTab = TAB_SETTINGS;
                    event.setCanceled(true);
                    return;
                }
            }
        }
        // Every other release lets go of every registered button and control button.
        KeyboardButtonRegistry.releaseAll();
        for (KeyboardButton button : KeyboardLayout.CONTROL_BUTTONS) {
            button.release();
        }

        // Ends any drag of the "SLIDER" control.
        for (KeyboardButton button : KeyboardLayout.CONTROL_BUTTONS) {
            if (button.getText().equals("SLIDER")) {
                button.stopDrag();
            }
        }

        // A release over the "←" control is cancelled so the screen underneath does not receive
        // it.
        for (KeyboardButton button : KeyboardLayout.CONTROL_BUTTONS) {
            if (isControlButtonOver(button, mouseX, mouseY)) {
                if (button.getText().equals("←")) {
                    button.release();
                    event.setCanceled(true);
                    return;
                }
            }
        }
    }

    /**
     * Moves whatever drag mouseClicked started; it does not check enabled and relies on the drag
     * flags, which mouseReleased clears.
     */
    @SubscribeEvent
    public static void mouseDragged(ScreenEvent.MouseDragged.Pre event) {
        // A picker drag has priority over sliders on the custom texture tab.
        if (currentTab == TAB_CUSTOM_TEXTURE_SETTINGS && (customSquareDrag || customHueDrag)) {
            customPickerDrag(event.getMouseX(), event.getMouseY());
            event.setCanceled(true);
            return;
        }
        // Sums the straight-line distance moved in base coordinates for the statistics. Example:
        // moving from (100, 100) to (103, 104) adds 5.
        if (draggingSlider && activeSliderIndex >= 0) {
            double currentSliderMouseX = toBaseMouseX(event.getMouseX());
            double currentSliderMouseY = toBaseMouseY(event.getMouseY());
            recordSliderPixels(Math.sqrt(Math.pow(currentSliderMouseX - lastSliderMouseX, 2D)
                    + Math.pow(currentSliderMouseY - lastSliderMouseY, 2D)));
            lastSliderMouseX = currentSliderMouseX;
            lastSliderMouseY = currentSliderMouseY;
            float scale = getKeyboardScale();
            // Converted to reference space, which is the space slider progress is measured in.
            double referenceMouseX = 305D + (toBaseMouseX(event.getMouseX()) - 305D) / scale;
            double referenceMouseY = 337D + (toBaseMouseY(event.getMouseY()) - 337D) / scale;
            KeyboardSlider slider = KeyboardLayout.SLIDERS[activeSliderIndex];
            float progress = slider.getProgressFromMouse(referenceMouseX, referenceMouseY);
            slider.setProgress(progress);
            // Each slider maps progress to its own value: size is 10 + progress × 290, so 0.5
            // gives 155; the symbol, settings and custom design scrolls are -82, -125 and -176
            // times the progress.
            if (activeSliderIndex == SLIDER_KEYBOARD_SIZE) {
                keyboardSize = 10 + Math.round(progress * 290f);
            } else if (activeSliderIndex == SLIDER_SYMBOL_SCROLL) {
                symbolScroll = -Math.round(progress * 82f);
            } else if (activeSliderIndex == SLIDER_SETTINGS_SCROLL) {
                settingsScroll = -Math.round(progress * 125f);
            } else if (activeSliderIndex == SLIDER_CUSTOM_TEXTURE_SETTINGS_SCROLL) {
                customTextureSettingsScroll = -Math.round(progress * 176f);
            }
            event.setCanceled(true);
            return;
        }
        if (draggingScale) {
            double x = toBaseMouseX(event.getMouseX()) - guiOffsetX;
            updateScale(x);
            event.setCanceled(true);
            return;
        }
    }

    /**
     * Releases every button known to the registry.
     */
    public static void releaseAllButtons() {
        KeyboardButtonRegistry.releaseAll();
    }
    private static void updateScale(double mouseX) {
        float percent = (float) ((mouseX - scaleSliderX) / 125f);
        keyboardScale = SCALE_MIN + (int) (percent * (SCALE_MAX - SCALE_MIN));

        if (keyboardScale < SCALE_MIN) keyboardScale = SCALE_MIN;
        if (keyboardScale > SCALE_MAX) keyboardScale = SCALE_MAX;
    }


    /**
     * Moves to the next enabled language after the current one, wrapping from Spanish to English,
     * and shows its tab. Example: English and German enabled with English current skips Russian
     * and picks German.
     */
    public static void nextLanguage() {
        int start = currentLanguage;
        // Each candidate is checked before the loop test, so when the current language is the only
        // one enabled the loop comes back to it and shows its tab; with none enabled,
        // currentLanguage ends where it started and the tab is unchanged.
        do {
            currentLanguage++;
            if (currentLanguage > LANG_SPANISH) currentLanguage = LANG_ENGLISH;
            if (currentLanguage == LANG_ENGLISH && langEng) {
                currentTab = TAB_MAIN;
                return;
            }
            if (currentLanguage == LANG_RUSSIAN && langRus) {
                currentTab = TAB_RUSSIAN;
                return;
            }
            if (currentLanguage == LANG_GERMAN && langGer) {
                currentTab = TAB_GERMAN;
                return;
            }
            if (currentLanguage == LANG_UKRAINIAN && langUkr) {
                currentTab = TAB_UKRAINIAN;
                return;
            }
            if (currentLanguage == LANG_FRENCH && langFre) {
                currentTab = TAB_FRENCH;
                return;
            }
            if (currentLanguage == LANG_SPANISH && langSpa) {
                currentTab = TAB_SPANISH;
                return;
            }
        } while (currentLanguage != start);
    }
}
