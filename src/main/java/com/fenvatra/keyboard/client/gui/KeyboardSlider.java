/*
 * A slider whose thumb moves along a field, stored only as progress in the range 0 to 1. The
 * constructor derives the starting progress from the thumb's given position. Thumb coordinates are
 * recomputed from progress on every call, so moving the slider means calling setProgress, for
 * example with the value from getProgressFromMouse. Hit testing can be shifted vertically and
 * limited to a clip rectangle, both set by the caller. Render draws with the current theme's
 * textures and sets a per-frame flag that the caller must clear.
 */
package com.fenvatra.keyboard.client.gui;

import com.fenvatra.keyboard.client.KeyboardTheme;

import net.minecraft.client.gui.GuiGraphics;

public class KeyboardSlider {
    private final int fieldX, fieldY, fieldWidth, fieldHeight;
    /**
     * Only the thumb's size is stored; its position is always derived from progress.
     */
    private final int thumbWidth, thumbHeight;

    private float progress = 0.0f;
    /**
     * Set by render or markRenderedThisFrame and reset only by clearRenderedThisFrame.
     */
    private boolean renderedThisFrame = false;
    private boolean clipped = false;

    private int hitboxOffsetY = 0;
    /**
     * Read only while clipped is true; clearHitboxClip leaves these values in place.
     */
    private double clipX1 = 0, clipY1 = 0, clipX2 = 0, clipY2 = 0;

    public KeyboardSlider(int[] field, int[] thumb) {
        if (field == null || field.length < 4) {
            throw new IllegalArgumentException("Slider field must contain {x, y, width, height}");
        }

        if (thumb == null || thumb.length < 4) {
            throw new IllegalArgumentException("Slider thumb must contain {x, y, width, height}");
        }

        if (field[2] <= 0 || field[3] <= 0 || thumb[2] <= 0 || thumb[3] <= 0) {
            throw new IllegalArgumentException("Slider dimensions must be greater than zero");
        }

        // Together with the positive-size check, this keeps both travels zero or greater.
        if (thumb[2] > field[2] || thumb[3] > field[3]) {
            throw new IllegalArgumentException("Slider thumb cannot be larger than its field");
        }

        this.fieldX = field[0];
        this.fieldY = field[1];
        this.fieldWidth = field[2];
        this.fieldHeight = field[3];
        this.thumbWidth = thumb[2];
        this.thumbHeight = thumb[3];

        // Example: field {10,20,100,8} and thumb {40,20,10,8} give horizontal travel 90, so
        // progress is (40-10)/90 ≈ 0.333.
        this.progress = calculateProgressFromThumb(thumb[0], thumb[1]);
    }

    private float calculateProgressFromThumb(int thumbX, int thumbY) {
        if (isHorizontal()) {
            int travel = getHorizontalTravel();
            if (travel <= 0) {
                return 0.0f;
            }
            return clamp((float) (thumbX - fieldX) / travel);
        }

        int travel = getVerticalTravel();
        if (travel <= 0) {
            return 0.0f;
        }
        return clamp((float) (thumbY - fieldY) / travel);
    }

    private boolean isHorizontal() {
        // The axis with the longer travel wins, and a tie picks horizontal.
        return fieldWidth - thumbWidth >= fieldHeight - thumbHeight;
    }

    private int getHorizontalTravel() {
        return Math.max(0, fieldWidth - thumbWidth);
    }

    private int getVerticalTravel() {
        return Math.max(0, fieldHeight - thumbHeight);
    }

    public void setProgress(float progress) {
        this.progress = clamp(progress);
    }

    public float getProgress() {
        return progress;
    }

    public int getThumbX() {
        // Example: travel 90 and progress 0.5 give 10 + 45 = 55. The same progress is applied to
        // each axis's own travel, which is zero when the thumb matches the field on that axis.
        return fieldX + Math.round(getHorizontalTravel() * progress);
    }

    public int getThumbY() {
        return fieldY + Math.round(getVerticalTravel() * progress);
    }

    public int getFieldX() {
        return fieldX;
    }

    public int getFieldY() {
        return fieldY;
    }

    public int getFieldWidth() {
        return fieldWidth;
    }

    public int getFieldHeight() {
        return fieldHeight;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public boolean isMouseOver(double x, double y) {
        int thumbX = getThumbX();
        // The offset moves only the hitbox, not the drawn thumb.
        int thumbY = getThumbY() + hitboxOffsetY;

        if (clipped) {
            // A point outside the clip is rejected even when it lies on the thumb.
            if (x < clipX1 || x > clipX2 || y < clipY1 || y > clipY2) {
                return false;
            }
        }

        // All four edges are inclusive.
        return x >= thumbX && x <= thumbX + thumbWidth &&
                y >= thumbY && y <= thumbY + thumbHeight;
    }

    public void setHitboxOffsetY(int offsetY) {
        this.hitboxOffsetY = offsetY;
    }

    public void setHitboxClip(double x1, double y1, double x2, double y2) {
        this.clipped = true;
        this.clipX1 = x1;
        this.clipY1 = y1;
        this.clipX2 = x2;
        this.clipY2 = y2;
    }

    public void clearHitboxClip() {
        this.clipped = false;
    }

    public void markRenderedThisFrame() {
        this.renderedThisFrame = true;
    }

    public void clearRenderedThisFrame() {
        this.renderedThisFrame = false;
    }

    public boolean wasRenderedThisFrame() {
        return renderedThisFrame;
    }

    public float getProgressFromMouse(double x, double y) {
        // Removing the offset maps the mouse back into the field's drawn coordinates, matching the
        // shift applied in isMouseOver.
        y -= hitboxOffsetY;

        if (isHorizontal()) {
            int travel = getHorizontalTravel();
            if (travel <= 0) {
                return 0.0f;
            }
            // The result maps the thumb's left edge to the mouse position. Example: fieldX 10 and
            // travel 90 with the mouse at x 55 give 0.5.
            return clamp((float) ((x - fieldX) / travel));
        }

        int travel = getVerticalTravel();
        if (travel <= 0) {
            return 0.0f;
        }
        return clamp((float) ((y - fieldY) / travel));
    }

    public void render(GuiGraphics guiGraphics) {
        this.renderedThisFrame = true;

        // The texture size is declared equal to the drawn size, so the whole image fills the field
        // box.
        guiGraphics.blit(
                KeyboardTheme.texture("slider_field.png"),
                fieldX,
                fieldY,
                0.0f, 0.0f,
                fieldWidth,
                fieldHeight,
                fieldWidth,
                fieldHeight
        );

        guiGraphics.blit(
                KeyboardTheme.texture("slider.png"),
                getThumbX(),
                getThumbY(),
                0.0f, 0.0f,
                thumbWidth,
                thumbHeight,
                thumbWidth,
                thumbHeight
        );
    }

    private static float clamp(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }
}
