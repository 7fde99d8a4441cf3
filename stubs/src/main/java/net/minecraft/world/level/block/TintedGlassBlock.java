// Stand-in for Minecraft's TintedGlassBlock: tinted glass (a kind the mod tests with instanceof).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TintedGlassBlock extends GlassBlock {
    public TintedGlassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
