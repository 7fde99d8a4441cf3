// Stand-in for net.minecraft.world.level.block.WallSignBlock (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class WallSignBlock {
    protected WallSignBlock() { }
    public static DirectionProperty f_58064_;
}
