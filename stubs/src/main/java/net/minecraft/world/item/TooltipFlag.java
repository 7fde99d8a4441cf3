// Stand-in for net.minecraft.world.item.TooltipFlag (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.item;


public interface TooltipFlag {
}
