// Stand-in for Minecraft's BedBlock: a two-block bed; using it at night puts the player to sleep.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class BedBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<BedPart> f_49440_ = BlockStateProperties.BED_PART;

    public BedBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_49440_, BedPart.FOOT));
    }

    @Override
    protected void addProperties(List<Property<?>> list) {
        super.addProperties(list);
        list.add(f_49440_);
        list.add(BlockStateProperties.OCCUPIED);
    }

    @Override
    public BlockPos partnerPos(BlockState state, BlockPos pos) {
        Direction facing = state.m_61143_(f_54117_);
        return pos.m_121945_(state.m_61143_(f_49440_) == BedPart.FOOT ? facing : facing.m_122424_());
    }

    /** Placing a bed sets its head in its facing. */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state) {
        level.m_7731_(partnerPos(state, pos), state.m_61124_(f_49440_, BedPart.HEAD), 3);
    }

    @Override
    public boolean use(BlockState state, Level level, Player player, BlockPos pos) {
        BlockPos head = state.m_61143_(f_49440_) == BedPart.HEAD ? pos : partnerPos(state, pos);
        // Only the time of day is checked here. The game also refuses a bed that is occupied, and
        // makes a bed explode in dimensions where beds do not work.
        if (!level.m_46462_()) {
            player.m_5661_(Component.m_237113_("You can sleep only at night or during thunderstorms"), true);
            return true;
        }
        player.startSleepInBed(head);
        return true;
    }
}
