// Stand-in for net.minecraft.world.level.block.FenceBlock (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;


public class FenceBlock extends Block {
    protected FenceBlock() { }
}
