// Stand-in for net.minecraft.world.level.block.DoorBlock (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class DoorBlock extends Block {
    protected DoorBlock() { }
    public static DirectionProperty f_52726_;
    public static BooleanProperty f_52727_;
    public static EnumProperty<DoubleBlockHalf> f_52730_;
    public void m_153165_(Entity p0, Level p1, BlockState p2, BlockPos p3, boolean p4) { }
}
