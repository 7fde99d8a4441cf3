// Stand-in for net.minecraft.world.level.block.ButtonBlock (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;


public class ButtonBlock extends FaceAttachedHorizontalDirectionalBlock {
    protected ButtonBlock() { }
}
