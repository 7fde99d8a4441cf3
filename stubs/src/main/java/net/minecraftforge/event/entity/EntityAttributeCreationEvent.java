// Stand-in for net.minecraftforge.event.entity.EntityAttributeCreationEvent (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.event.entity;

import net.minecraftforge.eventbus.api.Event;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public class EntityAttributeCreationEvent extends Event {
    protected EntityAttributeCreationEvent() { }
    public void put(EntityType<? extends LivingEntity> p0, AttributeSupplier p1) { }
}
