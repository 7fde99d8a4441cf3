// Stand-in for Minecraft's Advancement: an id and the criteria that complete it (read from data/<ns>/advancements).
package net.minecraft.advancements;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final Set<String> criteria;

    public Advancement(ResourceLocation id, Set<String> criteria) {
        this.id = id;
        this.criteria = Set.copyOf(criteria);
    }

    public ResourceLocation getId() {
        return id;
    }

    public Set<String> getCriteria() {
        return criteria;
    }
}
