// Stand-in for the game's own launcher (Minecraft with NeoForge): no game runs here. It loads the
// mod as the loader would and plays the host from commands typed on standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

public final class Main {
    private static final String COMMANDS = "commands: screen chat|keyboard|none, key CODE, click X Y, "
            + "drag X1 Y1 X2 Y2, render, window W H, wait MS";

    /** One bus carries the mod events and the game events alike. */
    private final IEventBus bus = BusBuilder.builder().build();
    private final Minecraft minecraft = Minecraft.getInstance();
    /** The mod's own screen, the one Screen class among its classes. */
    private Class<?> modScreen;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Main game = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) game.command(line.trim().split("\\s+"));
        }
    }

    /**
     * Finds the mod by its META-INF/neoforge.mods.toml, constructs its client @Mod classes,
     * registers its client @EventBusSubscriber classes, then posts the key mapping registration
     * and the client setup. The player's connection prints what it sends.
     */
    public static Main start() throws Exception {
        Main game = new Main();
        List<Class<?>> classes = modClasses();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) game.construct(type);
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) game.bus.register(type);
            if (Screen.class.isAssignableFrom(type)) game.modScreen = type;
        }
        game.bus.post(new RegisterKeyMappingsEvent());
        game.bus.post(new FMLClientSetupEvent());
        game.minecraft.player = new LocalPlayer(new ClientPacketListener());
        return game;
    }

    /** The classes under the classpath root that holds the mod's mods.toml, loaded uninitialised. */
    private static List<Class<?>> modClasses() throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        URI toml = loader.getResource("META-INF/neoforge.mods.toml").toURI();
        if ("jar".equals(toml.getScheme())) FileSystems.newFileSystem(toml, Map.of());
        Path root = Path.of(toml).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                String name = root.relativize(file).toString();
                if (!name.endsWith(".class") || name.endsWith("module-info.class")) continue;
                name = name.substring(0, name.length() - 6).replace(file.getFileSystem().getSeparator(), ".");
                // stubs/ compiles into the same folder as the mod; the host's own classes are no
                // part of the mod.
                if (name.startsWith("net.minecraft.") || name.startsWith("net.neoforged.") || name.startsWith("com.mojang.")) continue;
                classes.add(Class.forName(name, false, loader));
            }
        }
        return classes;
    }

    private void construct(Class<?> type) throws Exception {
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] arguments = Arrays.stream(constructor.getParameterTypes())
                .map(parameter -> parameter == IEventBus.class ? bus
                        : parameter == ModContainer.class ? new ModContainer()
                        : parameter == Dist.class ? Dist.CLIENT : null)
                .toArray();
        constructor.newInstance(arguments);
    }

    /** The key goes down, then up. */
    public void key(int code) {
        key(code, 1);
        key(code, 0);
    }

    /** One key event: 1 down, 2 held (a repeat), 0 up. */
    public void key(int code, int action) {
        bus.post(new InputEvent.Key(code, 0, action));
    }

    /** Returns whether the open screen got the press, which it does when no listener cancels it. */
    public boolean click(double x, double y) {
        boolean reached = press(x, y);
        release(x, y);
        return reached;
    }

    public boolean drag(double x1, double y1, double x2, double y2) {
        boolean reached = press(x1, y1);
        moveMouse(x2, y2);
        post(new ScreenEvent.MouseDragged.Pre(x2, y2));
        release(x2, y2);
        return reached;
    }

    /** Presses without releasing, as a held mouse button. */
    public boolean press(double x, double y) {
        moveMouse(x, y);
        return !post(new ScreenEvent.MouseButtonPressed.Pre(x, y));
    }

    public void release(double x, double y) {
        post(new ScreenEvent.MouseButtonReleased.Pre(x, y));
    }

    /** One frame: the open screen draws, then the overlay after it. */
    public GuiGraphics render() {
        GuiGraphics guiGraphics = new GuiGraphics();
        int mouseX = (int) (minecraft.mouseHandler.xpos() * minecraft.getWindow().getGuiScaledWidth() / minecraft.getWindow().getScreenWidth());
        int mouseY = (int) (minecraft.mouseHandler.ypos() * minecraft.getWindow().getGuiScaledHeight() / minecraft.getWindow().getScreenHeight());
        if (minecraft.screen != null) {
            minecraft.screen.render(guiGraphics, mouseX, mouseY, 0F);
            bus.post(new ScreenEvent.Render.Post(guiGraphics));
        }
        return guiGraphics;
    }

    private void moveMouse(double x, double y) {
        minecraft.mouseHandler.setPosition(x * minecraft.getWindow().getScreenWidth() / minecraft.getWindow().getGuiScaledWidth(),
                y * minecraft.getWindow().getScreenHeight() / minecraft.getWindow().getGuiScaledHeight());
    }

    /** Screen events come only while a screen is open. Returns whether the event was cancelled. */
    private boolean post(Event event) {
        if (minecraft.screen == null) return true;
        bus.post(event);
        return ((ICancellableEvent) event).isCanceled();
    }

    private void command(String[] words) throws Exception {
        try {
            switch (words[0] + "/" + words.length) {
                case "screen/2" -> minecraft.screen = switch (words[1]) {
                    case "chat" -> new ChatScreen("");
                    case "keyboard" -> (Screen) modScreen.getConstructor().newInstance();
                    case "none" -> null;
                    default -> throw new IllegalArgumentException();
                };
                case "key/2" -> key(Integer.parseInt(words[1]));
                case "click/3" -> say(click(Double.parseDouble(words[1]), Double.parseDouble(words[2])));
                case "drag/5" -> say(drag(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                case "render/1" -> render().drawn().forEach(System.out::println);
                case "window/3" -> minecraft.getWindow().setGuiScaledSize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                case "wait/2" -> Thread.sleep(Long.parseLong(words[1]));
                default -> throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException e) {
            System.out.println(COMMANDS);
        }
    }

    private static void say(boolean reached) {
        if (reached) System.out.println("the screen got the click");
    }
}
