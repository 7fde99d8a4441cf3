// Stand-in for net.minecraft.world.level.block.LeverBlock (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;


public class LeverBlock extends FaceAttachedHorizontalDirectionalBlock {
    protected LeverBlock() { }
}
