// Stand-in for net.minecraft.world.level.block.HorizontalDirectionalBlock (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class HorizontalDirectionalBlock extends Block {
    protected HorizontalDirectionalBlock() { }
    public static DirectionProperty f_54117_;
}
