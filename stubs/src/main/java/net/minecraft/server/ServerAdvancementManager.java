// Stand-in for Minecraft's ServerAdvancementManager: the advancements of data/<ns>/advancements/*.json by id.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import standin.Resources;

public class ServerAdvancementManager {
    private final Map<String, Advancement> advancements = new HashMap<>();

    public ServerAdvancementManager() {
        for (String path : Resources.list("data").keySet()) {
            String[] parts = path.split("/", 4);
            if (parts.length < 4 || !parts[2].equals("advancements") || !parts[3].endsWith(".json")) {
                continue;
            }
            ResourceLocation id = new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5));
            JsonObject json = JsonParser.parseString(Resources.read(path)).getAsJsonObject();
            // Only criterion names are read, and parent, display, rewards and requirements are
            // ignored.
            advancements.put(id.toString(), new Advancement(id, json.getAsJsonObject("criteria").keySet()));
        }
    }

    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id.toString());
    }
}
