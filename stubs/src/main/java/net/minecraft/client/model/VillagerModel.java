// Stand-in for net.minecraft.client.model.VillagerModel (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class VillagerModel<T extends Entity> extends EntityModel<T> implements HeadedModel {
    protected VillagerModel() { }
    public VillagerModel(ModelPart p0) { }
}
