package com.fenvatra.keyboard.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

/**
 * Starts the mod as the host does, in target/game (the tests' working directory), with a chat
 * box open, and plays the host: keys, clicks on what the last frame drew, frames.
 */
final class Game {
    static final Path CONFIG = Path.of("config", "keyboard.json");
    static final int V = 86;

    final Main host;
    /** What the chat box sent: chat lines, and commands with their '/'. */
    final List<String> sent = new ArrayList<>();

    private Game(Main host) {
        this.host = host;
    }

    /**
     * A first start: no config yet. A start from "{}" first puts back the defaults that an earlier
     * test may have changed in the mod's static state, as a new game would have them.
     */
    static Game start() throws Exception {
        // Hidden first: hiding saves, and would overwrite the config written below.
        KeyboardOverlay.setEnabled(false);
        startFrom("{}");
        deleteConfig();
        return restart();
    }

    /** A first start from the config given. */
    static Game start(String json) throws Exception {
        start();
        return startFrom(json);
    }

    private static Game startFrom(String json) throws Exception {
        deleteConfig();
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, json);
        return restart();
    }

    private static void deleteConfig() throws IOException {
        try (Stream<Path> files = Files.exists(CONFIG.getParent()) ? Files.walk(CONFIG.getParent()) : Stream.empty()) {
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
        }
    }

    /** Starts again on the config left by the last start; the overlay starts hidden on English. */
    static Game restart() throws Exception {
        KeyboardOverlay.setEnabled(false);
        KeyboardOverlay.currentTab = KeyboardOverlay.TAB_MAIN;
        KeyboardOverlay.currentLanguage = KeyboardOverlay.LANG_ENGLISH;
        KeyboardOverlay.shift = false;
        Minecraft.getInstance().getWindow().setGuiScaledSize(1548, 696);
        Game game = new Game(Main.start());
        Minecraft.getInstance().player = new LocalPlayer(new ClientPacketListener() {
            @Override
            public void sendChat(String message) {
                game.sent.add(message);
            }

            @Override
            public void sendCommand(String command) {
                game.sent.add("/" + command);
            }
        });
        Minecraft.getInstance().screen = new ChatScreen("");
        return game;
    }

    /** Starts, opens chat and shows the keyboard with V. */
    static Game shown() throws Exception {
        Game game = start();
        game.host.key(V);
        return game;
    }

    List<Drawn> frame() {
        return host.render().drawn();
    }

    List<String> strings() {
        return frame().stream().filter(d -> d.kind().equals("string")).map(Drawn::value).toList();
    }

    /** The texture drawn just before a label: the button that shows it. Titles come first, so the last one wins. */
    Drawn button(String label) {
        List<Drawn> frame = frame();
        for (int i = frame.size() - 1; i > 0; i--) {
            if (frame.get(i).kind().equals("string") && frame.get(i).value().equals(label)) return frame.get(i - 1);
        }
        throw new AssertionError("not drawn: " + label + " in " + frame);
    }

    /** Clicks the middle of the button drawn with that label; returns whether the screen got it. */
    boolean tap(String label) {
        Drawn button = button(label);
        return host.click(button.x() + button.width() / 2, button.y() + button.height() / 2);
    }

    void tap(String... labels) {
        for (String label : labels) tap(label);
    }

    /** The nth texture drawn whose path ends so, in a new frame. */
    Drawn texture(String ending, int n) {
        return frame().stream().filter(d -> d.value().endsWith(ending)).skip(n).findFirst().orElseThrow();
    }

    /** ENTER on the keyboard, past the 80 ms that the mod waits between two. */
    void enter() throws InterruptedException {
        Thread.sleep(100);
        tap("ENTER");
    }

    /** config/keyboard.json as saved. */
    static JsonObject saved() throws IOException {
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
    }
}
