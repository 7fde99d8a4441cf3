// Stand-in for net.minecraft.world.level.block.StainedGlassPaneBlock (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;


public class StainedGlassPaneBlock extends IronBarsBlock {
    protected StainedGlassPaneBlock() { }
}
