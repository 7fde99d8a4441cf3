// Stand-in for Minecraft's ButtonBlock: pressing powers it, and it turns off again after a while.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class ButtonBlock extends FaceAttachedHorizontalDirectionalBlock {
    private final int ticksToStayPressed;

    public ButtonBlock(BlockBehaviour.Properties properties, int ticksToStayPressed) {
        super(properties);
        this.ticksToStayPressed = ticksToStayPressed;
    }

    @Override
    public boolean use(BlockState state, Level level, Player player, BlockPos pos) {
        if (state.m_61143_(BlockStateProperties.POWERED)) {
            return true;
        }
        level.m_7731_(pos, state.m_61124_(BlockStateProperties.POWERED, true), 3);
        // The stone click always plays here. In the game, the click sounds come from the button's
        // material.
        level.m_5594_(player, pos, SoundEvents.STONE_BUTTON_CLICK_ON, SoundSource.BLOCKS, 0.3F, 0.6F);
        level.m_186460_(pos, this, ticksToStayPressed);
        return true;
    }

    @Override
    public void tick(BlockState state, Level level, BlockPos pos) {
        if (state.m_61143_(BlockStateProperties.POWERED)) {
            level.m_7731_(pos, state.m_61124_(BlockStateProperties.POWERED, false), 3);
            level.m_5594_(null, pos, SoundEvents.STONE_BUTTON_CLICK_OFF, SoundSource.BLOCKS, 0.3F, 0.5F);
        }
    }
}
