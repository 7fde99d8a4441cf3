// Stand-in for Minecraft's ItemDisplayContext: how an item is shown (held in the right hand...).
package net.minecraft.world.item;

public enum ItemDisplayContext {
    THIRD_PERSON_RIGHT_HAND;
}
