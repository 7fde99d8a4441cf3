// Stand-in for net.minecraft.world.level.block.state.properties.BlockStateProperties (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block.state.properties;


public class BlockStateProperties {
    protected BlockStateProperties() { }
    public static BooleanProperty f_61446_;
}
