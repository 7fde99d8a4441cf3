// Stand-in for net.minecraft.world.item.ItemDisplayContext (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.item;


public enum ItemDisplayContext {
    THIRD_PERSON_RIGHT_HAND;
}
