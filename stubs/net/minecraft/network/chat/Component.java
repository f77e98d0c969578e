// Stand-in for Minecraft's Component: no game runs here, the mod compiles and runs against it.
package net.minecraft.network.chat;

/** A piece of text shown to the player. */
public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }
}
