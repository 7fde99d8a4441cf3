// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeSupplier (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.ai.attributes;


public class AttributeSupplier {
    protected AttributeSupplier() { }
    public static class Builder {
        protected Builder() { }
        public AttributeSupplier m_22265_() { throw new UnsupportedOperationException("stand-in"); }
        public AttributeSupplier.Builder m_22268_(Attribute p0, double p1) { throw new UnsupportedOperationException("stand-in"); }
    }
}
