// Stand-in for Minecraft's FenceGateBlock: opens and closes by hand; an open gate lets entities through.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class FenceGateBlock extends HorizontalDirectionalBlock {
    public FenceGateBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void addProperties(List<Property<?>> list) {
        super.addProperties(list);
        list.add(BlockStateProperties.OPEN);
        list.add(BlockStateProperties.POWERED);
    }

    @Override
    protected boolean hasCollision(BlockState state) {
        return !state.m_61143_(BlockStateProperties.OPEN);
    }

    @Override
    public boolean use(BlockState state, Level level, Player player, BlockPos pos) {
        // This only flips OPEN. In the game, a gate opened from behind also turns to face away
        // from the player.
        boolean open = !state.m_61143_(BlockStateProperties.OPEN);
        level.m_7731_(pos, state.m_61124_(BlockStateProperties.OPEN, open), 10);
        level.m_5594_(player, pos, open ? SoundEvents.FENCE_GATE_OPEN : SoundEvents.FENCE_GATE_CLOSE,
                SoundSource.BLOCKS, 1.0F, 1.0F);
        return true;
    }
}
