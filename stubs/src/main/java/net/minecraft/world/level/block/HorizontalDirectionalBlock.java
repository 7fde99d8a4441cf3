// Stand-in for Minecraft's HorizontalDirectionalBlock: a block facing north, south, west or east.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class HorizontalDirectionalBlock extends Block {
    public static final DirectionProperty f_54117_ = BlockStateProperties.HORIZONTAL_FACING;

    protected HorizontalDirectionalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Minecraft leaves adding facing to subclasses.
     */
    @Override
    protected void addProperties(List<Property<?>> list) {
        list.add(f_54117_);
    }
}
