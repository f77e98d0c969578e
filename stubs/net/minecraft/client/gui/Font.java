// Stand-in for Minecraft's Font: no game runs here, the mod compiles and runs against it.
package net.minecraft.client.gui;

/** A fixed-width font: 6 px a character, 8 px tall. */
public class Font {
    public int width(String text) {
        return 6 * text.length();
    }
}
