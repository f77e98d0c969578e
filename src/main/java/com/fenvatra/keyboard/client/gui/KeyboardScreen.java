/*
 * Draws a fixed keyboard panel on top of the default screen rendering: a translucent dark box at
 * fixed coordinates with a white outline and a title.
 */
package com.fenvatra.keyboard.client.gui;

import com.fenvatra.keyboard.client.KeyboardOverlay;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class KeyboardScreen extends Screen {
    private static final int WIDTH = 250;
    private static final int HEIGHT = 125;
    private static final int X = 180;
    private static final int Y = 285;

    public KeyboardScreen() {
        super(Component.literal("Keyboard"));
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // The colour is ARGB with alpha 0xDD, so the box is mostly opaque. It spans (180,285) to
        // (430,410).
        guiGraphics.fill(X, Y, X + WIDTH, Y + HEIGHT, 0xDD111111);
        guiGraphics.renderOutline(X, Y, WIDTH, HEIGHT, 0xFFFFFFFF);
        // The title colour comes from the overlay, so it follows the overlay's setting.
        guiGraphics.drawString(font, "Keyboard", X + 10, Y + 10, KeyboardOverlay.getTextColor());
    }

}
