// Stand-in for Minecraft's DoorBlock: a two-block door; wooden ones open and close by hand; an open door lets entities through.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class DoorBlock extends Block {
    public static final DirectionProperty f_52726_ = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty f_52727_ = BlockStateProperties.OPEN;
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = BlockStateProperties.DOUBLE_BLOCK_HALF;
    private final boolean openByHand;

    public DoorBlock(BlockBehaviour.Properties properties, boolean openByHand) {
        super(properties);
        this.openByHand = openByHand;
        m_49959_(m_49966_().m_61124_(f_52730_, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void addProperties(List<Property<?>> list) {
        // There is no hinge property here, unlike the game's door, which also stores its hinge
        // side.
        list.add(f_52726_);
        list.add(f_52730_);
        list.add(f_52727_);
        list.add(BlockStateProperties.POWERED);
    }

    /** An open door lets entities through. */
    @Override
    protected boolean hasCollision(BlockState state) {
        // The whole block loses collision here. An open door in the game still blocks along its
        // thin panel.
        return !state.m_61143_(f_52727_);
    }

    /** Placing a door sets its upper half. */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state) {
        level.m_7731_(pos.m_7494_(), state.m_61124_(f_52730_, DoubleBlockHalf.UPPER), 3);
    }

    @Override
    public boolean use(BlockState state, Level level, Player player, BlockPos pos) {
        if (!openByHand) {
            return false;
        }
        boolean open = !state.m_61143_(f_52727_);
        level.m_7731_(pos, state.m_61124_(f_52727_, open), 10);
        playSound(player, level, pos, open);
        return true;
    }

    /** Opens or closes the door at pos (both halves follow), with its sound. */
    public void m_153165_(Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (state.m_60713_(this) && state.m_61143_(f_52727_) != open) {
            level.m_7731_(pos, state.m_61124_(f_52727_, open), 10);
            playSound(entity, level, pos, open);
        }
    }

    private void playSound(Entity entity, Level level, BlockPos pos, boolean open) {
        // Wooden sounds play even for iron doors. The game picks door sounds by material.
        level.m_5594_(entity instanceof Player p ? p : null, pos,
                open ? SoundEvents.WOODEN_DOOR_OPEN : SoundEvents.WOODEN_DOOR_CLOSE, SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    @Override
    public BlockPos partnerPos(BlockState state, BlockPos pos) {
        return state.m_61143_(f_52730_) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
    }
}
