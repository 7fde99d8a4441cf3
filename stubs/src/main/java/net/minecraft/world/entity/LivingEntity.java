// Stand-in for net.minecraft.world.entity.LivingEntity (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.ItemStack;

public abstract class LivingEntity extends Entity {
    protected LivingEntity() { }
    public SoundEvent m_5592_() { throw new UnsupportedOperationException("stand-in"); }
    protected void m_6138_() {}
    public void m_6667_(DamageSource p0) {}
    public SoundEvent m_7975_(DamageSource p0) { throw new UnsupportedOperationException("stand-in"); }
    public void m_8107_() {}
    public float f_20883_;
    public float f_20884_;
    public float f_20886_;
    public static AttributeSupplier.Builder m_21183_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_142582_(Entity p0) { throw new UnsupportedOperationException("stand-in"); }
    public void m_21008_(InteractionHand p0, ItemStack p1) { }
    public void m_21011_(InteractionHand p0, boolean p1) { }
    public boolean m_21023_(MobEffect p0) { throw new UnsupportedOperationException("stand-in"); }
    public AttributeInstance m_21051_(Attribute p0) { throw new UnsupportedOperationException("stand-in"); }
    public MobEffectInstance m_21124_(MobEffect p0) { throw new UnsupportedOperationException("stand-in"); }
    public void m_21153_(float p0) { }
    public boolean m_21195_(MobEffect p0) { throw new UnsupportedOperationException("stand-in"); }
    public ItemStack m_21205_() { throw new UnsupportedOperationException("stand-in"); }
    public ItemStack m_21120_(InteractionHand p0) { throw new UnsupportedOperationException("stand-in"); }
    public ItemStack m_21211_() { throw new UnsupportedOperationException("stand-in"); }
    public float m_21223_() { throw new UnsupportedOperationException("stand-in"); }
    public Optional<BlockPos> m_21257_() { throw new UnsupportedOperationException("stand-in"); }
    public void m_5796_() { }
    public boolean m_5803_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_6117_() { throw new UnsupportedOperationException("stand-in"); }
    public ItemStack m_6844_(EquipmentSlot p0) { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_7292_(MobEffectInstance p0) { throw new UnsupportedOperationException("stand-in"); }
    public void m_8061_(EquipmentSlot p0, ItemStack p1) { }
}
