/*
 * Supplies keyboard textures for the custom theme by recoloring marker pixels with the user's
 * saved colors. getTexture builds a texture on demand the first time a file name is asked for. The
 * source PNG is read from the mod's resources and each pixel whose exact RGB matches a marker is
 * recolored, keeping its alpha. The result is written under config/keyboard_custom, read back,
 * registered as a DynamicTexture, and its id is cached. rebuildAll drops the caches so new colors
 * take effect, and any path that yields no built texture falls back to the plain resource
 * location.
 */
package com.fenvatra.keyboard.client;

import com.fenvatra.keyboard.keyboard;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public final class CustomTextureManager {
    private static final Path OUTPUT_DIR = Path.of("config", "keyboard_custom");
    /**
     * Maps an exact 24-bit RGB value found in a source image to the key whose saved custom color
     * replaces it; pixels of any other color are left alone.
     */
    private static final Map<Integer, String> MARKERS = new LinkedHashMap<>();
    private static final Map<String, ResourceLocation> GENERATED = new LinkedHashMap<>();
    /**
     * Both caches are keyed by the caller's file name; DYNAMIC keeps the textures so rebuildAll
     * can close them.
     */
    private static final Map<String, DynamicTexture> DYNAMIC = new LinkedHashMap<>();

    static {
        MARKERS.put(0x00FF00, "1.");
        MARKERS.put(0x0000FF, "2.");
        MARKERS.put(0x00FFFF, "3.");
        MARKERS.put(0xFF0000, "4.");
        MARKERS.put(0x725000, "5.");
        MARKERS.put(0xFF9000, "6.");
        MARKERS.put(0xFFFFFF, "7.");
        MARKERS.put(0x000000, "8.");
        MARKERS.put(0xFFFF00, "9.");
        MARKERS.put(0xFF00FF, "10.");
    }

    private CustomTextureManager() {}

    public static ResourceLocation getTexture(String fileName) {
        // Outside the custom theme the resource path is returned directly and nothing is built or
        // cached.
        if (!"custom".equals(KeyboardTheme.getCurrent())) return original(fileName);

        ResourceLocation id = GENERATED.get(fileName);
        if (id == null) {
            build(fileName);
            id = GENERATED.get(fileName);
        }
        // A failed or missing build caches nothing, so it is tried again on the next call.
        return id != null ? id : original(fileName);
    }

    /**
     * Emptied caches make each later getTexture call rebuild with the current saved colors.
     */
    public static void rebuildAll() {
        for (DynamicTexture texture : DYNAMIC.values()) {
            try { texture.close(); } catch (Exception ignored) {}
        }
        DYNAMIC.clear();
        GENERATED.clear();
    }

    private static void build(String fileName) {
        NativeImage image = null;
        try {
            Files.createDirectories(OUTPUT_DIR);
            image = readSource(fileName);
            if (image == null) return;

            recolorExactPixels(image);
            String clean = clean(fileName);
            Path output = OUTPUT_DIR.resolve(clean + ".png");
            // The recolored image goes to disk and is read back into a fresh image for the
            // DynamicTexture, then the working image is closed; the finally block closes it if an
            // exception comes first.
            image.writeToFile(output);

            NativeImage gpuImage;
            try (InputStream in = Files.newInputStream(output)) {
                gpuImage = NativeImage.read(in);
            }
            image.close();
            image = null;

            DynamicTexture dynamic = new DynamicTexture(gpuImage);
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(keyboard.MODID, "keyboard_custom/" + clean);
            Minecraft.getInstance().getTextureManager().register(id, dynamic);

            DYNAMIC.put(fileName, dynamic);
            GENERATED.put(fileName, id);
        } catch (Exception e) {
            keyboard.LOGGER.error("Failed to build custom texture {}", fileName, e);
        } finally {
            if (image != null) try { image.close(); } catch (Exception ignored) {}
        }
    }

    private static NativeImage readSource(String fileName) throws IOException {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(keyboard.MODID,
                "textures/gui/keyboard_textures/custom/" + clean(fileName) + ".png");
        Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(id);
        if (resource.isEmpty()) return null;
        try (InputStream in = resource.get().open()) {
            return NativeImage.read(in);
        }
    }

    private static void recolorExactPixels(NativeImage image) {
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int packed = image.getPixelRGBA(x, y);
                // NativeImage packs pixels with alpha in the top byte and red in the lowest:
                // 0xFF563412 gives r 0x12, g 0x34, b 0x56 and lookup key 0x123456.
                int alpha = (packed >>> 24) & 0xFF;
                // Fully transparent pixels are skipped even when their color matches a marker.
                if (alpha == 0) continue;

                int r = packed & 0xFF;
                int g = (packed >>> 8) & 0xFF;
                int b = (packed >>> 16) & 0xFF;
                String key = MARKERS.get((r << 16) | (g << 8) | b);
                if (key == null) continue;

                int c = KeyboardOverlay.getSavedCustomElementColor(key) & 0xFFFFFF;
                int nr = (c >>> 16) & 0xFF;
                int ng = (c >>> 8) & 0xFF;
                int nb = c & 0xFF;
                // The saved color is repacked in the same byte order with the original alpha kept,
                // so saved 0xABCDEF at alpha 0x80 becomes 0x80EFCDAB.
                image.setPixelRGBA(x, y, (alpha << 24) | nr | (ng << 8) | (nb << 16));
            }
        }
    }

    private static ResourceLocation original(String fileName) {
        return ResourceLocation.fromNamespaceAndPath(keyboard.MODID,
                "textures/gui/keyboard_textures/custom/" + clean(fileName) + ".png");
    }

    private static String clean(String fileName) {
        // "key.png" and "key_custom" both become "key_custom"; the suffix is added only once.
        String s = fileName.endsWith(".png") ? fileName.substring(0, fileName.length() - 4) : fileName;
        return s.endsWith("_custom") ? s : s + "_custom";
    }
}
