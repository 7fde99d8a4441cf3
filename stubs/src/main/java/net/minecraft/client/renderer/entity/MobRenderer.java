// Stand-in for net.minecraft.client.renderer.entity.MobRenderer (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, M extends EntityModel<T>> extends LivingEntityRenderer<T,M> {
    protected MobRenderer() { }
    public MobRenderer(EntityRendererProvider.Context p0, M p1, float p2) { }
}
