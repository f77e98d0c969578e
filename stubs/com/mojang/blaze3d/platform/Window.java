// Stand-in for Minecraft's (Mojang's) Window: no game runs here, the mod compiles and runs against it.
package com.mojang.blaze3d.platform;

/**
 * The screen size equals the GUI-scaled size, so one GUI pixel is one screen pixel. 1548 x 696
 * is the overlay's reference canvas.
 */
public class Window {
    private int guiScaledWidth = 1548;
    private int guiScaledHeight = 696;

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }

    public int getScreenWidth() {
        return guiScaledWidth;
    }

    public int getScreenHeight() {
        return guiScaledHeight;
    }

    public void setGuiScaledSize(int width, int height) {
        this.guiScaledWidth = width;
        this.guiScaledHeight = height;
    }
}
