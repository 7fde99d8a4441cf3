// Stand-in for net.minecraft.advancements.Advancement (the game/library is served by no registry): members the mod calls.
package net.minecraft.advancements;


public class Advancement {
    protected Advancement() { }
}
