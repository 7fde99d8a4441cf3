// Stand-in for net.minecraftforge.event.entity.living.LivingDeathEvent (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraftforge.eventbus.api.Event;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingDeathEvent extends Event {
    protected LivingDeathEvent() { }
    public LivingEntity getEntity() { throw new UnsupportedOperationException("stand-in"); }
    public DamageSource getSource() { throw new UnsupportedOperationException("stand-in"); }
}
