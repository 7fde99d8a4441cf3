// Stand-in for net.minecraft.world.entity.MobCategory (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity;


public enum MobCategory {
    MONSTER;
}
