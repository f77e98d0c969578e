// Stand-in for Minecraft's KeyMapping: no game runs here, the mod compiles and runs against it.
package net.minecraft.client;

/** A named, rebindable key; here it stays on its default key. */
public class KeyMapping {
    private final int key;

    public KeyMapping(String name, int key, String category) {
        this.key = key;
    }

    public boolean matches(int keysym, int scancode) {
        return keysym == key;
    }
}
