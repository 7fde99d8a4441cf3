// Stand-in for Minecraft's ChestBlock: a chest with its 27-slot block entity; using it opens it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlock extends HorizontalDirectionalBlock {
    public ChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChestBlockEntity(pos, state);
    }

    @Override
    public boolean use(BlockState state, Level level, Player player, BlockPos pos) {
        // This only plays a sound. In the game, using a chest opens its item screen.
        level.m_5594_(null, pos, SoundEvents.f_11749_, SoundSource.BLOCKS, 0.5F, 1.0F);
        return true;
    }
}
