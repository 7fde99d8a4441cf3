// Stand-in for Minecraft's AttributeMap: the attribute instances of one living entity, made from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

public class AttributeMap {
    public AttributeMap(AttributeSupplier supplier) {
    }

    /** The instance of this attribute, or null when the supplier does not have it. */
    public AttributeInstance getInstance(Attribute attribute) {
        throw new UnsupportedOperationException("stand-in");
    }
}
