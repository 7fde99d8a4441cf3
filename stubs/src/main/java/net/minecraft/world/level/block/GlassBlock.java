// Stand-in for net.minecraft.world.level.block.GlassBlock (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;


public class GlassBlock extends Block {
    protected GlassBlock() { }
}
