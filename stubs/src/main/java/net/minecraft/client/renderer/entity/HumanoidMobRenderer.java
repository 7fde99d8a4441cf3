// Stand-in for net.minecraft.client.renderer.entity.HumanoidMobRenderer (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Mob;

public abstract class HumanoidMobRenderer<T extends Mob, M extends HumanoidModel<T>> extends MobRenderer<T,M> {
    protected HumanoidMobRenderer() { }
    public HumanoidMobRenderer(EntityRendererProvider.Context p0, M p1, float p2) { }
}
