// Stand-in for Minecraft's InteractionHand: the hand that uses something.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND;
}
