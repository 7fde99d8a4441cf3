// Stand-in for net.minecraftforge.event.entity.living.LivingHurtEvent (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraftforge.eventbus.api.Event;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingHurtEvent extends Event {
    protected LivingHurtEvent() { }
    public float getAmount() { throw new UnsupportedOperationException("stand-in"); }
    public LivingEntity getEntity() { throw new UnsupportedOperationException("stand-in"); }
    public DamageSource getSource() { throw new UnsupportedOperationException("stand-in"); }
}
