// Stand-in for Minecraft's MouseHandler: no game runs here, the mod compiles and runs against it.
package net.minecraft.client;

/** The cursor position in screen pixels. */
public class MouseHandler {
    private double xpos;
    private double ypos;

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    public void setPosition(double xpos, double ypos) {
        this.xpos = xpos;
        this.ypos = ypos;
    }
}
