// Stand-in for net.minecraft.world.level.Level (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

public abstract class Level implements LevelAccessor {
    protected Level() { }
    public static ResourceKey<Level> f_46428_;
    public boolean f_46443_;
    public RandomSource random;
    public ResourceKey<Level> dimension() { throw new UnsupportedOperationException("stand-in"); }
    public long getGameTime() { throw new UnsupportedOperationException("stand-in"); }
    public int m_141937_() { throw new UnsupportedOperationException("stand-in"); }
    public int m_151558_() { throw new UnsupportedOperationException("stand-in"); }
    public RandomSource m_213780_() { throw new UnsupportedOperationException("stand-in"); }
    public BlockPos m_220360_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_45527_(BlockPos p0) { throw new UnsupportedOperationException("stand-in"); }
    public BlockHitResult m_45547_(ClipContext p0) { throw new UnsupportedOperationException("stand-in"); }
    public Player m_45924_(double p0, double p1, double p2, double p3, boolean p4) { throw new UnsupportedOperationException("stand-in"); }
    public Player m_45930_(Entity p0, double p1) { throw new UnsupportedOperationException("stand-in"); }
    public <T> List<T> m_45976_(Class<T> p0, AABB p1) { throw new UnsupportedOperationException("stand-in"); }
    public Player m_46003_(UUID p0) { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_46461_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_46462_() { throw new UnsupportedOperationException("stand-in"); }
    public long m_46467_() { throw new UnsupportedOperationException("stand-in"); }
    public long m_46468_() { throw new UnsupportedOperationException("stand-in"); }
    public ResourceKey<Level> m_46472_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_46749_(BlockPos p0) { throw new UnsupportedOperationException("stand-in"); }
    public void m_46796_(int p0, BlockPos p1, int p2) { }
    public int m_46803_(BlockPos p0) { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_46859_(BlockPos p0) { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_46953_(BlockPos p0, boolean p1, Entity p2) { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_46961_(BlockPos p0, boolean p1) { throw new UnsupportedOperationException("stand-in"); }
    public void m_5594_(Player p0, BlockPos p1, SoundEvent p2, SoundSource p3, float p4, float p5) { }
    public Player m_5788_(double p0, double p1, double p2, double p3, Predicate<Entity> p4) { throw new UnsupportedOperationException("stand-in"); }
    public void m_5898_(Player p0, int p1, BlockPos p2, int p3) { }
    public void m_6263_(Player p0, double p1, double p2, double p3, SoundEvent p4, SoundSource p5, float p6, float p7) { }
    public LevelChunk m_6325_(int p0, int p1) { throw new UnsupportedOperationException("stand-in"); }
    public FluidState m_6425_(BlockPos p0) { throw new UnsupportedOperationException("stand-in"); }
    public <T> List<T> m_6443_(Class<T> p0, AABB p1, Predicate<? super T> p2) { throw new UnsupportedOperationException("stand-in"); }
    public Entity m_6815_(int p0) { throw new UnsupportedOperationException("stand-in"); }
    public WorldBorder m_6857_() { throw new UnsupportedOperationException("stand-in"); }
    public List<? extends Player> m_6907_() { throw new UnsupportedOperationException("stand-in"); }
    public BlockEntity m_7702_(BlockPos p0) { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_7731_(BlockPos p0, BlockState p1, int p2) { throw new UnsupportedOperationException("stand-in"); }
    public void m_7785_(double p0, double p1, double p2, SoundEvent p3, SoundSource p4, float p5, float p6, boolean p7) { }
    public boolean m_7967_(Entity p0) { throw new UnsupportedOperationException("stand-in"); }
    public BlockState m_8055_(BlockPos p0) { throw new UnsupportedOperationException("stand-in"); }
    public RegistryAccess m_9598_() { throw new UnsupportedOperationException("stand-in"); }
}
