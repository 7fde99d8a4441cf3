// Stand-in for Minecraft's AgeableListModel: the base of the humanoid model.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class AgeableListModel<T extends Entity> extends EntityModel<T> {
}
