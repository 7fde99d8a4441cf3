// Stand-in for Minecraft's FurnaceBlock (and smoker, blast furnace): a facing block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FurnaceBlock extends HorizontalDirectionalBlock {
    public FurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
