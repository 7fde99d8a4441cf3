// Stand-in for net.minecraft.world.level.block.StairBlock (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class StairBlock {
    protected StairBlock() { }
    public static DirectionProperty f_56841_;
}
