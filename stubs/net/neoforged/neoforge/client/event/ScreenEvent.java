// Stand-in for NeoForge's ScreenEvent: no game runs here, the mod compiles and runs against it.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Events of the open screen. A cancelled Pre event keeps the screen from seeing the input. */
public abstract class ScreenEvent extends Event {
    /**
     * NeoForge's Render events also carry the screen, mouse position and partial tick; this stub
     * keeps only the GuiGraphics.
     */
    public abstract static class Render extends ScreenEvent {
        private final GuiGraphics guiGraphics;

        protected Render(GuiGraphics guiGraphics) {
            this.guiGraphics = guiGraphics;
        }

        public GuiGraphics getGuiGraphics() {
            return guiGraphics;
        }

        /** Posted after the screen has drawn itself. */
        public static class Post extends Render {
            public Post(GuiGraphics guiGraphics) {
                super(guiGraphics);
            }
        }
    }

    /** Mouse positions are in GUI-scaled pixels. */
    public abstract static class MouseInput extends ScreenEvent {
        private final double mouseX;
        private final double mouseY;

        protected MouseInput(double mouseX, double mouseY) {
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public double getMouseX() {
            return mouseX;
        }

        public double getMouseY() {
            return mouseY;
        }
    }

    /**
     * Unlike NeoForge, these stub events record no mouse button, nor drag distance for
     * MouseDragged.
     */
    public abstract static class MouseButtonPressed extends MouseInput {
        protected MouseButtonPressed(double mouseX, double mouseY) {
            super(mouseX, mouseY);
        }

        public static class Pre extends MouseButtonPressed implements ICancellableEvent {
            public Pre(double mouseX, double mouseY) {
                super(mouseX, mouseY);
            }
        }
    }

    public abstract static class MouseButtonReleased extends MouseInput {
        protected MouseButtonReleased(double mouseX, double mouseY) {
            super(mouseX, mouseY);
        }

        public static class Pre extends MouseButtonReleased implements ICancellableEvent {
            public Pre(double mouseX, double mouseY) {
                super(mouseX, mouseY);
            }
        }
    }

    public abstract static class MouseDragged extends MouseInput {
        protected MouseDragged(double mouseX, double mouseY) {
            super(mouseX, mouseY);
        }

        public static class Pre extends MouseDragged implements ICancellableEvent {
            public Pre(double mouseX, double mouseY) {
                super(mouseX, mouseY);
            }
        }
    }
}
