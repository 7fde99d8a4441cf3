// Stand-in for GeckoLib's BakedGeoModel: the bones of a geo JSON (Bedrock geometry, box UV), as GeoBones and GeoCubes.
package software.bernie.geckolib.cache.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public record BakedGeoModel(List<GeoBone> topLevelBones, Map<String, GeoBone> bones) {

    public static BakedGeoModel parse(String source, JsonObject json) {
        JsonArray geometries = json.getAsJsonArray("minecraft:geometry");
        if (geometries == null || geometries.isEmpty() || !geometries.get(0).getAsJsonObject().has("bones")) {
            throw new IllegalStateException("GeckoLib: no minecraft:geometry with bones in " + source);
        }
        JsonObject geometry = geometries.get(0).getAsJsonObject();
        JsonObject description = geometry.getAsJsonObject("description");
        float textureWidth = description.get("texture_width").getAsFloat();
        float textureHeight = description.get("texture_height").getAsFloat();

        Map<String, GeoBone> byName = new LinkedHashMap<>();
        List<GeoBone> topLevel = new ArrayList<>();
        for (JsonElement element : geometry.getAsJsonArray("bones")) {
            JsonObject boneJson = element.getAsJsonObject();
            String name = boneJson.get("name").getAsString();
            float[] pivot = vec(boneJson, "pivot");
            float[] rotation = vec(boneJson, "rotation");
            GeoBone bone = new GeoBone(name, new float[] {-pivot[0], pivot[1], pivot[2]}, new float[] {
                (float) Math.toRadians(-rotation[0]), (float) Math.toRadians(-rotation[1]), (float) Math.toRadians(rotation[2])});
            if (boneJson.has("cubes")) {
                for (JsonElement cube : boneJson.getAsJsonArray("cubes")) {
                    bone.getCubes().add(cube(cube.getAsJsonObject(), textureWidth, textureHeight));
                }
            }
            if (byName.put(name, bone) != null) {
                throw new IllegalStateException("GeckoLib: bone " + name + " defined twice in " + source);
            }
            // Bedrock geometry lists a parent before its children.
            String parentName = boneJson.has("parent") ? boneJson.get("parent").getAsString() : null;
            GeoBone parent = parentName == null ? null : byName.get(parentName);
            if (parentName != null && parent == null) {
                throw new IllegalStateException("GeckoLib: bone " + name + " has unknown parent " + parentName + " in " + source);
            }
            (parent == null ? topLevel : parent.getChildBones()).add(bone);
        }
        return new BakedGeoModel(topLevel, byName);
    }

    private static GeoCube cube(JsonObject json, float textureWidth, float textureHeight) {
        // Only box UV from origin, size and uv is read; GeckoLib also applies a cube's rotation,
        // pivot, inflate, mirror and per-face UV, which this stub ignores or cannot read.
        float[] origin = vec(json, "origin");
        float[] size = vec(json, "size");
        float[] uv = vec(json, "uv");
        float u = uv[0];
        float v = uv[1];
        float w = size[0];
        float h = size[1];
        float d = size[2];
        // Box UV areas (u, v, width, height) of the faces down, up, north, south, then -x and +x: GeckoLib mirrors x,
        // so the model's -x side shows the file's east face and its +x side the west face.
        float[][] areas = {{u + d + w, v, w, d}, {u + d, v, w, d}, {u + d, v + d, w, h}, {u + 2 * d + w, v + d, w, h},
            {u, v + d, d, h}, {u + d + w, v + d, d, h}};
        float[][] faceUvs = new float[6][];
        for (int i = 0; i < 6; i++) {
            float[] a = areas[i];
            faceUvs[i] = new float[] {a[0] / textureWidth, a[1] / textureHeight, (a[0] + a[2]) / textureWidth, (a[1] + a[3]) / textureHeight};
        }
        return new GeoCube(-(origin[0] + size[0]) / 16f, origin[1] / 16f, origin[2] / 16f,
                -origin[0] / 16f, (origin[1] + size[1]) / 16f, (origin[2] + size[2]) / 16f, faceUvs);
    }

    private static float[] vec(JsonObject json, String key) {
        float[] out = new float[3];
        JsonArray array = json.has(key) ? json.getAsJsonArray(key) : new JsonArray();
        for (int i = 0; i < array.size() && i < 3; i++) {
            out[i] = array.get(i).getAsFloat();
        }
        return out;
    }
}
