// Stand-in for Minecraft's TrapDoorBlock: opens and closes by hand.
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

public class TrapDoorBlock extends HorizontalDirectionalBlock {
    public TrapDoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void addProperties(List<Property<?>> list) {
        super.addProperties(list);
        // Only facing, open and powered exist here. The game's trapdoors also have half and
        // waterlogged properties.
        list.add(BlockStateProperties.OPEN);
        list.add(BlockStateProperties.POWERED);
    }

    @Override
    public boolean use(BlockState state, Level level, Player player, BlockPos pos) {
        boolean open = !state.m_61143_(BlockStateProperties.OPEN);
        level.m_7731_(pos, state.m_61124_(BlockStateProperties.OPEN, open), 2);
        level.m_5594_(player, pos, open ? SoundEvents.WOODEN_TRAPDOOR_OPEN : SoundEvents.WOODEN_TRAPDOOR_CLOSE,
                SoundSource.BLOCKS, 1.0F, 1.0F);
        return true;
    }
}
