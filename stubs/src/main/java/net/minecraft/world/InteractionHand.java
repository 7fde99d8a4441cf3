// Stand-in for net.minecraft.world.InteractionHand (the game/library is served by no registry): members the mod calls.
package net.minecraft.world;


public enum InteractionHand {
    MAIN_HAND;
}
