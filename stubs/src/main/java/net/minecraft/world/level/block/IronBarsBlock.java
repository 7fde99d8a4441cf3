// Stand-in for Minecraft's IronBarsBlock: iron bars and glass panes (a kind the mod tests with instanceof).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class IronBarsBlock extends Block {
    public IronBarsBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
