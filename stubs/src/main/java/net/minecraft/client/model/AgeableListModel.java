// Stand-in for net.minecraft.client.model.AgeableListModel (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class AgeableListModel<T extends Entity> extends EntityModel<T> {
    protected AgeableListModel() { }
}
