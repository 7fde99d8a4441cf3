// Stand-in for net.minecraft.world.level.block.state.BlockState (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.world.entity.player.Player;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    protected BlockState() { }
    /** Host hook: the block's own right-click use; true when the block did something. */
    public boolean use(Level level, Player player, BlockPos pos) { throw new UnsupportedOperationException("stand-in"); }
    public SoundType getSoundType(Level p0, BlockPos p1, Entity p2) { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_204336_(TagKey<Block> p0) { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_247087_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_278721_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_280296_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_60713_(Block p0) { throw new UnsupportedOperationException("stand-in"); }
    public Block m_60734_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_60783_(Level p0, BlockPos p1, Direction p2) { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_60795_() { throw new UnsupportedOperationException("stand-in"); }
    public float m_60800_(Level p0, BlockPos p1) { throw new UnsupportedOperationException("stand-in"); }
    public VoxelShape m_60812_(Level p0, BlockPos p1) { throw new UnsupportedOperationException("stand-in"); }
    public FluidState m_60819_() { throw new UnsupportedOperationException("stand-in"); }
    public <T,V> BlockState m_61124_(Property<T> p0, V p1) { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_61138_(Property<?> p0) { throw new UnsupportedOperationException("stand-in"); }
    public <T> T m_61143_(Property<T> p0) { throw new UnsupportedOperationException("stand-in"); }
}
