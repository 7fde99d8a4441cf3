// Stand-in for net.minecraft.client.model.EntityModel (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> extends Model {
    protected EntityModel() { }
    public void m_6973_(T p0, float p1, float p2, float p3, float p4, float p5) {}
    public float f_102608_;
}
