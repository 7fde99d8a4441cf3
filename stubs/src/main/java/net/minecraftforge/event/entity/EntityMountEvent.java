// Stand-in for net.minecraftforge.event.entity.EntityMountEvent (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class EntityMountEvent extends Event {
    protected EntityMountEvent() { }
    public Entity getEntityBeingMounted() { throw new UnsupportedOperationException("stand-in"); }
    public Entity getEntityMounting() { throw new UnsupportedOperationException("stand-in"); }
}
