// Stand-in for GeckoLib's Animation: one animation of an animation JSON (Bedrock format), its bone keyframes and length.
package software.bernie.geckolib.core.animation;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import software.bernie.geckolib.cache.object.GeoBone;

public record Animation(String name, double length, Map<String, BoneAnimation> boneAnimations) {

    public static Map<String, Animation> parseFile(String source, JsonObject json) {
        if (!json.has("animations")) {
            throw new IllegalStateException("GeckoLib: no \"animations\" in " + source);
        }
        Map<String, Animation> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("animations").entrySet()) {
            JsonObject animation = entry.getValue().getAsJsonObject();
            Map<String, BoneAnimation> bones = new LinkedHashMap<>();
            double lastKeyframe = 0;
            if (animation.has("bones")) {
                for (Map.Entry<String, JsonElement> bone : animation.getAsJsonObject("bones").entrySet()) {
                    JsonObject channels = bone.getValue().getAsJsonObject();
                    BoneAnimation boneAnimation = new BoneAnimation(keyframes(source, channels.get("rotation")),
                            keyframes(source, channels.get("position")), keyframes(source, channels.get("scale")));
                    bones.put(bone.getKey(), boneAnimation);
                    for (Keyframes keyframes : new Keyframes[] {boneAnimation.rotation, boneAnimation.position, boneAnimation.scale}) {
                        if (keyframes != null) {
                            lastKeyframe = Math.max(lastKeyframe, keyframes.frames.lastKey());
                        }
                    }
                }
            }
            double length = animation.has("animation_length") ? animation.get("animation_length").getAsDouble() : lastKeyframe;
            out.put(entry.getKey(), new Animation(entry.getKey(), length, bones));
        }
        return out;
    }

    /** Poses the bones at this time (seconds) of the animation, blended in by weight (0..1). */
    public void apply(Map<String, GeoBone> bones, double seconds, float weight) {
        for (Map.Entry<String, BoneAnimation> entry : boneAnimations.entrySet()) {
            GeoBone bone = bones.get(entry.getKey());
            if (bone == null) {
                continue;
            }
            BoneAnimation animation = entry.getValue();
            if (animation.rotation != null) {
                float[] r = animation.rotation.sample(seconds);
                bone.setRotX(bone.getRotX() - (float) Math.toRadians(r[0]) * weight);
                bone.setRotY(bone.getRotY() - (float) Math.toRadians(r[1]) * weight);
                bone.setRotZ(bone.getRotZ() + (float) Math.toRadians(r[2]) * weight);
            }
            if (animation.position != null) {
                float[] p = animation.position.sample(seconds);
                bone.setPos(p[0] * weight, p[1] * weight, p[2] * weight);
            }
            if (animation.scale != null) {
                float[] s = animation.scale.sample(seconds);
                bone.setScale(1 + (s[0] - 1) * weight, 1 + (s[1] - 1) * weight, 1 + (s[2] - 1) * weight);
            }
        }
    }

    private static Keyframes keyframes(String source, JsonElement json) {
        if (json == null) {
            return null;
        }
        NavigableMap<Double, float[]> frames = new TreeMap<>();
        if (json.isJsonObject() && !isKeyframeValue(json.getAsJsonObject())) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                frames.put(Double.parseDouble(entry.getKey()), vector(source, entry.getValue()));
            }
        } else {
            frames.put(0.0, vector(source, json));
        }
        return frames.isEmpty() ? null : new Keyframes(frames);
    }

    private static boolean isKeyframeValue(JsonObject json) {
        return json.has("post") || json.has("pre") || json.has("vector");
    }

    private static float[] vector(String source, JsonElement json) {
        if (json.isJsonObject()) {
            JsonObject value = json.getAsJsonObject();
            return vector(source, value.has("post") ? value.get("post") : value.has("vector") ? value.get("vector") : value.get("pre"));
        }
        if (!json.isJsonArray()) {
            float single = number(source, json);
            return new float[] {single, single, single};
        }
        JsonArray array = json.getAsJsonArray();
        float[] out = new float[3];
        for (int i = 0; i < 3 && i < array.size(); i++) {
            out[i] = number(source, array.get(i));
        }
        return out;
    }

    private static float number(String source, JsonElement json) {
        String text = json.getAsString().trim();
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("GeckoLib: unsupported keyframe value \"" + text + "\" in " + source);
        }
    }

    public record BoneAnimation(Keyframes rotation, Keyframes position, Keyframes scale) {
    }

    /** Keyframe values by time (seconds), linearly interpolated. */
    public record Keyframes(NavigableMap<Double, float[]> frames) {
        public float[] sample(double time) {
            Map.Entry<Double, float[]> before = frames.floorEntry(time);
            Map.Entry<Double, float[]> after = frames.ceilingEntry(time);
            if (before == null) {
                return after.getValue();
            }
            if (after == null || after.getKey().equals(before.getKey())) {
                return before.getValue();
            }
            float t = (float) ((time - before.getKey()) / (after.getKey() - before.getKey()));
            float[] a = before.getValue();
            float[] b = after.getValue();
            return new float[] {a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t, a[2] + (b[2] - a[2]) * t};
        }
    }
}
