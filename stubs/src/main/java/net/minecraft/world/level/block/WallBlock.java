// Stand-in for net.minecraft.world.level.block.WallBlock (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;


public class WallBlock extends Block {
    protected WallBlock() { }
}
