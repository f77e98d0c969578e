// Stand-in for Minecraft's GuiGraphics: no game runs here, the mod compiles and runs against it.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws nothing. It records each string drawn and each texture blitted, with the on-screen
 * position and size that the pose gives them, so that a caller can list what a frame showed.
 * Fills, outlines and scissors leave no record.
 */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();

    /** A string or texture as it lands on screen; a texture that cannot be found is missing. */
    public record Drawn(String kind, String value, double x, double y, double width, double height, boolean missing) {
        @Override
        public String toString() {
            return String.format(Locale.ROOT, "%s %s at %.1f,%.1f size %.1fx%.1f%s",
                    kind, kind.equals("string") ? '"' + value + '"' : value, x, y, width, height, missing ? " MISSING" : "");
        }
    }

    public PoseStack pose() {
        return pose;
    }

    public List<Drawn> drawn() {
        return drawn;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }

    public void drawString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x, y, color, false);
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        record("string", text, x, y, font.width(text), 8, false);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        blit(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        boolean found = Minecraft.getInstance().getTextureManager().getTexture(texture) != null
                || Minecraft.getInstance().getResourceManager().getResource(texture).isPresent();
        record("texture", texture.toString(), x, y, width, height, !found);
    }

    private void record(String kind, String value, int x, int y, int width, int height, boolean missing) {
        drawn.add(new Drawn(kind, value, pose.transformX(x), pose.transformY(y),
                pose.scaleX() * width, pose.scaleY() * height, missing));
    }
}
