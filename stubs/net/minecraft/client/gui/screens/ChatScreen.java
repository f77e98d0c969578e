// Stand-in for Minecraft's ChatScreen: no game runs here, the mod compiles and runs against it.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * A chat box. Typed characters append, backspace (259) deletes the last one, and enter (257)
 * sends the line, as a command without its '/' or else as chat, and closes the screen. The line
 * is printed whenever it changes.
 */
public class ChatScreen extends Screen {
    private String input;

    public ChatScreen(String initial) {
        super(Component.literal("Chat"));
        this.input = initial;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        setInput(input + codePoint);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 259) {
            if (!input.isEmpty()) setInput(input.substring(0, input.length() - 1));
            return true;
        }
        if (keyCode == 257) {
            Minecraft minecraft = Minecraft.getInstance();
            if (!input.isEmpty() && minecraft.player != null) {
                if (input.startsWith("/")) {
                    minecraft.player.connection.sendCommand(input.substring(1));
                } else {
                    minecraft.player.connection.sendChat(input);
                }
            }
            minecraft.screen = null;
            return true;
        }
        return false;
    }

    private void setInput(String input) {
        this.input = input;
        System.out.println("chat box: " + input);
    }
}
