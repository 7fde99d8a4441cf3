// Stand-in for net.minecraft.world.entity.LightningBolt (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity;


public class LightningBolt extends Entity {
    protected LightningBolt() { }
    public void m_6027_(double p0, double p1, double p2) { }
}
