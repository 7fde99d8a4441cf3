// Stand-in for net.minecraft.world.level.block.state.properties.DoubleBlockHalf (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block.state.properties;


public enum DoubleBlockHalf {
    LOWER, UPPER;
}
