// Stand-in for net.minecraft.world.entity.Entity (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected Entity() { }
    public void m_142687_(Entity.RemovalReason p0) {}
    public boolean m_5829_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_6072_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_6094_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_6469_(DamageSource p0, float p1) { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_6673_(DamageSource p0) { throw new UnsupportedOperationException("stand-in"); }
    public void m_7378_(CompoundTag p0) {}
    public void m_7380_(CompoundTag p0) {}
    protected void m_8097_() {}
    public void m_8119_() {}
    public float f_19789_;
    public RandomSource f_19796_;
    public int f_19797_;
    public SynchedEntityData f_19804_;
    public float f_19859_;
    public float f_19860_;
    public boolean f_19862_;
    public boolean f_19864_;
    public CompoundTag getPersistentData() { throw new UnsupportedOperationException("stand-in"); }
    public void m_146870_() { }
    public Vec3 m_146892_() { throw new UnsupportedOperationException("stand-in"); }
    public int m_146903_() { throw new UnsupportedOperationException("stand-in"); }
    public int m_146904_() { throw new UnsupportedOperationException("stand-in"); }
    public int m_146907_() { throw new UnsupportedOperationException("stand-in"); }
    public float m_146908_() { throw new UnsupportedOperationException("stand-in"); }
    public float m_146909_() { throw new UnsupportedOperationException("stand-in"); }
    public void m_146922_(float p0) { }
    public void m_146926_(float p0) { }
    public int m_19879_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_20067_() { throw new UnsupportedOperationException("stand-in"); }
    public void m_20095_() { }
    public boolean m_20096_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_20142_() { throw new UnsupportedOperationException("stand-in"); }
    public UUID m_20148_() { throw new UnsupportedOperationException("stand-in"); }
    public Vec3 m_20154_() { throw new UnsupportedOperationException("stand-in"); }
    public Vec3 m_20182_() { throw new UnsupportedOperationException("stand-in"); }
    public BlockPos m_20183_() { throw new UnsupportedOperationException("stand-in"); }
    public Vec3 m_20184_() { throw new UnsupportedOperationException("stand-in"); }
    public double m_20185_() { throw new UnsupportedOperationException("stand-in"); }
    public double m_20186_() { throw new UnsupportedOperationException("stand-in"); }
    public double m_20189_() { throw new UnsupportedOperationException("stand-in"); }
    public AABB m_20191_() { throw new UnsupportedOperationException("stand-in"); }
    public float m_20192_() { throw new UnsupportedOperationException("stand-in"); }
    public MinecraftServer m_20194_() { throw new UnsupportedOperationException("stand-in"); }
    public float m_20206_() { throw new UnsupportedOperationException("stand-in"); }
    public void m_20225_(boolean p0) { }
    public double m_20238_(Vec3 p0) { throw new UnsupportedOperationException("stand-in"); }
    public void m_20242_(boolean p0) { }
    public Vec3 m_20252_(float p0) { throw new UnsupportedOperationException("stand-in"); }
    public void m_20256_(Vec3 p0) { }
    public void m_20260_(boolean p0) { }
    public float m_20270_(Entity p0) { throw new UnsupportedOperationException("stand-in"); }
    public double m_20275_(double p0, double p1, double p2) { throw new UnsupportedOperationException("stand-in"); }
    public double m_20280_(Entity p0) { throw new UnsupportedOperationException("stand-in"); }
    public void m_20331_(boolean p0) { }
    public void m_20334_(double p0, double p1, double p2) { }
    public void m_20340_(boolean p0) { }
    public void m_213846_(Component p0) { }
    public boolean m_213877_() { throw new UnsupportedOperationException("stand-in"); }
    public RandomSource m_217043_() { throw new UnsupportedOperationException("stand-in"); }
    public DamageSources m_269291_() { throw new UnsupportedOperationException("stand-in"); }
    public void m_274367_(float p0) { }
    public void m_5616_(float p0) { }
    public void m_5618_(float p0) { }
    public boolean m_5833_() { throw new UnsupportedOperationException("stand-in"); }
    public void m_6021_(double p0, double p1, double p2) { }
    public void m_6074_() { }
    public float m_6080_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_6084_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_6144_() { throw new UnsupportedOperationException("stand-in"); }
    public Direction m_6350_() { throw new UnsupportedOperationException("stand-in"); }
    public void m_6593_(Component p0) { }
    public void m_6853_(boolean p0) { }
    public void m_6858_(boolean p0) { }
    public void m_7618_(EntityAnchorArgument.Anchor p0, Vec3 p1) { }
    public void m_7678_(double p0, double p1, double p2, float p3, float p4) { }
    public Component m_7755_() { throw new UnsupportedOperationException("stand-in"); }
    public Level m_9236_() { throw new UnsupportedOperationException("stand-in"); }
    public enum RemovalReason {
        ;
    }
}
