// Stand-in for Minecraft's AttributeMap: the attribute instances of one living entity, made from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        for (Map.Entry<Attribute, Double> entry : supplier.values().entrySet()) {
            instances.put(entry.getKey(), new AttributeInstance(entry.getKey(), entry.getValue()));
        }
    }

    /** The instance of this attribute, or null when the supplier does not have it. */
    public AttributeInstance getInstance(Attribute attribute) {
        return instances.get(attribute);
    }
}
