// Stand-in for GeckoLib's Animation: one animation of an animation JSON (Bedrock format): bone rotation keyframes, length.
package software.bernie.geckolib.core.animation;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import software.bernie.geckolib.cache.object.GeoBone;

public record Animation(String name, double length, Map<String, NavigableMap<Double, float[]>> boneRotations) {

    public static Map<String, Animation> parseFile(String source, JsonObject json) {
        if (!json.has("animations")) {
            throw new IllegalStateException("GeckoLib: no \"animations\" in " + source);
        }
        Map<String, Animation> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("animations").entrySet()) {
            JsonObject animation = entry.getValue().getAsJsonObject();
            Map<String, NavigableMap<Double, float[]>> rotations = new LinkedHashMap<>();
            double lastKeyframe = 0;
            JsonObject bones = animation.has("bones") ? animation.getAsJsonObject("bones") : new JsonObject();
            for (Map.Entry<String, JsonElement> bone : bones.entrySet()) {
                // Only rotation channels are read, while GeckoLib also animates position and scale
                // and honours "loop" and keyframe easing.
                JsonElement rotation = bone.getValue().getAsJsonObject().get("rotation");
                if (rotation == null) {
                    continue;
                }
                // Either one [x, y, z] for the whole animation or keyframes {"seconds": [x, y, z], ...}.
                NavigableMap<Double, float[]> frames = new TreeMap<>();
                if (rotation.isJsonArray()) {
                    frames.put(0.0, vector(source, rotation));
                } else {
                    for (Map.Entry<String, JsonElement> frame : rotation.getAsJsonObject().entrySet()) {
                        frames.put(Double.parseDouble(frame.getKey()), vector(source, frame.getValue()));
                    }
                }
                if (!frames.isEmpty()) {
                    rotations.put(bone.getKey(), frames);
                    lastKeyframe = Math.max(lastKeyframe, frames.lastKey());
                }
            }
            double length = animation.has("animation_length") ? animation.get("animation_length").getAsDouble() : lastKeyframe;
            out.put(entry.getKey(), new Animation(entry.getKey(), length, rotations));
        }
        return out;
    }

    /** Adds this animation's rotations at that time (seconds), blended in by weight (0..1), to the bones. */
    public void apply(Map<String, GeoBone> bones, double seconds, float weight) {
        for (Map.Entry<String, NavigableMap<Double, float[]>> entry : boneRotations.entrySet()) {
            GeoBone bone = bones.get(entry.getKey());
            if (bone != null) {
                float[] r = sample(entry.getValue(), seconds);
                bone.setRotX(bone.getRotX() - (float) Math.toRadians(r[0]) * weight);
                bone.setRotY(bone.getRotY() - (float) Math.toRadians(r[1]) * weight);
                bone.setRotZ(bone.getRotZ() + (float) Math.toRadians(r[2]) * weight);
            }
        }
    }

    private static float[] sample(NavigableMap<Double, float[]> frames, double time) {
        Map.Entry<Double, float[]> before = frames.floorEntry(time);
        Map.Entry<Double, float[]> after = frames.ceilingEntry(time);
        if (before == null || after == null || after.getKey().equals(before.getKey())) {
            return (before == null ? after : before).getValue();
        }
        float t = (float) ((time - before.getKey()) / (after.getKey() - before.getKey()));
        float[] a = before.getValue();
        float[] b = after.getValue();
        return new float[] {a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t, a[2] + (b[2] - a[2]) * t};
    }

    private static float[] vector(String source, JsonElement json) {
        JsonArray array = json.getAsJsonArray();
        float[] out = new float[3];
        for (int i = 0; i < 3 && i < array.size(); i++) {
            try {
                out[i] = array.get(i).getAsFloat();
            } catch (NumberFormatException e) {
                // A Molang expression as a keyframe value is an error here, while GeckoLib
                // evaluates it.
                throw new IllegalStateException("GeckoLib: unsupported keyframe value " + array.get(i) + " in " + source);
            }
        }
        return out;
    }
}
