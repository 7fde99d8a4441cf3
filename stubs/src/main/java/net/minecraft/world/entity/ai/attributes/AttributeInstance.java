// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeInstance (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.ai.attributes;


public class AttributeInstance {
    protected AttributeInstance() { }
    public void m_22100_(double p0) { }
}
