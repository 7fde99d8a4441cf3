// Stand-in for net.minecraft.world.entity.EquipmentSlot (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity;


public enum EquipmentSlot {
    CHEST, FEET, HEAD, LEGS, MAINHAND, OFFHAND;
}
