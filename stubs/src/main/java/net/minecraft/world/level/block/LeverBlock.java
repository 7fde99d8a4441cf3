// Stand-in for Minecraft's LeverBlock: each use flips it on or off.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class LeverBlock extends FaceAttachedHorizontalDirectionalBlock {
    public LeverBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean use(BlockState state, Level level, Player player, BlockPos pos) {
        boolean powered = !state.m_61143_(BlockStateProperties.POWERED);
        level.m_7731_(pos, state.m_61124_(BlockStateProperties.POWERED, powered), 3);
        // No redstone particles appear here. The game shows them on the client when a lever turns
        // on.
        level.m_5594_(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3F, powered ? 0.6F : 0.5F);
        return true;
    }
}
