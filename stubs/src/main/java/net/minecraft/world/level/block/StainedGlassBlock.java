// Stand-in for Minecraft's StainedGlassBlock: stained glass (a kind the mod tests with instanceof).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class StainedGlassBlock extends GlassBlock {
    public StainedGlassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
