// Stand-in for net.minecraft.world.level.block.FenceGateBlock (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;


public class FenceGateBlock extends HorizontalDirectionalBlock {
    protected FenceGateBlock() { }
}
