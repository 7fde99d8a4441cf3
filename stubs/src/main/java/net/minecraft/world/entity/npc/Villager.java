// Stand-in for net.minecraft.world.entity.npc.Villager (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.npc;


public class Villager extends AbstractVillager {
    protected Villager() { }
}
