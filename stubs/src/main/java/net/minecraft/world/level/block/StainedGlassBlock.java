// Stand-in for net.minecraft.world.level.block.StainedGlassBlock (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;


public class StainedGlassBlock extends GlassBlock {
    protected StainedGlassBlock() { }
}
