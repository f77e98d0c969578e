package com.fenvatra.keyboard.client.gui;

import com.fenvatra.keyboard.KeyboardConfig;
import com.fenvatra.keyboard.keyboard;
import com.fenvatra.keyboard.client.KeyboardOverlay;
import com.fenvatra.keyboard.client.KeyboardTheme;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.glfw.GLFW;

/**
 * A key of the overlay, placed in reference space. Its label both names what it shows and routes
 * what a press does: "k" and "cM" go to the calculator, "kt" to the time calculator, "keyboard_"
 * to the theme choice, and a single character is typed into the open screen.
 */
public class KeyboardButton {
    /** Drawn with special_button.png; every other button uses button.png. */
    private static final Set<String> SPECIAL_TEXTS = Set.of(
            "SHIFT", "SPACE", "←", "ENTER", "?123", "\uD83C\uDF10", "CLOSE", "≡", "±=", "calculator");
    private static final long REPEAT_DELAY_MILLIS = 500L;
    private static final long REPEAT_INTERVAL_MILLIS = 50L;

    private final int x, y, width, height;
    private String text;
    /** The tab that this button opens, or -1. */
    private final int tab;
    /** The code of a LANGUAGES toggle, such as "RUS", or null. */
    private final String language;

    private boolean pressed = false;
    private boolean renderedThisFrame = false;
    private boolean clipped = false;
    private boolean repeatable = false;
    private boolean dragging = false;
    private long pressedAt = 0L;
    private long lastRepeatAt = 0L;

    private int hitboxOffsetY = 0;
    /** Starts as the symbol area, which SYMBOL_BUTTONS clip to without setting a rectangle. */
    private double clipX1 = 215, clipY1 = 278, clipX2 = 485, clipY2 = 368;

    public KeyboardButton(int x, int y, int width, int height, String text) {
        this(x, y, width, height, text, -1, null);
    }

    public KeyboardButton(int x, int y, int width, int height, String text, int tab) {
        this(x, y, width, height, text, tab, null);
    }

    public KeyboardButton(int x, int y, int width, int height, String text, String language) {
        this(x, y, width, height, text, -1, language);
    }

    private KeyboardButton(int x, int y, int width, int height, String text, int tab, String language) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.text = text;
        this.tab = tab;
        this.language = language;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Takes the raw mouse position of the screen events and maps it as the overlay draws: divided
     * by the resolution scale, then the keyboard scale undone around (305, 337). The offset moves
     * only the hit area. The clip rectangle is checked first, and all edges are inclusive.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        double referenceX = KeyboardOverlay.toKeyboardReferenceX(mouseX);
        double referenceY = KeyboardOverlay.toKeyboardReferenceY(mouseY);

        if (clipped) {
            if (referenceX < clipX1 || referenceX > clipX2 || referenceY < clipY1 || referenceY > clipY2) {
                return false;
            }
        }

