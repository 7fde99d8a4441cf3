// Stand-in for Minecraft's AttributeSupplier: the base values of the attributes an entity type has.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    Map<Attribute, Double> values() {
        return values;
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder() {
        }

        /** build */
        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(values);
        }

        /** add: the attribute with this base value (a later add of the same attribute replaces it). */
        public AttributeSupplier.Builder m_22268_(Attribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }
    }
}
