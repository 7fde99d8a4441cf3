// Stand-in for net.minecraft.world.level.block.TrapDoorBlock (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;


public class TrapDoorBlock extends HorizontalDirectionalBlock {
    protected TrapDoorBlock() { }
}
