// Stand-in for Minecraft's TextureManager: loads a texture PNG from the assets once and holds it until released; a missing one is warned about once.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import javax.imageio.ImageIO;
import net.minecraft.resources.ResourceLocation;
import standin.Out;
import standin.Resources;

public final class TextureManager {
    /**
     * The cache is static here, so all instances share it, while Minecraft's TextureManager keeps
     * textures per instance.
     */
    private static final Map<String, Optional<BufferedImage>> LOADED = new HashMap<>();

    public TextureManager() {
    }

    /** Host hook: the ids of the textures held now. */
    public static synchronized Set<String> held() {
        return Set.copyOf(LOADED.keySet());
    }

    public void release(ResourceLocation id) {
        synchronized (TextureManager.class) {
            LOADED.remove(id.toString());
        }
    }

    /** The texture's image, or null (after one warning line) when the assets have no such PNG. */
    public static synchronized BufferedImage get(ResourceLocation id) {
        return LOADED.computeIfAbsent(id.toString(), TextureManager::load).orElse(null);
    }

    private static Optional<BufferedImage> load(String id) {
        int colon = id.indexOf(':');
        String path = "assets/" + id.substring(0, colon) + "/" + id.substring(colon + 1);
        try (InputStream in = Resources.open(path)) {
            BufferedImage image = in == null ? null : ImageIO.read(in);
            if (image != null) {
                return Optional.of(image);
            }
        } catch (IOException e) {
            // reported below like a missing file
        }
        Out.print("warn", "Failed to load texture: " + id);
        return Optional.empty();
    }
}
