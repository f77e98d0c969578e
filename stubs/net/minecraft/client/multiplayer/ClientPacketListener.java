// Stand-in for Minecraft's ClientPacketListener (the connection to a game server): no server is here, it prints what it would send.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
    public void sendChat(String message) {
        System.out.println("sent chat: " + message);
    }

    public void sendCommand(String command) {
        System.out.println("sent command: " + command);
    }
}
