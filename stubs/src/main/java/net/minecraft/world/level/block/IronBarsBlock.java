// Stand-in for net.minecraft.world.level.block.IronBarsBlock (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;


public class IronBarsBlock extends Block {
    protected IronBarsBlock() { }
}
