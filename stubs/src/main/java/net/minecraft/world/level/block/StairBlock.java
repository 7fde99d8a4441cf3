// Stand-in for Minecraft's StairBlock: stairs with a facing.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class StairBlock extends Block {
    public static final DirectionProperty f_56841_ = BlockStateProperties.HORIZONTAL_FACING;

    public StairBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void addProperties(List<Property<?>> list) {
        // Facing only; the game's stairs also have half, shape and waterlogged properties.
        list.add(f_56841_);
    }
}
