// Stand-in for net.minecraft.world.item.ItemLike (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.item;


public interface ItemLike {
}
