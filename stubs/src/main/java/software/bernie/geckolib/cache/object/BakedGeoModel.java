// Stand-in for GeckoLib's BakedGeoModel: the bones of a geo JSON (Bedrock geometry), read into GeoBones and GeoCubes.
package software.bernie.geckolib.cache.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public record BakedGeoModel(List<GeoBone> topLevelBones, Map<String, GeoBone> bones) {
    // The file's face shown by each model face (down, up, north, south, -x, +x): GeckoLib mirrors x, so the
    // model's -x side shows the file's east face and its +x side the west face.
    private static final String[] FACE_NAMES = {"down", "up", "north", "south", "east", "west"};

    public static BakedGeoModel parse(String source, JsonObject json) {
        JsonObject geometry = null;
        JsonObject description = null;
        if (json.has("minecraft:geometry")) {
            JsonArray all = json.getAsJsonArray("minecraft:geometry");
            geometry = all.isEmpty() ? null : all.get(0).getAsJsonObject();
            description = geometry == null ? null : geometry.getAsJsonObject("description");
        } else {
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                if (entry.getKey().startsWith("geometry.")) {
                    geometry = entry.getValue().getAsJsonObject();
                    description = geometry;
                    break;
                }
            }
        }
        if (geometry == null || !geometry.has("bones")) {
            throw new IllegalStateException("GeckoLib: no geometry with bones in " + source);
        }
        float textureWidth = number(description, "texture_width", number(description, "texturewidth", 64));
        float textureHeight = number(description, "texture_height", number(description, "textureheight", 64));

        Map<String, GeoBone> byName = new LinkedHashMap<>();
        Map<String, String> parents = new HashMap<>();
        for (JsonElement element : geometry.getAsJsonArray("bones")) {
            JsonObject boneJson = element.getAsJsonObject();
            String name = boneJson.get("name").getAsString();
            float[] pivot = vec(boneJson, "pivot");
            float[] rotation = vec(boneJson, "rotation");
            GeoBone bone = new GeoBone(name, -pivot[0], pivot[1], pivot[2],
                    (float) Math.toRadians(-rotation[0]), (float) Math.toRadians(-rotation[1]), (float) Math.toRadians(rotation[2]));
            if (boneJson.has("cubes")) {
                for (JsonElement cube : boneJson.getAsJsonArray("cubes")) {
                    bone.getCubes().add(cube(cube.getAsJsonObject(), textureWidth, textureHeight));
                }
            }
            if (byName.put(name, bone) != null) {
                throw new IllegalStateException("GeckoLib: bone " + name + " defined twice in " + source);
            }
            if (boneJson.has("parent")) {
                parents.put(name, boneJson.get("parent").getAsString());
            }
        }
        List<GeoBone> topLevel = new ArrayList<>();
        for (GeoBone bone : byName.values()) {
            String parentName = parents.get(bone.getName());
            if (parentName == null) {
                topLevel.add(bone);
                continue;
            }
            GeoBone parent = byName.get(parentName);
            if (parent == null) {
                throw new IllegalStateException("GeckoLib: bone " + bone.getName() + " has unknown parent " + parentName + " in " + source);
            }
            parent.getChildBones().add(bone);
        }
        return new BakedGeoModel(topLevel, byName);
    }

    private static GeoCube cube(JsonObject json, float textureWidth, float textureHeight) {
        float[] origin = vec(json, "origin");
        float[] size = vec(json, "size");
        float inflate = number(json, "inflate", 0);
        float[][] areas = new float[6][];
        JsonElement uv = json.get("uv");
        if (uv != null && uv.isJsonArray()) {
            // Box UV: the Bedrock layout of the six faces around (u, v).
            float u = uv.getAsJsonArray().get(0).getAsFloat();
            float v = uv.getAsJsonArray().get(1).getAsFloat();
            float w = size[0];
            float h = size[1];
            float d = size[2];
            areas[0] = new float[] {u + d + w, v, w, d};
            areas[1] = new float[] {u + d, v, w, d};
            areas[2] = new float[] {u + d, v + d, w, h};
            areas[3] = new float[] {u + 2 * d + w, v + d, w, h};
            areas[4] = new float[] {u, v + d, d, h};
            areas[5] = new float[] {u + d + w, v + d, d, h};
        } else if (uv != null && uv.isJsonObject()) {
            for (int i = 0; i < 6; i++) {
                JsonObject face = uv.getAsJsonObject().getAsJsonObject(FACE_NAMES[i]);
                if (face != null) {
                    float[] at = vec(face, "uv");
                    float[] extent = vec(face, "uv_size");
                    areas[i] = new float[] {at[0], at[1], extent[0], extent[1]};
                }
            }
        }
        float[][] faceUvs = new float[6][];
        for (int i = 0; i < 6; i++) {
            float[] area = areas[i];
            if (area != null) {
                faceUvs[i] = new float[] {area[0] / textureWidth, area[1] / textureHeight,
                        (area[0] + area[2]) / textureWidth, (area[1] + area[3]) / textureHeight};
            }
        }
        return new GeoCube((-(origin[0] + size[0]) - inflate) / 16f, (origin[1] - inflate) / 16f, (origin[2] - inflate) / 16f,
                (-origin[0] + inflate) / 16f, (origin[1] + size[1] + inflate) / 16f, (origin[2] + size[2] + inflate) / 16f, faceUvs);
    }

    private static float[] vec(JsonObject json, String key) {
        float[] out = new float[3];
        JsonArray array = json.has(key) ? json.getAsJsonArray(key) : new JsonArray();
        for (int i = 0; i < array.size() && i < 3; i++) {
            out[i] = array.get(i).getAsFloat();
        }
        return out;
    }

    private static float number(JsonObject json, String key, float fallback) {
        return json != null && json.has(key) ? json.get(key).getAsFloat() : fallback;
    }
}
