// Stand-in for net.minecraft.world.level.block.TintedGlassBlock (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;


public class TintedGlassBlock extends GlassBlock {
    protected TintedGlassBlock() { }
}
