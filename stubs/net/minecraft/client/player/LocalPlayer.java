// Stand-in for Minecraft's LocalPlayer: no game runs here, the mod compiles and runs against it.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;

/** The player of this client, with the connection it sends chat through. */
public class LocalPlayer {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientPacketListener connection) {
        this.connection = connection;
    }
}
