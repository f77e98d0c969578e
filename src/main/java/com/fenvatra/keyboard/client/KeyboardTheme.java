/*
 * Holds the keyboard's texture theme as a committed value and a pending value, and maps GUI
 * texture file names to resource locations for the committed theme. A selection flow copies
 * current into pending with beginSelection, edits pending, then either applies or cancels it.
 * setCurrent sets both values at once. Any unrecognised theme name falls back to the default.
 */
package com.fenvatra.keyboard.client;

import com.fenvatra.keyboard.keyboard;

import net.minecraft.resources.ResourceLocation;

public final class KeyboardTheme {
    public static final String DEFAULT = "default";
    public static final String QUARTZ_GOLD = "quartz_gold";
    public static final String PAINTING = "painting";
    public static final String CUSTOM = "custom";

    /**
     * current alone decides which textures texture() returns, while pending is what a selection
     * edits until it is applied or cancelled.
     */
    private static String current = DEFAULT;
    private static String pending = DEFAULT;

    private KeyboardTheme() {
    }

    public static String getCurrent() {
        return current;
    }

    public static String getPending() {
        return pending;
    }

    /**
     * Null or any name other than the three named themes becomes DEFAULT, so pending only ever
     * holds one of the four constants.
     */
    public static void setPending(String theme) {
        if (QUARTZ_GOLD.equals(theme)) {
            pending = QUARTZ_GOLD;
        } else if (PAINTING.equals(theme)) {
            pending = PAINTING;
        } else if (CUSTOM.equals(theme)) {
            pending = CUSTOM;
        } else {
            pending = DEFAULT;
        }
    }

    public static void beginSelection() {
        pending = current;
    }

    public static void applyPending() {
        current = pending;
    }

    public static void cancelPending() {
        pending = current;
    }

    public static boolean hasPendingChanges() {
        // current is never null because it is only ever assigned one of the constants.
        return !current.equals(pending);
    }

    public static void setCurrent(String theme) {
        if (QUARTZ_GOLD.equals(theme)) {
            current = QUARTZ_GOLD;
        } else if (PAINTING.equals(theme)) {
            current = PAINTING;
        } else if (CUSTOM.equals(theme)) {
            current = CUSTOM;
        } else {
            current = DEFAULT;
        }
        // Also discards any unapplied selection by syncing pending to the new value.
        pending = current;
    }

    public static ResourceLocation texture(String fileName) {
        // Example: "slider.png" under quartz_gold gives
        // "textures/gui/keyboard_textures/quartz_gold/slider_quartz_gold.png", and under default
        // gives "textures/gui/slider.png". A name without ".png" is used unchanged.
        String clean = fileName.endsWith(".png") ? fileName.substring(0, fileName.length() - 4) : fileName;
        if (QUARTZ_GOLD.equals(current)) {
            return ResourceLocation.fromNamespaceAndPath(
                    keyboard.MODID,
                    "textures/gui/keyboard_textures/quartz_gold/" + clean + "_quartz_gold.png"
            );
        }
        if (PAINTING.equals(current)) {
            return ResourceLocation.fromNamespaceAndPath(
                    keyboard.MODID,
                    "textures/gui/keyboard_textures/painting/" + clean + "_painting.png"
            );
        }
        if (CUSTOM.equals(current)) {
            // The custom manager receives the original name, with its extension intact, not the
            // stripped one.
            return CustomTextureManager.getTexture(fileName);
        }
        return ResourceLocation.fromNamespaceAndPath(keyboard.MODID, "textures/gui/" + clean + ".png");
    }
}
