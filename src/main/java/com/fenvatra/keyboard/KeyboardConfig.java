/*
 * Persists the on-screen keyboard's settings and usage statistics as pretty-printed JSON in
 * config/keyboard.json. It mirrors them between a private ConfigData object and static state on
 * KeyboardOverlay and KeyboardTheme. load must run first: it sets the file path, reads or creates
 * the file, checks the size and theme, and pushes every value into the overlay. save goes the
 * other way, copying the overlay's current state into ConfigData before writing, so after loading
 * the overlay holds the values that count. The setters clamp or normalize their input, update both
 * sides, then save.
 */
package com.fenvatra.keyboard;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvatra.keyboard.client.KeyboardOverlay;
import com.fenvatra.keyboard.client.KeyboardTheme;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;

public class KeyboardConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static Path configPath;
    private static final int DEFAULT_KEYBOARD_SIZE = 100;
    private static ConfigData data;

    public static void load() {
        configPath = Path.of("config", "keyboard.json");

        try {
            // Creating the parent directory first lets the later write succeed when the config
            // folder does not exist yet.
            Files.createDirectories(configPath.getParent());

            if (!Files.exists(configPath)) {
                data = new ConfigData();
                data.keyboardSize = DEFAULT_KEYBOARD_SIZE;
                // save refills data from the overlay's current fields before writing, so the new
                // file holds whatever the overlay has at this point.
                save();
                keyboard.LOGGER.info("Keyboard config created with default size: {}%", DEFAULT_KEYBOARD_SIZE);
            } else {
                String json = Files.readString(configPath);
                // Gson builds ConfigData through its no-arg constructor, so keys missing from the
                // file keep the field initializers; an empty file yields null, handled below.
                data = GSON.fromJson(json, ConfigData.class);
                if (data == null) {
                    data = new ConfigData();
                }

                // The accepted range is 10 to 300 inclusive, the same bounds setKeyboardSize
                // clamps to; a stored 350 or 5 becomes 100 and is written back.
                if (data.keyboardSize < 10 || data.keyboardSize > 300) {
                    data.keyboardSize = DEFAULT_KEYBOARD_SIZE;
                    save();
                }

                keyboard.LOGGER.info("Keyboard config loaded. Size: {}%", data.keyboardSize);
            }

            // A JSON null or empty theme falls back to "default" before it reaches KeyboardTheme.
            if (data.keyboardTheme == null || data.keyboardTheme.isEmpty()) {
                data.keyboardTheme = "default";
            }

            // From here values flow one way into the overlay; applyKeyboardSize runs after the
            // size is assigned so it works from the new value.
            KeyboardTheme.setCurrent(data.keyboardTheme);
            KeyboardOverlay.keyboardSize = data.keyboardSize;
            KeyboardOverlay.applyKeyboardSize();
            KeyboardOverlay.langRus = data.langRus;
            KeyboardOverlay.langEng = data.langEng;
            KeyboardOverlay.langUkr = data.langUkr;
            KeyboardOverlay.langFre = data.langFre;
            KeyboardOverlay.langGer = data.langGer;
            KeyboardOverlay.langSpa = data.langSpa;
            KeyboardOverlay.setTimeCalculatorOutputUnit(data.timeCalculatorOutputUnit);
            KeyboardOverlay.loadStatistics(
                    data.totalButtonPresses,
                    data.totalSliderUses,
                    data.totalSliderPixels,
                    data.totalKeyboardUsageMillis,
                    data.languageLetterPresses,
                    data.buttonUsage
            );
            KeyboardOverlay.loadCustomElementColors(data.customElementColors);
            try {
                // A missing or non-numeric memory string makes the BigDecimal constructor throw,
                // and memory restarts at zero instead of failing the whole load.
                KeyboardOverlay.setCalculatorMemory(new BigDecimal(data.calculatorMemory));
            } catch (Exception e) {
                KeyboardOverlay.setCalculatorMemory(BigDecimal.ZERO);
            }
            // With every language flag false, ConfigData is rebuilt with its defaults (RUS and ENG
            // on) while keeping the current size and theme. The flags are copied to the overlay, a
            // language is selected and the repaired state is saved. Otherwise a true result from
            // ensureValidLanguageState also triggers a save.
            if (KeyboardOverlay.getEnabledLanguageCount() == 0) {
                keyboard.LOGGER.warn("Keyboard config has all languages disabled; recreating config with defaults");
                data = new ConfigData();
                data.keyboardSize = KeyboardOverlay.keyboardSize;
                data.keyboardTheme = KeyboardTheme.getCurrent();
                KeyboardOverlay.langRus = data.langRus;
                KeyboardOverlay.langEng = data.langEng;
                KeyboardOverlay.langUkr = data.langUkr;
                KeyboardOverlay.langFre = data.langFre;
                KeyboardOverlay.langGer = data.langGer;
                KeyboardOverlay.langSpa = data.langSpa;
                KeyboardOverlay.selectFirstEnabledLanguage();
                save();
            } else if (KeyboardOverlay.ensureValidLanguageState()) {
                save();
            }

        } catch (Exception e) {
            // Any failure above, including one in the overlay calls, lands here: the overlay gets
            // the default size with RUS and ENG only, and save writes that state, while theme and
            // statistics stay as the overlay holds them.
            keyboard.LOGGER.error("Failed to load keyboard config", e);
            data = new ConfigData();
            data.keyboardSize = DEFAULT_KEYBOARD_SIZE;
            KeyboardOverlay.keyboardSize = DEFAULT_KEYBOARD_SIZE;
            KeyboardOverlay.applyKeyboardSize();
            KeyboardOverlay.langRus = true;
            KeyboardOverlay.langEng = true;
            KeyboardOverlay.langUkr = false;
            KeyboardOverlay.langFre = false;
            KeyboardOverlay.langGer = false;
            KeyboardOverlay.langSpa = false;
            KeyboardOverlay.selectFirstEnabledLanguage();
            save();
        }
    }

    public static void save() {
        // configPath is null until load runs, so before then nothing is written.
        if (configPath == null) return;

        try {
            if (data == null) {
                data = new ConfigData();
            }
            // Every field is overwritten from KeyboardOverlay and KeyboardTheme, so a value set
            // only on data is lost unless the overlay holds it too.
            data.keyboardSize = KeyboardOverlay.keyboardSize;
            data.keyboardTheme = KeyboardTheme.getCurrent();
            data.langRus = KeyboardOverlay.langRus;
            data.langEng = KeyboardOverlay.langEng;
            data.langUkr = KeyboardOverlay.langUkr;
            data.langFre = KeyboardOverlay.langFre;
            data.langGer = KeyboardOverlay.langGer;
            data.langSpa = KeyboardOverlay.langSpa;
            data.timeCalculatorOutputUnit = KeyboardOverlay.getTimeCalculatorOutputUnit();
            data.calculatorMemory = KeyboardOverlay.getCalculatorMemory().toPlainString();
            data.totalButtonPresses = KeyboardOverlay.getTotalButtonPresses();
            data.totalSliderUses = KeyboardOverlay.getTotalSliderUses();
            data.totalSliderPixels = KeyboardOverlay.getTotalSliderPixels();
            data.totalKeyboardUsageMillis = KeyboardOverlay.getTotalKeyboardUsageMillis();
            data.languageLetterPresses = KeyboardOverlay.getLanguageLetterPresses();
            data.buttonUsage = KeyboardOverlay.getButtonUsage();
            data.customElementColors = KeyboardOverlay.getSavedCustomElementColors();

            String json = GSON.toJson(data);
            Files.writeString(configPath, json);
            keyboard.LOGGER.info("Keyboard config saved. Size: {}%, RUS: {}, ENG: {}, UKR: {}, FRE: {}, GER: {}, SPA: {}",
                    data.keyboardSize,
                    data.langRus,
                    data.langEng,
                    data.langUkr,
                    data.langFre,
                    data.langGer,
                    data.langSpa);
        } catch (IOException e) {
            // Only IOException is caught; an exception from the overlay getters reaches the
            // caller.
            keyboard.LOGGER.error("Failed to save keyboard config", e);
        }
    }

    public static void setKeyboardTheme(String theme) {
        // Only quartz_gold, painting and custom are kept; null or any other name becomes default.
        if (theme == null || (!theme.equals("quartz_gold") && !theme.equals("painting") && !theme.equals("custom"))) {
            theme = "default";
        }

        KeyboardTheme.setCurrent(theme);
        if (data == null) {
            data = new ConfigData();
        }
        data.keyboardTheme = theme;
        save();
    }

    public static int getKeyboardSize() {
        // Before anything has created data, the default 100 is reported.
        if (data == null) return DEFAULT_KEYBOARD_SIZE;
        return data.keyboardSize;
    }

    public static void setKeyboardSize(int size) {
        // Clamps rather than rejects: 5 becomes 10 and 400 becomes 300, then data, overlay and
        // file are all updated.
        if (size < 10) size = 10;
        if (size > 300) size = 300;

        if (data == null) {
            data = new ConfigData();
        }
        data.keyboardSize = size;
        KeyboardOverlay.keyboardSize = size;
        KeyboardOverlay.applyKeyboardSize();
        save();
    }

    /**
     * Shape of the JSON file, with each field written under a key of the same name; the
     * initializers are the defaults for a new or partial file.
     */
    private static class ConfigData {
        private int keyboardSize = DEFAULT_KEYBOARD_SIZE;
        private String keyboardTheme = "default";
        private boolean langRus = true;
        private boolean langEng = true;
        private boolean langUkr = false;
        private boolean langFre = false;
        private boolean langGer = false;
        private boolean langSpa = false;
        private String timeCalculatorOutputUnit = "min";
        private String calculatorMemory = "0";
        private long totalButtonPresses = 0L;
        private long totalSliderUses = 0L;
        private double totalSliderPixels = 0.0D;
        private long totalKeyboardUsageMillis = 0L;
        private long[] languageLetterPresses = new long[6];
        private LinkedHashMap<String, Long> buttonUsage = new LinkedHashMap<>();
        private LinkedHashMap<String, Integer> customElementColors = new LinkedHashMap<>();
    }
}
