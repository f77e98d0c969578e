/*
 * Collects, by reflection and only once, every static KeyboardButton, KeyboardSlider and array of
 * either declared in KeyboardLayout, then serves them to per-frame code. Identity sets remove
 * duplicates, so an instance reachable through several fields or arrays is visited once, in
 * first-seen order. The bulk helpers apply an action to every control. The hit tests return only
 * controls flagged as rendered this frame, which relies on clearRenderedState running before the
 * frame's drawing.
 */
package com.fenvatra.keyboard.client;

import com.fenvatra.keyboard.client.gui.KeyboardButton;
import com.fenvatra.keyboard.client.gui.KeyboardSlider;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;

public final class KeyboardButtonRegistry {
    private static final List<KeyboardButton[]> ARRAYS = new ArrayList<>();
    private static final List<KeyboardButton> BUTTONS = new ArrayList<>();

    private static final List<KeyboardSlider[]> SLIDER_ARRAYS = new ArrayList<>();
    private static final List<KeyboardSlider> SLIDERS = new ArrayList<>();

    /**
     * Membership here means the same instance rather than equals(), so one button shared by a
     * field and several arrays is listed once.
     */
    private static final Set<KeyboardButton[]> REGISTERED_ARRAYS =
            Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Set<KeyboardSlider[]> REGISTERED_SLIDER_ARRAYS =
            Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Set<KeyboardButton> REGISTERED_BUTTONS =
            Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Set<KeyboardSlider> REGISTERED_SLIDERS =
            Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Set before the scan so later calls skip it; the lists are filled once and not changed
     * afterwards.
     */
    private static boolean initialized = false;

    private KeyboardButtonRegistry() {
    }

    public static void initialize() {
        if (initialized) {
            return;
        }

        initialized = true;
        registerArraysFrom(KeyboardLayout.class);
    }

    private static void registerArraysFrom(Class<?> owner) {
        // getDeclaredFields has no guaranteed order, and the resulting registration order decides
        // which overlapping control wins a hit test.
        for (Field field : owner.getDeclaredFields()) {
            // Instance fields are skipped because field.get(null) only reads static ones.
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }

            try {
                field.setAccessible(true);

                // isAssignableFrom also accepts fields of subclass types, and through array
                // covariance the array checks below accept arrays of subclasses.
                if (KeyboardButton.class.isAssignableFrom(field.getType())) {
                    KeyboardButton button = (KeyboardButton) field.get(null);
                    if (button != null && REGISTERED_BUTTONS.add(button)) {
                        BUTTONS.add(button);
                    }
                } else if (KeyboardSlider.class.isAssignableFrom(field.getType())) {
                    KeyboardSlider slider = (KeyboardSlider) field.get(null);
                    if (slider != null && REGISTERED_SLIDERS.add(slider)) {
                        SLIDERS.add(slider);
                    }
                } else if (KeyboardButton[].class.isAssignableFrom(field.getType())) {
                    KeyboardButton[] buttons = (KeyboardButton[]) field.get(null);
                    if (buttons != null && REGISTERED_ARRAYS.add(buttons)) {
                        ARRAYS.add(buttons);

                        // A newly seen array adds only buttons not yet registered; an array
                        // already seen is not walked again.
                        for (KeyboardButton button : buttons) {
                            if (button != null && REGISTERED_BUTTONS.add(button)) {
                                BUTTONS.add(button);
                            }
                        }
                    }
                } else if (KeyboardSlider[].class.isAssignableFrom(field.getType())) {
                    KeyboardSlider[] sliders = (KeyboardSlider[]) field.get(null);
                    if (sliders != null && REGISTERED_SLIDER_ARRAYS.add(sliders)) {
                        SLIDER_ARRAYS.add(sliders);

                        for (KeyboardSlider slider : sliders) {
                            if (slider != null && REGISTERED_SLIDERS.add(slider)) {
                                SLIDERS.add(slider);
                            }
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read aborts initialization with the owning class and
                // field named.
                throw new RuntimeException(
                        "Failed to register keyboard button array: " + owner.getName() + "." + field.getName(),
                        e
                );
            }
        }
    }

    public static void forEach(Consumer<KeyboardButton> action) {
        initialize();

        for (KeyboardButton button : BUTTONS) {
            action.accept(button);
        }
    }

    public static List<KeyboardButton> getAllButtons() {
        initialize();
        // Read-only view over the live list.
        return Collections.unmodifiableList(BUTTONS);
    }

    public static List<KeyboardButton[]> getAllArrays() {
        initialize();
        return Collections.unmodifiableList(ARRAYS);
    }

    public static void clearRenderedState() {
        // Clearing the flags at the start of a frame makes wasRenderedThisFrame, and so the hit
        // tests below, reflect only controls drawn since.
        forEach(KeyboardButton::clearRenderedThisFrame);
        forEachSlider(KeyboardSlider::clearRenderedThisFrame);
    }

    public static void updateHoldAll() {
        forEach(KeyboardButton::updateHold);
    }

    public static KeyboardButton findRenderedButtonAt(double mouseX, double mouseY) {
        initialize();

        // Scanning from the end makes the last-registered of several overlapping rendered buttons
        // win; buttons not drawn this frame never match, and null means nothing was hit.
        for (int i = BUTTONS.size() - 1; i >= 0; i--) {
            KeyboardButton button = BUTTONS.get(i);
            if (button.wasRenderedThisFrame() && button.isMouseOver(mouseX, mouseY)) {
                return button;
            }
        }

        return null;
    }

    public static void releaseAll() {
        forEach(KeyboardButton::release);
    }

    public static void forEachSlider(Consumer<KeyboardSlider> action) {
        initialize();

        for (KeyboardSlider slider : SLIDERS) {
            action.accept(slider);
        }
    }

    public static List<KeyboardSlider> getAllSliders() {
        initialize();
        return Collections.unmodifiableList(SLIDERS);
    }

    public static List<KeyboardSlider[]> getAllSliderArrays() {
        initialize();
        return Collections.unmodifiableList(SLIDER_ARRAYS);
    }

    public static KeyboardSlider findRenderedSliderAt(double mouseX, double mouseY) {
        initialize();

        // Same backward scan as for buttons, so the last-registered rendered slider under the
        // pointer wins.
        for (int i = SLIDERS.size() - 1; i >= 0; i--) {
            KeyboardSlider slider = SLIDERS.get(i);
            if (slider.wasRenderedThisFrame() && slider.isMouseOver(mouseX, mouseY)) {
                return slider;
            }
        }

        return null;
    }

    public static void renderSliders(GuiGraphics guiGraphics) {
        // Sliders draw in registration order.
        forEachSlider(slider -> slider.render(guiGraphics));
    }

    public static void setRepeatableAll(boolean repeatable) {
        forEach(button -> button.setRepeatable(repeatable));
    }
}