        int top = y + hitboxOffsetY;
        return referenceX >= x && referenceX <= x + width && referenceY >= top && referenceY <= top + height;
    }

    public void setHitboxOffsetY(int offsetY) {
        this.hitboxOffsetY = offsetY;
    }

    public void setClipped(boolean clipped) {
        this.clipped = clipped;
    }

    public void setHitboxClip(double x1, double y1, double x2, double y2) {
        this.clipped = true;
        this.clipX1 = x1;
        this.clipY1 = y1;
        this.clipX2 = x2;
        this.clipY2 = y2;
    }

    /**
     * Unclips and restores the symbol area as the rectangle.
     */
    public void clearHitboxClip() {
        this.clipped = false;
        this.clipX1 = 215;
        this.clipY1 = 278;
        this.clipX2 = 485;
        this.clipY2 = 368;
    }

    public void clearRenderedThisFrame() {
        this.renderedThisFrame = false;
    }

    public boolean wasRenderedThisFrame() {
        return renderedThisFrame;
    }

    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    public void startDrag() {
        this.dragging = true;
    }

    public void stopDrag() {
        this.dragging = false;
    }

    /**
     * Shows the button pressed until release() and acts at once.
     */
    public void press() {
        pressed = true;
        pressedAt = System.currentTimeMillis();
        lastRepeatAt = pressedAt;
        act();
    }

    public void release() {
        pressed = false;
    }

    /**
     * Called every frame. A repeatable button held past 500 ms acts again every 50 ms.
     */
    public void updateHold() {
        if (!pressed || !repeatable) return;
        long now = System.currentTimeMillis();
        if (now - pressedAt >= REPEAT_DELAY_MILLIS && now - lastRepeatAt >= REPEAT_INTERVAL_MILLIS) {
            lastRepeatAt = now;
            act();
        }
    }

    private void act() {
        if (language != null) {
            if (KeyboardOverlay.toggleLanguage(languageIndex(language))) KeyboardConfig.save();
            return;
        }
        if (tab >= 0) {
            // Pressed on its own tab it goes back; "±=" counts the time calculator as its own.
            boolean onOwnTab = KeyboardOverlay.currentTab == tab
                    || (tab == KeyboardOverlay.TAB_CALCULATOR && KeyboardOverlay.currentTab == KeyboardOverlay.TAB_CALCULATOR_TIME);
            if (onOwnTab) {
                KeyboardOverlay.returnFromSettingsToLanguage();
            } else {
                KeyboardOverlay.currentTab = tab;
                if (tab == KeyboardOverlay.TAB_KEYBOARD_TEXTURES) KeyboardTheme.beginSelection();
            }
            return;
        }
        switch (text) {
            case "calculator":
                KeyboardOverlay.currentTab = KeyboardOverlay.currentTab == KeyboardOverlay.TAB_CALCULATOR
                        ? KeyboardOverlay.TAB_CALCULATOR_TIME : KeyboardOverlay.TAB_CALCULATOR;
                return;
            case "CLOSE":
                KeyboardOverlay.setEnabled(false);
                return;
            case "apply":
                KeyboardConfig.setKeyboardTheme(KeyboardTheme.getPending());
                return;
            case "cts≡":
                KeyboardOverlay.currentTab = KeyboardOverlay.TAB_CUSTOM_TEXTURE_SETTINGS;
                return;
            case "SHIFT":
                KeyboardOverlay.shift = !KeyboardOverlay.shift;
                break;
            case "SPACE":
                type(' ');
                break;
            case "←":
                Screen screen = Minecraft.getInstance().screen;
                if (screen != null) screen.keyPressed(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
                break;
            case "ENTER":
                KeyboardOverlay.safeNormalEnter();
                break;
            case "?123":
                KeyboardOverlay.toggleSymbols();
                break;
            case "\uD83C\uDF10":
                KeyboardOverlay.nextLanguage();
                break;
            default:
                if (text.startsWith("keyboard_")) {
                    KeyboardTheme.setPending(text.substring("keyboard_".length()));
                } else if (text.startsWith("kt")) {
                    KeyboardOverlay.timeCalculatorPress(text.substring(2));
                } else if ((text.startsWith("k") || text.startsWith("cM")) && text.length() > 1) {
                    KeyboardOverlay.calculatorPress(text.substring(1));
                } else if (text.length() == 1) {
                    type(typedText().charAt(0));
                    KeyboardOverlay.recordKeyboardButtonPress(text);
                }
                // "t<<", "s<<", "cts<<", "cts_apply", "cts_cancel" and the design entries act in
                // KeyboardOverlay itself.
                return;
        }
        KeyboardOverlay.recordKeyboardButtonPress(text);
    }

    private static void type(char c) {
        Screen screen = Minecraft.getInstance().screen;
        if (screen != null) screen.charTyped(c, 0);
    }

    /**
     * Latin and Cyrillic letters are typed in lower case unless shift is on; digits and symbols,
     * Greek ones included, are typed as labelled.
     */
    private String typedText() {
        if (text.length() != 1 || !Character.isLetter(text.charAt(0))) return text;
        Character.UnicodeScript script = Character.UnicodeScript.of(text.charAt(0));
        if (script != Character.UnicodeScript.LATIN && script != Character.UnicodeScript.CYRILLIC) return text;
        char c = text.charAt(0);
        return String.valueOf(KeyboardOverlay.shift ? Character.toUpperCase(c) : Character.toLowerCase(c));
    }

    /**
     * The label without the prefix that routes it: "k1" and "kt1" show "1", "cM+" shows "M+",
     * "cts_apply" shows "apply" ("apply*" while colours are unapplied), "t<<" shows "<<".
     */
    private String displayText() {
        if (text.startsWith("keyboard_")) return text.substring("keyboard_".length());
        if (text.equals("cts_apply")) return KeyboardOverlay.areCustomColorsDirty() ? "apply*" : "apply";
        if (text.startsWith("cts")) return text.substring(text.startsWith("cts_") ? 4 : 3);
        if (text.equals("t<<") || text.equals("s<<")) return "<<";
        if (text.startsWith("kt")) return text.substring(2);
        if ((text.startsWith("k") || text.startsWith("cM")) && text.length() > 1) return text.substring(1);
        return typedText();
    }

    /**
     * Pressed buttons, the selected design element and the pending theme show the pressed colour.
     */
    private boolean isChosen() {
        if (pressed) return true;
        if (KeyboardOverlay.isCustomDesignButtonText(text)) {
            return text.startsWith(KeyboardOverlay.getSelectedCustomTextureElement() + " ");
        }
        return text.startsWith("keyboard_") && text.substring("keyboard_".length()).equalsIgnoreCase(KeyboardTheme.getPending());
    }

    /**
     * Marks the button as drawn. Callers clear the flag each frame. The hover test reads
     * Minecraft's mouse, scaled from screen to GUI pixels.
     */
    public void render(GuiGraphics guiGraphics) {
        this.renderedThisFrame = true;
        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;

        if (language != null) {
            ResourceLocation toggle = ResourceLocation.fromNamespaceAndPath(keyboard.MODID,
                    KeyboardOverlay.isLanguageEnabled(languageIndex(language))
                            ? "textures/gui/lang/lang_on.png" : "textures/gui/lang/lang_off.png");
            guiGraphics.blit(toggle, x, y, 0.0f, 0.0f, width, height, width, height);
            guiGraphics.drawString(font, language, x + (width - font.width(language)) / 2, y + height + 1,
                    KeyboardOverlay.getTextColor());
            return;
        }

        guiGraphics.blit(
                KeyboardTheme.texture(SPECIAL_TEXTS.contains(text) ? "special_button.png" : "button.png"),
                x,
                y,
                0.0f, 0.0f,
                width,
                height,
                width,
                height
        );

        double mouseX = minecraft.mouseHandler.xpos() * minecraft.getWindow().getGuiScaledWidth() / minecraft.getWindow().getScreenWidth();
        double mouseY = minecraft.mouseHandler.ypos() * minecraft.getWindow().getGuiScaledHeight() / minecraft.getWindow().getScreenHeight();
        int color = isChosen() ? KeyboardOverlay.getTextPressedColor()
                : isMouseOver(mouseX, mouseY) ? KeyboardOverlay.getTextHoverColor()
                : KeyboardOverlay.getTextColor();
        String label = displayText();
        guiGraphics.drawString(font, label, x + (width - font.width(label)) / 2, y + (height - 8) / 2, color);
    }

    private static int languageIndex(String code) {
        switch (code) {
            case "RUS": return KeyboardOverlay.LANG_RUSSIAN;
            case "UKR": return KeyboardOverlay.LANG_UKRAINIAN;
            case "FRE": return KeyboardOverlay.LANG_FRENCH;
            case "GER": return KeyboardOverlay.LANG_GERMAN;
            case "SPA": return KeyboardOverlay.LANG_SPANISH;
            case "ENG": return KeyboardOverlay.LANG_ENGLISH;
            default: return -1;
        }
    }
}
