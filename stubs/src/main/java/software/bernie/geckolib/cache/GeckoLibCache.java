// Stand-in for GeckoLib's GeckoLibCache: geo models, animation files and textures, each read once from the assets.
package software.bernie.geckolib.cache;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animation.Animation;
import standin.Resources;

public final class GeckoLibCache {
    private static final Map<String, BakedGeoModel> MODELS = new HashMap<>();
    private static final Map<String, Map<String, Animation>> ANIMATIONS = new HashMap<>();
    private static final Set<String> TEXTURES = new HashSet<>();

    private GeckoLibCache() {
    }

    public static BakedGeoModel getBakedModel(ResourceLocation location) {
        String path = assetPath(location);
        // The model is read on its first request and kept for the whole run, unlike GeckoLib,
        // which loads every geo file when resources reload.
        if (!MODELS.containsKey(path)) {
            MODELS.put(path, BakedGeoModel.parse(path, readJson("geo model", path)));
        }
        return MODELS.get(path);
    }

    public static Map<String, Animation> getAnimations(ResourceLocation location) {
        String path = assetPath(location);
        if (!ANIMATIONS.containsKey(path)) {
            ANIMATIONS.put(path, Animation.parseFile(path, readJson("animation file", path)));
        }
        return ANIMATIONS.get(path);
    }

    /** Reads the texture image once; a missing or unreadable one is an error. */
    public static void loadTexture(ResourceLocation location) {
        String path = assetPath(location);
        // GeckoLib keeps no textures; in this stub the texture is only read and checked here, and
        // nothing is uploaded or bound.
        if (TEXTURES.contains(path)) {
            return;
        }
        try (InputStream in = Resources.open(path)) {
            if (in == null || ImageIO.read(in) == null) {
                throw new IllegalStateException("GeckoLib: missing or unreadable texture " + path);
            }
        } catch (IOException e) {
            throw new IllegalStateException("GeckoLib: cannot read texture " + path, e);
        }
        TEXTURES.add(path);
    }

    /** "ns:path" to the class path location "assets/ns/path". */
    public static String assetPath(ResourceLocation location) {
        String id = location.toString();
        int colon = id.indexOf(':');
        return "assets/" + (colon < 0 ? "minecraft" : id.substring(0, colon)) + "/" + id.substring(colon + 1);
    }

    private static JsonObject readJson(String kind, String path) {
        String text = Resources.read(path);
        if (text == null) {
            throw new IllegalStateException("GeckoLib: missing " + kind + " " + path);
        }
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IllegalStateException("GeckoLib: " + kind + " " + path + " is not valid JSON: " + e.getMessage(), e);
        }
    }
}
