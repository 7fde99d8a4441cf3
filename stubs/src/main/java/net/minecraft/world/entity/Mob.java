// Stand-in for net.minecraft.world.entity.Mob (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;

public abstract class Mob extends LivingEntity {
    protected Mob() { }
    public void m_6043_() {}
    public boolean m_6785_(double p0) { throw new UnsupportedOperationException("stand-in"); }
    public SoundEvent m_7515_() { throw new UnsupportedOperationException("stand-in"); }
    protected void m_8099_() {}
    public GoalSelector f_21345_;
    public int f_21364_;
    public static AttributeSupplier.Builder m_21552_() { throw new UnsupportedOperationException("stand-in"); }
    public void m_21409_(EquipmentSlot p0, float p1) { }
    public void m_21530_() { }
    public void m_21557_(boolean p0) { }
    public LookControl m_21563_() { throw new UnsupportedOperationException("stand-in"); }
    public JumpControl m_21569_() { throw new UnsupportedOperationException("stand-in"); }
    public PathNavigation m_21573_() { throw new UnsupportedOperationException("stand-in"); }
}
